/*
 * Holds status strings, an int score that reads 0 when unset, and correctRate as a string, so a
 * missing rate is null while a missing score looks the same as zero.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Score and correct rate of one exam record.
 */
public class ExamSoluInfo {

    private String resultId;
    private String resultType;
    private String uuid;
    private int score;
    private String correctRate;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getScore() {
        return score;
    }

    public String getCorrectRate() {
        return correctRate;
    }
}
