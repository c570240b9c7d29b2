/*
 * Holds resultId with a getter and setter, and resultType with a getter only.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to the daily sign-in.
 */
public class SignIn {
    private String resultId;
    private String resultType;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultType() {
        return resultType;
    }
}
