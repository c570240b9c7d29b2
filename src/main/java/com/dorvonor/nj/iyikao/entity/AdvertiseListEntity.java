package com.dorvonor.nj.iyikao.entity;

/**
 * Banner entry: the picture, and in url what a tap opens ("aboutus", "feedback" or "Activity").
 */
public class AdvertiseListEntity {
    private String advImg;
    /**
     * Despite its name, holds one of the names listed above rather than a web address.
     */
    private String url;

    public String getAdvImg() {
        return advImg;
    }

    public void setAdvImg(String advImg) {
        this.advImg = advImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
