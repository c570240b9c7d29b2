/*
 * Carries one reply of the charge list as plain fields: the header (resultId, resultType, uuid),
 * the row total dataCount and the rows as UserChargeListBean objects, with getters and setters
 * only.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * One page of the user's exchanges of points; dataCount is the total over all pages.
 */
public class UserChargeList {
    /**
     * Kept as text, so a success check compares strings, not numbers.
     */
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Can exceed userChargeList.size(): with 45 rows served 20 at a time it stays 45 while each
     * page brings 20, so more remain while the loaded count is below it.
     */
    private int dataCount;
    /**
     * Null until set; nothing here checks its size against dataCount.
     */
    private List<UserChargeListBean> userChargeList;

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

    public List<UserChargeListBean> getUserChargeList() {
        return userChargeList;
    }

    public void setUserChargeList(List<UserChargeListBean> userChargeList) {
        this.userChargeList = userChargeList;
    }

    /**
     * Every column is a String, so integral must be parsed before any sum, and both time fields
     * keep whatever text form they were set with.
     */
    public static class UserChargeListBean {
        private String titleName;
        private String integral;
        private String chargeTime;
        private String chargeMonth;

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getChargeTime() {
            return chargeTime;
        }

        public void setChargeTime(String chargeTime) {
            this.chargeTime = chargeTime;
        }

        public String getChargeMonth() {
            return chargeMonth;
        }

        public void setChargeMonth(String chargeMonth) {
            this.chargeMonth = chargeMonth;
        }
    }
}
