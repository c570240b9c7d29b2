/*
 * Holds one question reply: three text status fields and a QuestionInfoBean with the question
 * itself. QuestionInfoBean keeps the answers as lists of text (trueSolu, userAnswer) together with
 * its options and pictures, and may also hold a list of DetailsBean sub-questions. Each
 * DetailsBean keeps exactly one answer string each for trueSolu and userAnswer, and its own list
 * of options. The two kinds of options are different nested classes: the question-level one
 * carries pictures and the sub-question one does not. Every level has getters and setters, and
 * each list setter stores the reference it is given.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * One question of any type. Case and matching questions carry their sub-questions in details,
 * each with a single answer; the others carry lists of answers.
 */
public class QuestionInfomutiplue {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Null until set, so the status fields can be read even when no question came with the reply.
     */
    private QuestionInfoBean questionInfo;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public QuestionInfoBean getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(QuestionInfoBean questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * Both the top-level answer lists and details are present as fields, so code reading a
     * question chooses which one to use and should allow for either being null.
     */
    public static class QuestionInfoBean {
        private String questionTypeName;
        private String content;
        /**
         * A primitive boolean, so it reads false both when set false and when never set.
         */
        private boolean isAddFavoured;
        private boolean isWrong;
        /**
         * A list, so a question may have several right answers; each entry is meant to match an
         * optionId.
         */
        private List<String> trueSolu;
        private List<String> userAnswer;
        /**
         * Picture addresses as text; the list may be null or empty when the question has none.
         */
        private List<String> image;
        private List<OptionsBean> options;
        private List<DetailsBean> details;

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The getter is named isIsAddFavoured, following the field name, not isAddFavoured; a tool
         * that maps properties by getter name sees a property called isAddFavoured.
         */
        public boolean isIsAddFavoured() {
            return isAddFavoured;
        }

        public void setIsAddFavoured(boolean isAddFavoured) {
            this.isAddFavoured = isAddFavoured;
        }

        public boolean isIsWrong() {
            return isWrong;
        }

        public void setIsWrong(boolean isWrong) {
            this.isWrong = isWrong;
        }

        public List<String> getTrueSolu() {
            return trueSolu;
        }

        public void setTrueSolu(List<String> trueSolu) {
            this.trueSolu = trueSolu;
        }

        public List<String> getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(List<String> userAnswer) {
            this.userAnswer = userAnswer;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Options of the main question: an optionId, its text and an optional list of picture
         * addresses.
         */
        public static class OptionsBean {
            private String optionId;
            private String optionDesc;
            private List<String> image;

            public String getOptionId() {
                return optionId;
            }

            public void setOptionId(String optionId) {
                this.optionId = optionId;
            }

            public String getOptionDesc() {
                return optionDesc;
            }

            public void setOptionDesc(String optionDesc) {
                this.optionDesc = optionDesc;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }
        }

        /**
         * One sub-question with its own content, options and one answer each for trueSolu and
         * userAnswer, identified by subQuestionFlow.
         */
        public static class DetailsBean {
            private String subQuestionFlow;
            private String content;
            /**
             * A single String here, unlike the list in QuestionInfoBean, so a sub-question has one
             * right answer.
             */
            private String trueSolu;
            private String userAnswer;
            /**
             * Inside DetailsBean, the simple name OptionsBean means DetailsBean.OptionsBean, which
             * hides QuestionInfoBean.OptionsBean, so these options have no image list.
             */
            private List<OptionsBean> options;

            public String getSubQuestionFlow() {
                return subQuestionFlow;
            }

            public void setSubQuestionFlow(String subQuestionFlow) {
                this.subQuestionFlow = subQuestionFlow;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTrueSolu() {
                return trueSolu;
            }

            public void setTrueSolu(String trueSolu) {
                this.trueSolu = trueSolu;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            /**
             * Has only optionId and optionDesc; any options of this type read through getOptions
             * on a sub-question have no image getter.
             */
            public static class OptionsBean {
                private String optionId;
                private String optionDesc;

                public String getOptionId() {
                    return optionId;
                }

                public void setOptionId(String optionId) {
                    this.optionId = optionId;
                }

                public String getOptionDesc() {
                    return optionDesc;
                }

                public void setOptionDesc(String optionDesc) {
                    this.optionDesc = optionDesc;
                }
            }
        }
    }
}
