/*
 * Holds status strings and the note text, all read through getters; nothing here assigns them, so
 * each stays null until filled.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * The user's note on one question.
 */
public class ExamNote {

    private String resultId;
    private String resultType;
    private String uuid;
    private String note;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNote() {
        return note;
    }
}
