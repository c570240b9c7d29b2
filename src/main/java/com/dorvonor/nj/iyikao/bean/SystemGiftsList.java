/*
 * Holds a list of gift entries with result id, result type and uuid. Each GiftsListBean keeps an
 * identifier, name, detail text, two image strings, a receive marker, a type and start and end
 * times, all as Strings. Both classes only store and return values, so any check on availability
 * or time window is done by whoever reads them.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class SystemGiftsList {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Null until setGiftsList runs; the getter returns the stored list itself, so changes made
     * through it show up in this object.
     */
    private List<GiftsListBean> giftsList;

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

    public List<GiftsListBean> getGiftsList() {
        return giftsList;
    }

    public void setGiftsList(List<GiftsListBean> giftsList) {
        this.giftsList = giftsList;
    }

    /**
     * All nine fields are Strings with no defaults, so each reads null until set.
     */
    public static class GiftsListBean {

        private String giftFlow;
        private String giftName;
        private String giftDetail;
        private String giftImg;
        /**
         * A second image string kept alongside giftImg; this class does not choose between them.
         */
        private String giftImg2;
        /**
         * Kept as text, so callers compare strings rather than test a boolean; any value, empty or
         * null, is stored.
         */
        private String canReceive;
        private String giftType;
        /**
         * Start and end times are unparsed Strings with no ordering check, so a start later than
         * its end passes through; comparing them as text works only when both share one
         * fixed-width format.
         */
        private String startTime;
        private String endTime;

        public String getGiftFlow() {
            return giftFlow;
        }

        public void setGiftFlow(String giftFlow) {
            this.giftFlow = giftFlow;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftDetail() {
            return giftDetail;
        }

        public void setGiftDetail(String giftDetail) {
            this.giftDetail = giftDetail;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public String getGiftImg2() {
            return giftImg2;
        }

        public void setGiftImg2(String giftImg2) {
            this.giftImg2 = giftImg2;
        }

        public String getCanReceive() {
            return canReceive;
        }

        public void setCanReceive(String canReceive) {
            this.canReceive = canReceive;
        }

        public String getGiftType() {
            return giftType;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
