/*
 * Holds status strings and a list of name and value entries. Its DictionarysBean has no key, image
 * or selection flag and is a distinct type from those in Dictionary and DictionaryChildren.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Dictionary entries shown as name and value pairs.
 */
public class DictionaryList {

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

    /**
     * dictValue is a string, so numeric values need parsing by the caller.
     */
    public static class DictionarysBean {
        private String dictName;
        private String dictValue;

        public String getDictName() {
            return dictName;
        }

        public String getDictValue() {
            return dictValue;
        }
    }
}
