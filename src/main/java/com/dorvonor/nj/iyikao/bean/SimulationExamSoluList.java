/*
 * Holds a reply with the settings of one paper: text ids, int time and marks, and a list of counts
 * per question type. Every field has a getter and setter.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Rules of a mock paper: time in minutes, full and pass marks, and how many questions of each type.
 */
public class SimulationExamSoluList {
    private String resultId;
    private String resultType;
    private String uuid;
    private String examSoluFlow;
    private String examSubject;
    /**
     * An int, so an unset value reads 0 and cannot be told apart from a real 0.
     */
    private int examTime;
    private int examScore;
    /**
     * Also an int defaulting to 0, so 0 here may mean it was never set rather than no pass mark.
     */
    private int examPass;
    /**
     * One entry per question type; its examCount values say how many questions of that type, for
     * example 2 and 3 give 5 questions in all.
     */
    private List<ExamTypeListBean> examTypeList;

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

    public String getExamSoluFlow() {
        return examSoluFlow;
    }

    public void setExamSoluFlow(String examSoluFlow) {
        this.examSoluFlow = examSoluFlow;
    }

    public String getExamSubject() {
        return examSubject;
    }

    public void setExamSubject(String examSubject) {
        this.examSubject = examSubject;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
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

    public List<ExamTypeListBean> getExamTypeList() {
        return examTypeList;
    }

    public void setExamTypeList(List<ExamTypeListBean> examTypeList) {
        this.examTypeList = examTypeList;
    }

    /**
     * Pairs a type name, as text, with the number of questions of that type.
     */
    public static class ExamTypeListBean {
        private String examTypeName;
        /**
         * An int, 0 when unset, so a type with no count set shows as zero questions.
         */
        private int examCount;

        public String getExamTypeName() {
            return examTypeName;
        }

        public void setExamTypeName(String examTypeName) {
            this.examTypeName = examTypeName;
        }

        public int getExamCount() {
            return examCount;
        }

        public void setExamCount(int examCount) {
            this.examCount = examCount;
        }
    }
}
