/*
 * Same shape as UserIntegralAgreement: the reply header plus one url string, with getters and
 * setters only.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Where the sign-in rules are shown.
 */
public class UserSignAgreement {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Kept as given and never checked, so a null or malformed value reaches whatever opens it.
     */
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
