/*
 * Holds status strings plus finishType, which is null until filled; comparing with the literal
 * first avoids a null dereference.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Daily note task state; finishType is "1" when done.
 */
public class EveryDayExamNote {

    private String resultId;
    private String resultType;
    private String uuid;
    private String finishType;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFinishType() {
        return finishType;
    }
}
