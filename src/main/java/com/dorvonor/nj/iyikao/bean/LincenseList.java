/*
 * Holds a licence list reply made of a uuid, a status pair, a count and a list of LincenseInfoBean
 * entries. Each entry has a number, a flow identifier and an occupation string. The same spelling
 * runs through all names, so the accessors are getLincenseInfo, getLincenseNo and so on. Nothing
 * derives or validates values.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class LincenseList {

    private String uuid;
    /**
     * Defaults to 0 and is stored separately from lincenseInfo, so it need not equal the list
     * size.
     */
    private int dataCount;
    private String resultId;
    private String resultType;
    private List<LincenseInfoBean> lincenseInfo;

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<LincenseInfoBean> getLincenseInfo() {
        return lincenseInfo;
    }

    public void setLincenseInfo(List<LincenseInfoBean> lincenseInfo) {
        this.lincenseInfo = lincenseInfo;
    }

    /**
     * All three fields are Strings that are null until set. Because lincenseNo is text, it keeps
     * any leading zeros.
     */
    public static class LincenseInfoBean {
        private String lincenseNo;
        private String lincenseFlow;
        private String lincenseOccupation;

        public String getLincenseFlow() {
            return lincenseFlow;
        }

        public void setLincenseFlow(String lincenseFlow) {
            this.lincenseFlow = lincenseFlow;
        }

        public String getLincenseNo() {
            return lincenseNo;
        }

        public void setLincenseNo(String lincenseNo) {
            this.lincenseNo = lincenseNo;
        }

        public String getLincenseOccupation() {
            return lincenseOccupation;
        }

        public void setLincenseOccupation(String lincenseOccupation) {
            this.lincenseOccupation = lincenseOccupation;
        }
    }
}
