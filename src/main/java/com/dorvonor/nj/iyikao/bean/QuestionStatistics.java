/*
 * Holds the statistics for one question: the overall correct rate and submit count, the current
 * user's submit and wrong counts, and a wrongItem string. It also carries the usual status pair
 * and a uuid. Every setter stores its argument and every getter returns it unchanged.
 */
package com.dorvonor.nj.iyikao.bean;

public class QuestionStatistics {

    /**
     * A String that is never computed from the counts below. For example, setting totalSubmitCount
     * to 10 leaves it as it was.
     */
    private String totalCorrectRate;
    private int totalSubmitCount;
    /**
     * The int counts read 0 when unset, which cannot be told apart from a real zero.
     */
    private int personalSubmitCount;
    private String wrongItem;
    private int personalWrongCount;
    private String resultId;
    private String resultType;
    private String uuid;

    public int getPersonalSubmitCount() {
        return personalSubmitCount;
    }

    public void setPersonalSubmitCount(int personalSubmitCount) {
        this.personalSubmitCount = personalSubmitCount;
    }

    public int getPersonalWrongCount() {
        return personalWrongCount;
    }

    public void setPersonalWrongCount(int personalWrongCount) {
        this.personalWrongCount = personalWrongCount;
    }

    public int getTotalSubmitCount() {
        return totalSubmitCount;
    }

    public void setTotalSubmitCount(int totalSubmitCount) {
        this.totalSubmitCount = totalSubmitCount;
    }

    public String getTotalCorrectRate() {
        return totalCorrectRate;
    }

    public void setTotalCorrectRate(String totalCorrectRate) {
        this.totalCorrectRate = totalCorrectRate;
    }

    public String getWrongItem() {
        return wrongItem;
    }

    public void setWrongItem(String wrongItem) {
        this.wrongItem = wrongItem;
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
}
