/*
 * Holds a result id and a list of city rows, each with three string fields; nothing here
 * initializes the list, so an unfilled reply gives null rather than an empty list.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * City list with each city's key, name and index letter.
 */
public class CityList {

    private String resultId;
    private List<CityListBean> cityList;

    public String getResultId() {
        return resultId;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    /**
     * Unlike CityBean's row, this one also carries cityFlow as the city's key.
     */
    public static class CityListBean {
        private String cityFlow;
        private String cityName;
        private String cityLetter;

        public String getCityFlow() {
            return cityFlow;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityLetter() {
            return cityLetter;
        }
    }
}
