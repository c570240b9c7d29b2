/*
 * Holds a reply with three text status fields and a list of blocked users, each with seven text
 * fields, with getters and setters at both levels. The list comes as one flat list, and each item
 * carries its own letter.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * The users on the black list, with the letter they are grouped under.
 */
public class UserBlackListWithGroup {
    private String resultId;
    private String resultType;
    private String uuid;
    private List<BlackUserListBean> blackUserList;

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

    /**
     * Returns the held list itself, not a copy; removing an item here removes it for every later
     * reader of this object.
     */
    public List<BlackUserListBean> getBlackUserList() {
        return blackUserList;
    }

    /**
     * Stores the given reference unchanged.
     */
    public void setBlackUserList(List<BlackUserListBean> blackUserList) {
        this.blackUserList = blackUserList;
    }

    /**
     * One blocked user; userFlow is the id, and the other six fields are text for display.
     */
    public static class BlackUserListBean {
        private String userFlow;
        private String nickName;
        /**
         * Each user carries their own letter as text; the list is not split by letter, so any
         * grouping is built by reading this field on each item.
         */
        private String userLetter;
        /**
         * Text, not an enum or number, so callers compare it with string equality.
         */
        private String userSex;
        /**
         * Picture address as text; it may be null or empty when the user has none.
         */
        private String userImage;
        private String userOccupationName;
        /**
         * Text for display; nothing here checks it or requires it to be set.
         */
        private String userHospitalName;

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

        public String getUserLetter() {
            return userLetter;
        }

        public void setUserLetter(String userLetter) {
            this.userLetter = userLetter;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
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
    }
}
