/*
 * Holds one page of subject rows and an int dataCount. Each row carries subjectFlow and
 * examSoluFlow keys, the paper name, an image string and favourExamCount, an int that reads 0 when
 * unset.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of the subjects holding the user's favourite questions.
 */
public class FavourSpecialtySubjectExamUserList {

    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<FavourSpecialtySubjectEUListBean> favourSpecialtySubjectEUList;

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

    public List<FavourSpecialtySubjectEUListBean> getFavourSpecialtySubjectEUList() {
        return favourSpecialtySubjectEUList;
    }

    /**
     * Two keys per row, so a row identifies both its subject and its paper.
     */
    public static class FavourSpecialtySubjectEUListBean {
        private String subjectFlow;
        private String examSoluFlow;
        private String examSoluName;
        private String specialtyImg;
        /**
         * Unlike FavourList's string count, this count is already an int.
         */
        private int favourExamCount;

        public String getSubjectFlow() {
            return subjectFlow;
        }

        public String getExamSoluFlow() {
            return examSoluFlow;
        }

        public String getExamSoluName() {
            return examSoluName;
        }

        public String getSpecialtyImg() {
            return specialtyImg;
        }

        public int getFavourExamCount() {
            return favourExamCount;
        }
    }
}
