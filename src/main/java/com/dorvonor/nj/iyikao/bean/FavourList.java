/*
 * Holds status strings and a list of favourType and favourCount pairs. The count is a string, so
 * totals need parsing, and this class offers no lookup by type, only the list in its given order.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Favourite counts of the user by kind.
 */
public class FavourList {

    private String resultId;
    private String resultType;
    private String uuid;
    private List<FavourListBean> favourList;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<FavourListBean> getFavourList() {
        return favourList;
    }

    public static class FavourListBean {
        private String favourType;
        private String favourCount;

        public String getFavourType() {
            return favourType;
        }

        public String getFavourCount() {
            return favourCount;
        }
    }
}
