/*
 * Holds a specialty list reply made of a uuid, a count, the status pair and a list of
 * SpecialtysBean entries. Each entry has a flow identifier, a name, a sort value, a last exam time
 * and an image string. Nothing here orders the list or checks dataCount against its size, and
 * getters return the stored references.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class SpecialtyList {
    private String uuid;
    /**
     * An int, so it reads 0 until set.
     */
    private int dataCount;
    private String resultId;
    private String resultType;
    private List<SpecialtysBean> specialtys;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public List<SpecialtysBean> getSpecialtys() {
        return specialtys;
    }

    public void setSpecialtys(List<SpecialtysBean> specialtys) {
        this.specialtys = specialtys;
    }

    public static class SpecialtysBean {
        private String specialtyFlow;
        private String specialtyName;
        /**
         * Stored as a String, so ordering entries by it as text puts "10" before "9". Numeric
         * ordering needs parsing, which fails on null.
         */
        private String sort;
        /**
         * Kept as the text given, null when never set, and nothing parses it into a date.
         */
        private String lastExamTime;
        private String img;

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

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getLastExamTime() {
            return lastExamTime;
        }

        public void setLastExamTime(String lastExamTime) {
            this.lastExamTime = lastExamTime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
