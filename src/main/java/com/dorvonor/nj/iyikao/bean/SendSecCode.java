/*
 * Holds a reply of only resultId and resultType, both text with getters and setters, and nothing
 * else.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to sending a text message code.
 */
public class SendSecCode {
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

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
