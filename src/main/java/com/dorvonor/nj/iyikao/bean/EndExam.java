/*
 * Holds the hand-in result: score is an int, while correctRate and timeCount stay strings passed
 * on as given, with no formatting or units applied here.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to handing in a paper: score, correct rate, time used and paper name.
 */
public class EndExam {

    private String resultId;
    private String resultType;
    private String uuid;
    private String examName;
    /**
     * Primitive int, so an absent score reads 0 rather than null.
     */
    private int score;
    private String correctRate;
    private String timeCount;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getExamName() {
        return examName;
    }

    public int getScore() {
        return score;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public String getTimeCount() {
        return timeCount;
    }
}
