/*
 * Holds statistics for several questions at once: a status pair, a uuid and a list of
 * QuestionStatisticsListBean rows. Each row carries an overall correct rate and submit count, plus
 * a personal submit count, a personal wrong count and a wrongItem string. QuestionStatistics holds
 * the same five values for a single question, together with its own status fields. The two types
 * are unrelated in code, so copying between them has to be done field by field.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class MultiQuestionStatistics {

    private String resultId;
    private String resultType;
    private String uuid;
    private List<QuestionStatisticsListBean> questionStatisticsList;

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

    public List<QuestionStatisticsListBean> getQuestionStatisticsList() {
        return questionStatisticsList;
    }

    public void setQuestionStatisticsList(List<QuestionStatisticsListBean> questionStatisticsList) {
        this.questionStatisticsList = questionStatisticsList;
    }

    /**
     * Rates are Strings while counts are ints, so an unset count reads 0 and an unset rate reads
     * null.
     */
    public static class QuestionStatisticsListBean {
        /**
         * Stored as given and never recomputed from the counts. For example, setting
         * totalSubmitCount to 10 leaves this value unchanged.
         */
        private String totalCorrectRate;
        private int totalSubmitCount;
        private int personalSubmitCount;
        private String wrongItem;
        private int personalWrongCount;

        public int getPersonalSubmitCount() {
            return personalSubmitCount;
        }

        public void setPersonalSubmitCount(int personalSubmitCount) {
            this.personalSubmitCount = personalSubmitCount;
        }

        public int getPersonalWrongCount() {
            return personalWrongCount;
        }

        public void setPersonalWrongCount(int personalWrongCount) {
            this.personalWrongCount = personalWrongCount;
        }

        public int getTotalSubmitCount() {
            return totalSubmitCount;
        }

        public void setTotalSubmitCount(int totalSubmitCount) {
            this.totalSubmitCount = totalSubmitCount;
        }

        public String getTotalCorrectRate() {
            return totalCorrectRate;
        }

        public void setTotalCorrectRate(String totalCorrectRate) {
            this.totalCorrectRate = totalCorrectRate;
        }

        public String getWrongItem() {
            return wrongItem;
        }

        public void setWrongItem(String wrongItem) {
            this.wrongItem = wrongItem;
        }
    }
}
