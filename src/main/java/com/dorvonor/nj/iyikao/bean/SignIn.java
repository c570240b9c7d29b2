package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to the daily sign-in.
 */
public class SignIn {
    private String resultId;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
}
