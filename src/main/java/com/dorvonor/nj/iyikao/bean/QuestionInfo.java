package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * One practice question with its options and the right answers.
 */
public class QuestionInfo {
    private String resultId;
    private String resultType;
    private String uuid;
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

    public static class QuestionInfoBean {
        private String content;
        private boolean isAddFavoured;
        private List<String> trueSolu;
        private List<OptionsBean> options;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isIsAddFavoured() {
            return isAddFavoured;
        }

        public void setIsAddFavoured(boolean isAddFavoured) {
            this.isAddFavoured = isAddFavoured;
        }

        public List<String> getTrueSolu() {
            return trueSolu;
        }

        public void setTrueSolu(List<String> trueSolu) {
            this.trueSolu = trueSolu;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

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
