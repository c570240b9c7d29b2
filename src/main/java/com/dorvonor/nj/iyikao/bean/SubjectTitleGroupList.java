/*
 * Holds title-based subject entries in two shapes, with a result id, a result type and a uuid
 * typed as Object. The grouped part keeps two lists under the field names 高级西医师 and 初级西医师. Each
 * element carries seven Strings: a subject charge flow, a title flow and name, a subject name, two
 * cost strings and an occupation name. SubjectChargeListBean repeats those seven fields in a
 * nested list and adds an isCheck flag. It follows the layout of SubjectOccupationGroupList but
 * adds title fields and a second cost, and no method converts between the grouped and nested
 * forms.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class SubjectTitleGroupList {

    /**
     * Stays null until set; each of its two lists is likewise null until its own setter runs.
     */
    private SubjectGroupListBean subjectGroupList;
    private String resultId;
    private String resultType;
    /**
     * uuid is Object here, unlike the String uuid fields in the other beans, so callers cast or
     * call toString() and must still allow null.
     */
    private Object uuid;
    /**
     * Outer index first, inner index second, as get(i).get(j); neither level is created here, so
     * both may be null.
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

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    public List<List<SubjectChargeListBean>> getSubjectChargeList() {
        return subjectChargeList;
    }

    public void setSubjectChargeList(List<List<SubjectChargeListBean>> subjectChargeList) {
        this.subjectChargeList = subjectChargeList;
    }

    /**
     * Two fixed fields stand in for named groups, so a new group needs a new field, accessors and
     * element class.
     */
    public static class SubjectGroupListBean {
        /**
         * Chinese identifiers are used as they stand; any name-based mapping must match these
         * exact characters.
         */
        private List<u9ad8u7ea7u897fu533bu5e08Bean> 高级西医师;
        private List<u521du7ea7u897fu533bu5e08Bean> 初级西医师;

        public List<u9ad8u7ea7u897fu533bu5e08Bean> get高级西医师() {
            return 高级西医师;
        }

        public void set高级西医师(List<u9ad8u7ea7u897fu533bu5e08Bean> 高级西医师) {
            this.高级西医师 = 高级西医师;
        }

        public List<u521du7ea7u897fu533bu5e08Bean> get初级西医师() {
            return 初级西医师;
        }

        public void set初级西医师(List<u521du7ea7u897fu533bu5e08Bean> 初级西医师) {
            this.初级西医师 = 初级西医师;
        }

        /**
         * Holds a title cost and a subject cost as separate Strings; nothing here adds them, so
         * any total is the caller's job after parsing each, e.g. "30" and "20" give 50 only once
         * parsed.
         */
        public static class u9ad8u7ea7u897fu533bu5e08Bean {

            /**
             * Identifier strings are kept opaque; no format or uniqueness is checked.
             */
            private String subjectChargeFlow;
            private String titleFlow;
            private String subjectName;
            private String titleName;
            private String titleCostCharge;
            private String subjectCostCharge;
            private String occupationName;

            public String getSubjectChargeFlow() {
                return subjectChargeFlow;
            }

            public void setSubjectChargeFlow(String subjectChargeFlow) {
                this.subjectChargeFlow = subjectChargeFlow;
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

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTitleCostCharge() {
                return titleCostCharge;
            }

            public void setTitleCostCharge(String titleCostCharge) {
                this.titleCostCharge = titleCostCharge;
            }

            public String getSubjectCostCharge() {
                return subjectCostCharge;
            }

            public void setSubjectCostCharge(String subjectCostCharge) {
                this.subjectCostCharge = subjectCostCharge;
            }

            public String getOccupationName() {
                return occupationName;
            }

            public void setOccupationName(String occupationName) {
                this.occupationName = occupationName;
            }
        }

        /**
         * Same seven fields as u9ad8u7ea7u897fu533bu5e08Bean, declared in a different order;
         * declaration order leaves the accessors unchanged, so code can treat the two alike field
         * by field.
         */
        public static class u521du7ea7u897fu533bu5e08Bean {

            private String subjectChargeFlow;
            private String titleFlow;
            private String subjectName;
            private String titleName;
            private String titleCostCharge;
            /**
             * occupationName and subjectCostCharge swap places compared with the sibling class,
             * which matters only to tools that depend on field order.
             */
            private String occupationName;
            private String subjectCostCharge;

            public String getSubjectChargeFlow() {
                return subjectChargeFlow;
            }

            public void setSubjectChargeFlow(String subjectChargeFlow) {
                this.subjectChargeFlow = subjectChargeFlow;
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

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTitleCostCharge() {
                return titleCostCharge;
            }

            public void setTitleCostCharge(String titleCostCharge) {
                this.titleCostCharge = titleCostCharge;
            }

            public String getSubjectCostCharge() {
                return subjectCostCharge;
            }

            public void setSubjectCostCharge(String subjectCostCharge) {
                this.subjectCostCharge = subjectCostCharge;
            }

            public String getOccupationName() {
                return occupationName;
            }

            public void setOccupationName(String occupationName) {
                this.occupationName = occupationName;
            }
        }
    }

    /**
     * Row type for the nested subjectChargeList; it carries every field of the group entries plus
     * the check flag.
     */
    public static class SubjectChargeListBean {
        private String subjectChargeFlow;
        private String titleFlow;
        private String titleName;
        private String subjectName;
        private String subjectCostCharge;
        private String titleCostCharge;
        private String occupationName;
        /**
         * Starts false on construction and has no counterpart in the group entry classes, so
         * copying a group entry into a row leaves it unset.
         */
        private boolean isCheck;

        /**
         * Read as isCheck() and written as setCheck(), the JavaBeans form for a boolean property
         * named check.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getSubjectChargeFlow() {
            return subjectChargeFlow;
        }

        public void setSubjectChargeFlow(String subjectChargeFlow) {
            this.subjectChargeFlow = subjectChargeFlow;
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

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getTitleCostCharge() {
            return titleCostCharge;
        }

        public void setTitleCostCharge(String titleCostCharge) {
            this.titleCostCharge = titleCostCharge;
        }

        public String getSubjectCostCharge() {
            return subjectCostCharge;
        }

        public void setSubjectCostCharge(String subjectCostCharge) {
            this.subjectCostCharge = subjectCostCharge;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public void setOccupationName(String occupationName) {
            this.occupationName = occupationName;
        }
    }

}
