/*
 * Holds a reply of five text fields, exposed only through getters; with no setters or constructor,
 * the fields stay null unless something writes them by reflection.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * The user's invitation code and the app download link.
 */
public class InviteFriends {

    private String resultId;
    private String resultType;
    private String uuid;
    private String userCode;
    private String androidApp;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getAndroidApp() {
        return androidApp;
    }
}
