package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to binding a new phone number.
 */
public class BindPhone {

    /**
     * No uuid here, unlike most replies; only the result id and type.
     */
    private String resultId;
    private String resultType;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }
}
