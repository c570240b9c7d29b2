/*
 * Holds one page of notice items plus a count, all read through getters, with one setter on the
 * items. getInfos returns the held list itself, not a copy, so what a caller does to that list or
 * its items shows in later reads.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of notices; collection is "1" for a notice the user keeps.
 */
public class NoticeList {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * An int, so it is 0 both when the count is zero and when it was never set.
     */
    private int dataCount;
    private List<InfosBean> infos;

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

    public List<InfosBean> getInfos() {
        return infos;
    }

    public static class InfosBean {
        private String infoFlow;
        private String title;
        private String content;
        private String imgUrl;
        private String infoUrl;
        private String collection;

        public String getInfoFlow() {
            return infoFlow;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public String getCollection() {
            return collection;
        }

        /**
         * The only setter in this file, so an item's collection can be changed in place, for
         * example after the user toggles it, and every later read of the same list sees the new
         * value.
         */
        public void setCollection(String collection) {
            this.collection = collection;
        }
    }
}
