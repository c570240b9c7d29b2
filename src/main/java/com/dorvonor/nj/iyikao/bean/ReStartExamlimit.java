/*
 * Holds an exam limit reply: whether another attempt may start, a tip text, the total and
 * remaining counts, and the status pair with a uuid.
 */
package com.dorvonor.nj.iyikao.bean;

public class ReStartExamlimit {

    /**
     * A capitalised field whose accessors are getCanContinueExam and setCanContinueExam. The value
     * is text, not a boolean.
     */
    private String CanContinueExam;
    private String examCountTip;
    private String totalExamCount;
    /**
     * Both counts are Strings, and nothing checks that remaining is at most total. Comparing them
     * needs parsing first, since as text "10" sorts before "9".
     */
    private String remainExamCount;
    private String resultId;
    private String resultType;
    private String uuid;

    public String getCanContinueExam() {
        return CanContinueExam;
    }

    public void setCanContinueExam(String CanContinueExam) {
        this.CanContinueExam = CanContinueExam;
    }

    public String getExamCountTip() {
        return examCountTip;
    }

    public void setExamCountTip(String examCountTip) {
        this.examCountTip = examCountTip;
    }

    public String getTotalExamCount() {
        return totalExamCount;
    }

    public void setTotalExamCount(String totalExamCount) {
        this.totalExamCount = totalExamCount;
    }

    public String getRemainExamCount() {
        return remainExamCount;
    }

    public void setRemainExamCount(String remainExamCount) {
        this.remainExamCount = remainExamCount;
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
}
