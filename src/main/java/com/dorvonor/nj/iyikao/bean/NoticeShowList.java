/*
 * Holds a list of title-and-address items, with getters and setters on both levels.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Notices to pop up on the home page once a day.
 */
public class NoticeShowList {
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

    /**
     * Stores the given list reference as is, so later changes to that list show through getInfos.
     */
    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    /**
     * A class of its own, not the InfosBean of NoticeList or NoticeTopList, so items cannot be
     * passed between those types.
     */
    public static class InfosBean {
        private String title;
        private String infoUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }
    }
}
