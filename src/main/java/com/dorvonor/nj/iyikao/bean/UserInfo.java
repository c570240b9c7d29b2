/*
 * Wraps one profile reply: the header fields sit on the outer class, and the profile itself on the
 * nested UserInfoBean that getUserInfo returns, null until set. The bean pairs each of hospital,
 * occupation, title and school with a Flow field and a Name field, and keeps every value, birth
 * and sex included, as a String. It has only getters and setters, so nothing ties a Flow value to
 * its Name or enforces any format.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * The user's profile.
 */
public class UserInfo {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Typed as the nested UserInfoBean, not the outer UserInfo, despite sharing the name.
     */
    private UserInfoBean userInfo;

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

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Has every field of UserInfoEntity plus birth, email, image, qrcode, the school pair and the
     * Name fields beside hospitalFlow, occupationFlow and titleFlow; the two types share no
     * parent, so moving a profile between them means copying field by field.
     */
    public static class UserInfoBean {
        private String userFlow;
        private String nickName;
        private String sex;
        private String birth;
        private String email;
        /**
         * image and qrcode are plain text; nothing here loads or checks what they refer to.
         */
        private String image;
        private String qrcode;
        private String cityName;
        /**
         * Set apart from hospitalName, so changing one leaves the other as it was; a caller
         * changing the hospital must set both, and the same holds for the occupation, title and
         * school pairs.
         */
        private String hospitalFlow;
        private String hospitalName;
        private String occupationFlow;
        private String occupationName;
        private String titleFlow;
        private String titleName;
        private String schoolFlow;
        private String schoolName;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getHospitalFlow() {
            return hospitalFlow;
        }

        public void setHospitalFlow(String hospitalFlow) {
            this.hospitalFlow = hospitalFlow;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getOccupationFlow() {
            return occupationFlow;
        }

        public void setOccupationFlow(String occupationFlow) {
            this.occupationFlow = occupationFlow;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public void setOccupationName(String occupationName) {
            this.occupationName = occupationName;
        }

        public String getTitleFlow() {
            return titleFlow;
        }

        public void setTitleFlow(String titleFlow) {
            this.titleFlow = titleFlow;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getSchoolFlow() {
            return schoolFlow;
        }

        public void setSchoolFlow(String schoolFlow) {
            this.schoolFlow = schoolFlow;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
