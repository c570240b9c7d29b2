/*
 * Holds a reply of four text fields, exposed only by getters; isSubjectPurchased is text rather
 * than a boolean, so callers test it with string comparison.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Whether the subject of an exam record is bought ("1").
 */
public class IsSubjectPurchased {

    private String resultId;
    private String resultType;
    private String uuid;
    private String isSubjectPurchased;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIsSubjectPurchased() {
        return isSubjectPurchased;
    }
}
