/*
 * Holds subject entries in two shapes, plus result id, result type and uuid. subjectGroupList
 * keeps two lists under the field names 护士 and 西医师, whose element classes u62a4u58ebBean and
 * u897fu533bu5e08Bean share the same four String fields. subjectChargeList holds
 * SubjectChargeListBean rows in a list of lists; these repeat those four fields and add the
 * isCheck flag. No method converts between the two shapes, so each is filled and read on its own.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class SubjectOccupationGroupList {

    /**
     * A single object, not a list; it stays null until set, and both of its lists are null until
     * set in turn.
     */
    private SubjectGroupListBean subjectGroupList;
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * The outer list is indexed first and each inner list second, so one row is reached as
     * get(i).get(j); either level may be null or empty, since nothing here initialises them.
     */
    private List<List<SubjectChargeListBean>> subjectChargeList;

    public SubjectGroupListBean getSubjectGroupList() {
        return subjectGroupList;
    }

    public void setSubjectGroupList(SubjectGroupListBean subjectGroupList) {
        this.subjectGroupList = subjectGroupList;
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

    public List<List<SubjectChargeListBean>> getSubjectChargeList() {
        return subjectChargeList;
    }

    public void setSubjectChargeList(List<List<SubjectChargeListBean>> subjectChargeList) {
        this.subjectChargeList = subjectChargeList;
    }

    /**
     * Groups entries under two fixed field names instead of a map, so adding another group means
     * adding a field, accessors and an element class.
     */
    public static class SubjectGroupListBean {
        /**
         * Field and accessor names use Chinese characters as they stand; Java accepts them as
         * identifiers, and any mapping that goes by field or property name must match these exact
         * characters.
         */
        private List<u62a4u58ebBean> 护士;
        private List<u897fu533bu5e08Bean> 西医师;

        public List<u62a4u58ebBean> get护士() {
            return 护士;
        }

        public void set护士(List<u62a4u58ebBean> 护士) {
            this.护士 = 护士;
        }

        public List<u897fu533bu5e08Bean> get西医师() {
            return 西医师;
        }

        public void set西医师(List<u897fu533bu5e08Bean> 西医师) {
            this.西医师 = 西医师;
        }

        /**
         * Same four String fields as u897fu533bu5e08Bean and SubjectChargeListBean but no shared
         * type, so values move between them only by copying field by field.
         */
        public static class u62a4u58ebBean {

            private String subjectName;
            private String occupationFlow;
            private String occupationName;
            /**
             * Cost is kept as a String, so a value such as "12.50" stays exactly as received and
             * must be parsed before any arithmetic.
             */
            private String occupationCostCharge;

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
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

            public String getOccupationCostCharge() {
                return occupationCostCharge;
            }

            public void setOccupationCostCharge(String occupationCostCharge) {
                this.occupationCostCharge = occupationCostCharge;
            }
        }

        /**
         * Identical in fields and accessors to u62a4u58ebBean; it exists as a separate type only
         * to back the second group list.
         */
        public static class u897fu533bu5e08Bean {

            private String subjectName;
            private String occupationFlow;
            private String occupationName;
            private String occupationCostCharge;

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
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

            public String getOccupationCostCharge() {
                return occupationCostCharge;
            }

            public void setOccupationCostCharge(String occupationCostCharge) {
                this.occupationCostCharge = occupationCostCharge;
            }
        }
    }

    /**
     * Row type for the nested subjectChargeList; it repeats the group entry fields so a row can be
     * shown and also marked.
     */
    public static class SubjectChargeListBean {
        private String subjectName;
        private String occupationFlow;
        private String occupationName;
        private String occupationCostCharge;
        /**
         * Starts false on construction and is the one field with no counterpart in either group
         * entry class.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The getter keeps the is prefix while the setter drops it, which matches the JavaBeans
         * pattern for a boolean property named check.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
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

        public String getOccupationCostCharge() {
            return occupationCostCharge;
        }

        public void setOccupationCostCharge(String occupationCostCharge) {
            this.occupationCostCharge = occupationCostCharge;
        }
    }
}
