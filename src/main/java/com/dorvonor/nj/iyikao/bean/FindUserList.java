/*
 * Holds one page of user rows plus dataCount, an int reading 0 when unset. Each row has userFlow
 * as its key and display strings; distance is a string too, so sorting by it needs parsing.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of nearby users.
 */
public class FindUserList {

    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<UserListBean> userList;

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

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class UserListBean {
        private String userFlow;
        private String nickName;
        private String sex;
        /**
         * Named image here, where CorrectTop and FeedbackList rows use img, so shared display code
         * cannot rely on one getter name.
         */
        private String image;
        private String occupation;
        private String hospital;
        private String distance;

        public String getUserFlow() {
            return userFlow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getImage() {
            return image;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDistance() {
            return distance;
        }
    }
}
