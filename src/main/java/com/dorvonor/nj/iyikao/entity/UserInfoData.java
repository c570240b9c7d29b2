/*
 * Response holder that extends BaseData with a single user-info entity.
 */
package com.dorvonor.nj.iyikao.entity;

public class UserInfoData extends BaseData {
    private UserInfoEntity userInfo;

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

}
