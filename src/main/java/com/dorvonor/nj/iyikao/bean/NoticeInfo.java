/*
 * Holds a reply whose notice details sit in the nested NoticeBean, reached through getNotice. No
 * setters exist, so getNotice returns null unless the field was written by reflection, and callers
 * check it before reading url or collection.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * One notice: its page address and whether the user keeps it.
 */
public class NoticeInfo {

    private String resultId;
    private String resultType;
    private NoticeBean notice;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public static class NoticeBean {
        private String url;
        private String collection;

        public String getUrl() {
            return url;
        }

        public String getCollection() {
            return collection;
        }
    }
}
