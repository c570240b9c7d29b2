/*
 * Holds a result id and a list of child entries, each only a key and a name; there is no
 * resultType or uuid field.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Child entries of one dictionary entry.
 */
public class DictionaryChildren {

    private String resultId;
    private List<DictionarysBean> dictionarys;

    public String getResultId() {
        return resultId;
    }

    public List<DictionarysBean> getDictionarys() {
        return dictionarys;
    }

    /**
     * A separate type from Dictionary.DictionarysBean despite the same simple name, so the two
     * cannot be swapped.
     */
    public static class DictionarysBean {
        private String dictFlow;
        private String dictName;

        public String getDictFlow() {
            return dictFlow;
        }

        public String getDictName() {
            return dictName;
        }
    }
}
