/*
 * Holds a list of notice items, each with seven text fields, with getters and setters on both
 * levels. Every item field is a String, so any number or flag in them is compared or parsed by the
 * caller.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * The top notices of the home page. collection is "1" when the user favoured it; imgUrl is "" when
 * there is no picture.
 */
public class NoticeTopList {
    private String resultId;
    private List<InfosBean> infos;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    /**
     * A class of its own: it has the same six fields as NoticeList.InfosBean plus count, but the
     * two types are unrelated and an item of one cannot stand in for the other.
     */
    public static class InfosBean {
        private String infoFlow;
        private String title;
        private String content;
        private String imgUrl;
        private String infoUrl;
        /**
         * Text, not a boolean, so a check against a value has to use string equality, not ==.
         */
        private String collection;
        /**
         * A String, unlike the int dataCount in NoticeList, so a caller that needs a number parses
         * it, for example "12" to 12, and has to handle text that does not parse.
         */
        private String count;

        public String getInfoFlow() {
            return infoFlow;
        }

        public void setInfoFlow(String infoFlow) {
            this.infoFlow = infoFlow;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
