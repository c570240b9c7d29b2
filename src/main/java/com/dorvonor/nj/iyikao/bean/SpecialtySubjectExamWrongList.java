/*
 * Holds one page of list data: paging counters, a result id, result type and uuid, and a list of
 * SpecialtySubjectWrongListBean entries. Each entry carries subject and specialty identifiers, a
 * name and image, a solution flow and name, an order string, a count and a latest-time string.
 * Both classes are plain mutable holders with no logic. Getters return the stored references and
 * setters replace them unchecked, so a caller that gets the list shares the same object the bean
 * keeps.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class SpecialtySubjectExamWrongList {

    /**
     * Kept as a String here, as in most of the sibling beans; nothing in this class reads it.
     */
    private String uuid;
    /**
     * pageIndex, pageSize and dataCount are plain ints with no range checks and read 0 until set,
     * so an unset object can't be told apart from an explicit zero. Nothing ties dataCount to the
     * list size.
     */
    private int pageIndex;
    private int pageSize;
    private int dataCount;
    private String resultId;
    private String resultType;
    /**
     * Stays null until setSpecialtySubjectWrongList is called, so callers that iterate must handle
     * null as well as an empty list.
     */
    private List<SpecialtySubjectWrongListBean> specialtySubjectWrongList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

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

    public List<SpecialtySubjectWrongListBean> getSpecialtySubjectWrongList() {
        return specialtySubjectWrongList;
    }

    public void setSpecialtySubjectWrongList(List<SpecialtySubjectWrongListBean> specialtySubjectWrongList) {
        this.specialtySubjectWrongList = specialtySubjectWrongList;
    }

    /**
     * One row of the page; its fields are filled only through setters, so a fresh instance has
     * every String null and the count 0.
     */
    public static class SpecialtySubjectWrongListBean {

        private String subjectFlow;
        private String specialtyFlow;
        private String specialtyName;
        private String specialtyImg;
        private String examSoluFlow;
        private String examSoluName;
        /**
         * order is a String, so sorting on it compares text unless a caller parses it first; for
         * example "10" sorts before "9" as text.
         */
        private String order;
        /**
         * The field starts with a capital letter while its accessors are
         * getWrongCount/setWrongCount, so a mapper that reads fields sees WrongCount and one that
         * reads bean properties sees wrongCount.
         */
        private int WrongCount;
        private String latestExamTime;

        public String getSubjectFlow() {
            return subjectFlow;
        }

        public void setSubjectFlow(String subjectFlow) {
            this.subjectFlow = subjectFlow;
        }

        public String getSpecialtyFlow() {
            return specialtyFlow;
        }

        public void setSpecialtyFlow(String specialtyFlow) {
            this.specialtyFlow = specialtyFlow;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public void setSpecialtyName(String specialtyName) {
            this.specialtyName = specialtyName;
        }

        public String getSpecialtyImg() {
            return specialtyImg;
        }

        public void setSpecialtyImg(String specialtyImg) {
            this.specialtyImg = specialtyImg;
        }

        public String getExamSoluFlow() {
            return examSoluFlow;
        }

        public void setExamSoluFlow(String examSoluFlow) {
            this.examSoluFlow = examSoluFlow;
        }

        public String getExamSoluName() {
            return examSoluName;
        }

        public void setExamSoluName(String examSoluName) {
            this.examSoluName = examSoluName;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public int getWrongCount() {
            return WrongCount;
        }

        /**
         * Stores the count as given, with no lower bound, so a negative value is kept.
         */
        public void setWrongCount(int wrongCount) {
            this.WrongCount = wrongCount;
        }

        public String getLatestExamTime() {
            return latestExamTime;
        }

        public void setLatestExamTime(String latestExamTime) {
            this.latestExamTime = latestExamTime;
        }
    }
}
