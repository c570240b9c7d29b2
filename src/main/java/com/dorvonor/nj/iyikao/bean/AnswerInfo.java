/*
 * Holds three strings read only through getters; nothing in this class assigns them, so each reads
 * null until filled from outside.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to one submitted answer.
 */
public class AnswerInfo {

    private String resultId;
    private String resultType;
    private String uuid;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }
}
