/*
 * Holds the reply header and a single isPerfect flag, all as text, with getters and setters only.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Whether the user filled in the required profile fields: isPerfect is "0" when not.
 */
public class UserInfoPerfected {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Comparing with "0".equals(isPerfect) does not throw when the field is null; a null value
     * then fails that test and reads as filled in.
     */
    private String isPerfect;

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

    public String getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(String isPerfect) {
        this.isPerfect = isPerfect;
    }
}
