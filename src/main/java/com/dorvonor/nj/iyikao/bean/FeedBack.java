/*
 * Carries only result id and type strings; unlike FeedbackList it has no uuid or entries.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to sending feedback.
 */
public class FeedBack {

    private String resultId;
    private String resultType;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }
}
