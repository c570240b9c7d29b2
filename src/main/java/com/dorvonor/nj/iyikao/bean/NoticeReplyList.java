package com.dorvonor.nj.iyikao.bean;

/**
 * Reply count of one notice; only the total is read, not the replies.
 */
public class NoticeReplyList {
    private String resultId;
    private String resultType;
    /**
     * Only the total is kept. A missing count reads as 0, so it cannot be told apart from a notice
     * with no replies.
     */
    private int dataCount;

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

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }
}
