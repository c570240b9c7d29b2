/*
 * Holds a reply with a text resultId and a list of schools, each with an id, a name and a letter,
 * all with getters and setters.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * The schools the user can pick, with the letter they are grouped under.
 */
public class SchoolList {
    private String resultId;
    private List<SchoolListBean> schoolList;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    /**
     * Returns the held list itself, not a copy; null if it was never set.
     */
    public List<SchoolListBean> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<SchoolListBean> schoolList) {
        this.schoolList = schoolList;
    }

    /**
     * One school; schoolFlow is the id to send back, and schoolName is the text shown to the user.
     */
    public static class SchoolListBean {
        private String schoolFlow;
        private String schoolName;
        /**
         * Each school carries its own letter as text; the list holds no groups, so any grouping
         * under a letter has to come from reading this field on each item.
         */
        private String schoolLetter;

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

        public String getSchoolLetter() {
            return schoolLetter;
        }

        public void setSchoolLetter(String schoolLetter) {
            this.schoolLetter = schoolLetter;
        }
    }
}
