/*
 * Carries one page of exam results: paging numbers, result fields, and a list of
 * ExamResultListBean rows, one per exam record. The class has getters and setters only and does no
 * validation, so each value is whatever was supplied. Unset ints read as 0, and unset Strings and
 * the list read as null.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class ExamResultList {

    /**
     * The three paging ints are stored as given and are not checked against each other or against
     * the list size; for example, pageSize 20 with a list of 7 rows is accepted as is.
     */
    private int pageIndex;
    private int pageSize;
    private int dataCount;
    private String resultId;
    private String resultType;
    private String uuid;

    /**
     * The getter returns this list by reference, so edits through it change this object; the list
     * is null until set.
     */
    private List<ExamResultListBean> examResultList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<ExamResultListBean> getExamResultList() {
        return examResultList;
    }

    public void setExamResultList(List<ExamResultListBean> examResultList) {
        this.examResultList = examResultList;
    }

    /**
     * Static nested, so rows can be built on their own, one per entry of examResultList.
     */
    public static class ExamResultListBean {
        private String examResultFlow;
        private String examSoluFlow;
        private String examName;
        private String examTime;
        /**
         * examCount, examScore, examPass and Score are primitive ints, so a row with no value for
         * them reads 0, which looks the same as a real zero.
         */
        private int examCount;
        private int examScore;
        private int examPass;
        /**
         * Score, with a capital S, is a field distinct from examScore; getScore and setScore read
         * and write this field, not examScore.
         */
        private int Score;
        private String examState;
        private String examUseTime;
        private String examTimes;
        /**
         * correctRate is a String, so using it as a number for display or comparison needs parsing
         * by the caller.
         */
        private String correctRate;
        private String examSpName;
        private String specialtyImg;
        /**
         * isFavour is a String rather than a boolean, and the class places no limit on the text it
         * holds.
         */
        private String isFavour;
        private String examType;

        public String getExamResultFlow() {
            return examResultFlow;
        }

        public void setExamResultFlow(String examResultFlow) {
            this.examResultFlow = examResultFlow;
        }

        public String getExamSoluFlow() {
            return examSoluFlow;
        }

        public void setExamSoluFlow(String examSoluFlow) {
            this.examSoluFlow = examSoluFlow;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public int getExamCount() {
            return examCount;
        }

        public void setExamCount(int examCount) {
            this.examCount = examCount;
        }

        public int getExamScore() {
            return examScore;
        }

        public void setExamScore(int examScore) {
            this.examScore = examScore;
        }

        public int getExamPass() {
            return examPass;
        }

        public void setExamPass(int examPass) {
            this.examPass = examPass;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public String getExamState() {
            return examState;
        }

        public void setExamState(String examState) {
            this.examState = examState;
        }

        public String getExamUseTime() {
            return examUseTime;
        }

        public void setExamUseTime(String examUseTime) {
            this.examUseTime = examUseTime;
        }

        public String getExamTimes() {
            return examTimes;
        }

        public void setExamTimes(String examTimes) {
            this.examTimes = examTimes;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(String correctRate) {
            this.correctRate = correctRate;
        }

        public String getExamSpName() {
            return examSpName;
        }

        public void setExamSpName(String examSpName) {
            this.examSpName = examSpName;
        }

        public String getSpecialtyImg() {
            return specialtyImg;
        }

        public void setSpecialtyImg(String specialtyImg) {
            this.specialtyImg = specialtyImg;
        }

        public String getIsFavour() {
            return isFavour;
        }

        public void setIsFavour(String isFavour) {
            this.isFavour = isFavour;
        }

        public String getExamType() {
            return examType;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }
    }
}
