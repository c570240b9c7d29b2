/*
 * Holds a status pair and a list of dictionary entries, each with a flow identifier, a display
 * name and an image string. Setters store their arguments and getters return them without checks.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class JobList {
    private String resultId;
    private String resultType;
    private List<DictionarysBean> dictionarys;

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
     * Returns the stored list reference, which is null until set, so callers iterating it must
     * handle that case.
     */
    public List<DictionarysBean> getDictionarys() {
        return dictionarys;
    }

    public void setDictionarys(List<DictionarysBean> dictionarys) {
        this.dictionarys = dictionarys;
    }

    /**
     * Every field is a String and none is required, so any of them may be null.
     */
    public static class DictionarysBean {
        private String dictFlow;
        private String dictName;
        private String dictImg;

        public String getDictFlow() {
            return dictFlow;
        }

        public void setDictFlow(String dictFlow) {
            this.dictFlow = dictFlow;
        }

        public String getDictName() {
            return dictName;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }

        public String getDictImg() {
            return dictImg;
        }

        public void setDictImg(String dictImg) {
            this.dictImg = dictImg;
        }
    }
}
