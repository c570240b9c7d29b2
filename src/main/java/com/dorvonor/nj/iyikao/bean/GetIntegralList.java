/*
 * Holds one page of earned-point rows plus an int dataCount. Each row is a name, time and integral
 * string; the amount is a string, so summing needs parsing.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of the points the user earned.
 */
public class GetIntegralList {

    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<IntegralListBean> integralList;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getDataCount() {
        return dataCount;
    }

    public List<IntegralListBean> getIntegralList() {
        return integralList;
    }

    /**
     * Same fields as IntegralConsumeList's row but a separate type, so the two lists cannot share
     * one row class.
     */
    public static class IntegralListBean {
        private String name;
        private String time;
        private String integral;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
