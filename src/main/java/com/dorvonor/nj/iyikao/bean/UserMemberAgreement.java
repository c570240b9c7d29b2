/*
 * Holds the reply header and the agreement text in agreementContent, with getters and setters
 * only.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * The membership agreement, as HTML.
 */
public class UserMemberAgreement {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Raw markup, so it needs an HTML renderer such as Html.fromHtml or a WebView to display as
     * intended; set as plain text it shows the tags.
     */
    private String agreementContent;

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

    public String getAgreementContent() {
        return agreementContent;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }
}
