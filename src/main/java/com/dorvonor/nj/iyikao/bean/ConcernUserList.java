/*
 * Holds one response for a followed-user list: a count and result fields at the top level, plus a
 * list of ConcernUserListBean entries, each describing one user. The class has plain getters and
 * setters only, and nothing checks values or keeps the fields consistent with each other.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class ConcernUserList {

    /**
     * dataCount is stored separately from concernUserList and may differ from the list's size, so
     * iteration should rely on the list itself.
     */
    private int dataCount;
    private String resultId;
    private String resultType;
    private String uuid;

    /**
     * Stays null until setConcernUserList is called; the getter returns this same list object, so
     * changes made through it alter this instance.
     */
    private List<ConcernUserListBean> concernUserList;

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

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

    public List<ConcernUserListBean> getConcernUserList() {
        return concernUserList;
    }

    public void setConcernUserList(List<ConcernUserListBean> concernUserList) {
        this.concernUserList = concernUserList;
    }

    /**
     * Static nested, so entries can be created without an outer ConcernUserList.
     */
    public static class ConcernUserListBean {

        private String userFlow;
        private String nickName;
        private String userImage;
        private String cityName;
        private String userSex;
        private String userOccupationName;
        private String userHospitalName;
        private String userLetter;
        /**
         * userFriendsFlow is separate from userFlow; each is read and written on its own, and
         * nothing links the two.
         */
        private String userFriendsFlow;
        /**
         * order is a primitive int, so an entry that never had it set reports 0, while unset
         * String fields such as userLetter stay null.
         */
        private int order;

        public String getUserFriendsFlow() {
            return userFriendsFlow;
        }

        public void setUserFriendsFlow(String userFriendsFlow) {
            this.userFriendsFlow = userFriendsFlow;
        }

        public String getUserFlow() {
            return userFlow;
        }

        public void setUserFlow(String userFlow) {
            this.userFlow = userFlow;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserOccupationName() {
            return userOccupationName;
        }

        public void setUserOccupationName(String userOccupationName) {
            this.userOccupationName = userOccupationName;
        }

        public String getUserHospitalName() {
            return userHospitalName;
        }

        public void setUserHospitalName(String userHospitalName) {
            this.userHospitalName = userHospitalName;
        }

        public String getUserLetter() {
            return userLetter;
        }

        public void setUserLetter(String userLetter) {
            this.userLetter = userLetter;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
