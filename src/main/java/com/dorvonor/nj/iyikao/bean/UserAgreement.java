/*
 * Holds a reply of resultId, resultType and url as text with getters and setters.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Where the user agreement is shown.
 */
public class UserAgreement {
    private String resultId;
    private String resultType;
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

    /**
     * Null unless set, so callers check it before loading the page.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
