/*
 * Holds the reply to restarting an exam: a new resultFlow, the lastResultFlow it follows, an
 * examTime string, and the status pair with a uuid.
 */
package com.dorvonor.nj.iyikao.bean;

public class ReStartExam {

    private String resultFlow;
    /**
     * Kept beside resultFlow with no check that the two differ, and both are null until set.
     */
    private String lastResultFlow;
    /**
     * Stored as text rather than a number or date, so any timing logic has to parse it first.
     */
    private String examTime;
    private String resultId;
    private String resultType;
    private String uuid;

    public String getResultFlow() {
        return resultFlow;
    }

    public void setResultFlow(String resultFlow) {
        this.resultFlow = resultFlow;
    }

    public String getLastResultFlow() {
        return lastResultFlow;
    }

    public void setLastResultFlow(String lastResultFlow) {
        this.lastResultFlow = lastResultFlow;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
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
