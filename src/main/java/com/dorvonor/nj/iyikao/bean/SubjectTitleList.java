/*
 * Holds a flat list of title and subject rows with result id, result type and uuid. Each
 * SubjectChargeListBean keeps title and subject identifiers and names, two charge markers held as
 * Strings, an image string and a message. All members are plain accessors with no logic, and no
 * field is initialised, so a fresh object has nulls throughout.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class SubjectTitleList {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Capital-initial field; the accessors expose it as the bean property subjectChargeList, while
     * a mapper that reads fields sees SubjectChargeList.
     */
    private List<SubjectChargeListBean> SubjectChargeList;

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

    /**
     * Declared to return Object although the field is a String, so callers get a String back only
     * by casting or calling toString().
     */
    public Object getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<SubjectChargeListBean> getSubjectChargeList() {
        return SubjectChargeList;
    }

    public void setSubjectChargeList(List<SubjectChargeListBean> SubjectChargeList) {
        this.SubjectChargeList = SubjectChargeList;
    }

    public static class SubjectChargeListBean {

        private String titleFlow;
        private String titleName;
        private String subjectFlow;
        private String subjectName;
        /**
         * isCharge and isUserCharge are Strings, not booleans, so checks compare text; their
         * getters getIsCharge/getIsUserCharge make the is part of the property name.
         */
        private String isCharge;
        /**
         * Capital-initial field behind getImg/setImg, so field-based and property-based mapping
         * see different names, Img and img.
         */
        private String Img;
        private String isUserCharge;
        private String message;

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

        public String getSubjectFlow() {
            return subjectFlow;
        }

        public void setSubjectFlow(String subjectFlow) {
            this.subjectFlow = subjectFlow;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(String isCharge) {
            this.isCharge = isCharge;
        }

        public String getImg() {
            return Img;
        }

        /**
         * The parameter is lower-case img and the field is Img, so the plain assignment writes the
         * field without needing this.
         */
        public void setImg(String img) {
            Img = img;
        }

        public String getIsUserCharge() {
            return isUserCharge;
        }

        public void setIsUserCharge(String isUserCharge) {
            this.isUserCharge = isUserCharge;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
