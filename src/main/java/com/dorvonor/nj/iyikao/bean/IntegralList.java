/*
 * Holds a page of point records with result id, type and an int dataCount, but no uuid. Rows use
 * other field names than GetIntegralList's, userIntegration and userIntegralTime, so code reading
 * both handles each type on its own.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of the user's point records of one kind.
 */
public class IntegralList {

    private String resultId;
    private String resultType;
    private int dataCount;
    private List<IntegralListBean> integralList;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public int getDataCount() {
        return dataCount;
    }

    public List<IntegralListBean> getIntegralList() {
        return integralList;
    }

    public static class IntegralListBean {
        private String userIntegration;
        private String userIntegralTime;

        public String getUserIntegration() {
            return userIntegration;
        }

        public String getUserIntegralTime() {
            return userIntegralTime;
        }
    }
}
