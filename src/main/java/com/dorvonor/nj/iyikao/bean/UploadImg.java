/*
 * Holds a reply of resultId, resultType and imgUrl as text with getters and setters.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to a picture upload, with the address the picture got.
 */
public class UploadImg {
    private String resultId;
    private String resultType;
    private String imgUrl;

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
     * Null when the reply did not include it, so callers check it before using it as an address.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
