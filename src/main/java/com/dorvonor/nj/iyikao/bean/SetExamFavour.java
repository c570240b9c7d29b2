/*
 * Holds a reply of three text fields, resultId, resultType and uuid, each with a getter and
 * setter; no favour state comes back, so callers track it themselves.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to favouring a question or taking the favour back.
 */
public class SetExamFavour {
    private String resultId;
    private String resultType;
    private String uuid;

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
}
