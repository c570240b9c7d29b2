/*
 * Carries an integral result as five strings (mode, amount, result id and type, uuid), with plain
 * accessors and no validation.
 */
package com.dorvonor.nj.iyikao.bean;

public class ExamNoteReviewIntegral {

    private String integralMode;
    /**
     * Kept as a String, so a caller that adds or compares integrals must parse it first, and text
     * that is not a number will fail there.
     */
    private String integral;
    private String resultId;
    private String resultType;
    private String uuid;

    public String getIntegralMode() {
        return integralMode;
    }

    public void setIntegralMode(String integralMode) {
        this.integralMode = integralMode;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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
