/*
 * Holds one reply with a header (resultId, resultType, uuid) and a flat list of CommodityListBean
 * name-and-count pairs; it has no dataCount, so nothing in it tells a partial list from a full
 * one.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * The goods the user got for points, with how many of each.
 */
public class UserCommoditySituation {
    private String resultId;
    private String resultType;
    private String uuid;
    private List<CommodityListBean> commodityList;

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

    public List<CommodityListBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<CommodityListBean> commodityList) {
        this.commodityList = commodityList;
    }

    public static class CommodityListBean {
        private String commodityName;
        /**
         * A String, so it must be parsed before arithmetic or a numeric sort; a plain string sort
         * puts "10" before "9".
         */
        private String commodityCount;

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityCount() {
            return commodityCount;
        }

        public void setCommodityCount(String commodityCount) {
            this.commodityCount = commodityCount;
        }
    }
}
