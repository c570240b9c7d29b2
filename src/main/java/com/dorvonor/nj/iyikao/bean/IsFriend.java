/*
 * Holds a reply of four text fields, exposed only by getters; isFriend is kept as text, so callers
 * compare it as a string.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Relation to another user, as the code isFriend.
 */
public class IsFriend {

    private String resultId;
    private String resultType;
    private String uuid;
    private String isFriend;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIsFriend() {
        return isFriend;
    }
}
