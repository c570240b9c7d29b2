package com.dorvonor.nj.iyikao.bean;

/**
 * Daily task state: how many exams (or wrong-question reviews) were done that day.
 */
public class EveryDayExam {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * A missing key reads as 0, so absent data looks like no exams done.
     */
    private int count;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getCount() {
        return count;
    }
}
