/*
 * Holds answer totals as ints, each 0 when unset, and ratio as a string. Nothing here checks that
 * right plus wrong equals all or derives ratio from them.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Totals of the user's answers.
 */
public class ExamStatisticsInfo {

    private String resultId;
    private String resultType;
    private String uuid;
    private int all;
    private int right;
    private int wrong;
    private String ratio;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getAll() {
        return all;
    }

    public int getRight() {
        return right;
    }

    public int getWrong() {
        return wrong;
    }

    public String getRatio() {
        return ratio;
    }
}
