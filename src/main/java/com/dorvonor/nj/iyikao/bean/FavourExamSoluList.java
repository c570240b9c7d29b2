/*
 * Holds a paged list of exam records along with a status pair (resultId, resultType), a uuid and a
 * count. Each nested ExamSoluListBean carries one record's flow identifier, its name, a times
 * string and a favour flag. Nothing is computed here: every setter stores its argument as given,
 * and every getter returns it.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class FavourExamSoluList {
    private String uuid;
    /**
     * An int, so it reads 0 until set, and nothing checks it against the size of examSoluList.
     */
    private int dataCount;
    private String resultId;
    private String resultType;
    private List<ExamSoluListBean> examSoluList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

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

    public List<ExamSoluListBean> getExamSoluList() {
        // Returns the stored list itself, so changes made through it are seen by this object. It
        // is null until setExamSoluList is called.
        return examSoluList;
    }

    public void setExamSoluList(List<ExamSoluListBean> examSoluList) {
        this.examSoluList = examSoluList;
    }

    public static class ExamSoluListBean {
        private String examResultFlow;
        private String examName;
        private String examTimes;

        public String getExamResultFlow() {
            return examResultFlow;
        }

        public void setExamResultFlow(String examResultFlow) {
            this.examResultFlow = examResultFlow;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExamTimes() {
            return examTimes;
        }

        public void setExamTimes(String examTimes) {
            this.examTimes = examTimes;
        }

        public int getIsFavour() {
            return isFavour;
        }

        public void setIsFavour(int isFavour) {
            this.isFavour = isFavour;
        }

        /**
         * Declared after its accessors, which makes no difference in Java. Being an int, it reads
         * 0 until set.
         */
        private int isFavour;

    }
}
