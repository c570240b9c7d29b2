/*
 * Holds a list of dictionary entries with the usual status strings. Each entry's check flag is the
 * only field with a setter and starts false, so screen code can toggle selection on the very
 * objects it received.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Dictionary entries of one type; check marks the entry chosen on screen.
 */
public class Dictionary {

    private String resultId;
    private String resultType;
    private String uuid;
    private List<DictionarysBean> dictionarys;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<DictionarysBean> getDictionarys() {
        return dictionarys;
    }

    public static class DictionarysBean {
        private String dictFlow;
        private String dictName;
        private String dictValue;
        private String dictImg;
        private boolean check;

        /**
         * Leaves every string field null and check false.
         */
        public DictionarysBean() {
        }

        /**
         * Builds an entry locally from four strings; check is not a parameter, so it starts false.
         */
        public DictionarysBean(String dictFlow, String dictName, String dictValue, String dictImg) {
            this.dictFlow = dictFlow;
            this.dictName = dictName;
            this.dictValue = dictValue;
            this.dictImg = dictImg;
        }

        public String getDictFlow() {
            return dictFlow;
        }

        public String getDictName() {
            return dictName;
        }

        public String getDictValue() {
            return dictValue;
        }

        public String getDictImg() {
            return dictImg;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Changes only this entry, so marking one entry does not clear another; unsetting an
         * earlier choice takes a separate call.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
