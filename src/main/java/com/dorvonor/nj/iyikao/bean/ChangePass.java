/*
 * Carries only result id and result type strings; no code here sets them, so both stay null until
 * filled.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to a password change.
 */
public class ChangePass {

    private String resultId;
    private String resultType;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }
}
