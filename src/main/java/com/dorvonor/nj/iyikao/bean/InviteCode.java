/*
 * Holds an invite-code reply made of a status pair (resultId, resultType), a uuid and two text
 * values, integral and integralMode, each stored and returned unchanged.
 */
package com.dorvonor.nj.iyikao.bean;

public class InviteCode {

    /**
     * Kept as a String, so any arithmetic on it needs parsing first, and parsing fails on null or
     * non-numeric text.
     */
    private String integral;
    private String resultId;
    private String resultType;
    private String uuid;
    private String integralMode;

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
