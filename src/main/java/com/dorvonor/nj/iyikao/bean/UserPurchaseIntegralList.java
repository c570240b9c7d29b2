/*
 * Holds one page of the purchase list: the header, the dataCount row total and
 * UserPurchaseIntegralListBean rows, each an order number, an amount and a time, all as strings.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * One page of the user's purchases of points; dataCount is the total over all pages.
 */
public class UserPurchaseIntegralList {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Counts rows on every page, so it can exceed userPurchaseIntegralList.size(): with 30 rows
     * served 10 at a time it stays 30 while each page brings 10.
     */
    private int dataCount;
    private List<UserPurchaseIntegralListBean> userPurchaseIntegralList;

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

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public List<UserPurchaseIntegralListBean> getUserPurchaseIntegralList() {
        return userPurchaseIntegralList;
    }

    public void setUserPurchaseIntegralList(List<UserPurchaseIntegralListBean> userPurchaseIntegralList) {
        this.userPurchaseIntegralList = userPurchaseIntegralList;
    }

    public static class UserPurchaseIntegralListBean {
        private String orderNo;
        /**
         * Text, so it must be parsed before any sum; BigDecimal keeps decimal amounts exact where
         * double would not.
         */
        private String chargeMoney;
        private String chargeTime;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getChargeMoney() {
            return chargeMoney;
        }

        public void setChargeMoney(String chargeMoney) {
            this.chargeMoney = chargeMoney;
        }

        public String getChargeTime() {
            return chargeTime;
        }

        public void setChargeTime(String chargeTime) {
            this.chargeTime = chargeTime;
        }
    }
}
