/*
 * Data holder for a response: a result code and message as strings, plus a list of dictionary
 * entries. Each entry carries a flow ID, a name and an image value, all exposed through plain
 * getters and setters.
 */
package com.dorvonor.nj.iyikao;

import java.util.List;

public class ProfessionalList {

    /**
     * Held as a String, so a status check against 200 has to compare text rather than an int.
     */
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

    public List<DictionarysBean> getDictionarys() {
        return dictionarys;
    }

    public void setDictionarys(List<DictionarysBean> dictionarys) {
        this.dictionarys = dictionarys;
    }

    /**
     * One dictionary entry; fields not set stay null, since the class assigns no defaults.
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
