/*
 * Read-only holder for seven profile strings.
 */
package com.dorvonor.nj.iyikao.entity;

/**
 * The logged-in user's profile as the login and SaveUserInfo replies carry it.
 */
public class UserInfoEntity {
    /**
     * With no setters and no constructor, these private fields can be filled only by reflection,
     * as a JSON mapper does, and stay null otherwise.
     */
    private String userFlow;
    private String nickName;
    private String sex;
    private String cityName;
    private String hospitalFlow;
    private String occupationFlow;
    private String titleFlow;

    public String getUserFlow() {
        return userFlow;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getCityName() {
        return cityName;
    }

    public String getHospitalFlow() {
        return hospitalFlow;
    }

    public String getOccupationFlow() {
        return occupationFlow;
    }

    public String getTitleFlow() {
        return titleFlow;
    }
}
