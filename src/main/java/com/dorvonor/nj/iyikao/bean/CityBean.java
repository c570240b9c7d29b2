package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * City list read by the letter-indexed picker; resultId is compared as a number here.
 */
public class CityBean {

    /**
     * An int, unlike the String resultId in CityList; a missing key reads as 0, not null.
     */
    private int resultId;
    private String resultType;
    private List<CityListBean> cityList;

    public int getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    /**
     * Not the same type as CityList.CityListBean, which also has cityFlow.
     */
    public static class CityListBean {
        private String cityName;
        private String cityLetter;

        public String getCityName() {
            return cityName;
        }

        public String getCityLetter() {
            return cityLetter;
        }
    }
}
