package com.dorvonor.nj.iyikao.entity;

/**
 * The fields every reply carries: resultId (200 on success), resultType (the message otherwise) and the uuid of the
 * device the account last registered on.
 */
public class BaseData {
    /**
     * An Integer, so it is null when the reply lacks it; resultId == 200 then unboxes null and
     * throws NullPointerException.
     */
    private Integer resultId;
    private String resultType;
    private String uuid;

    public Integer getResultId() {
        return resultId;
    }

    public void setResultId(Integer resultId) {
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
