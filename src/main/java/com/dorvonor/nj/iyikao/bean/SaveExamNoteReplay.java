/*
 * Holds three text fields behind getters only; with no setters they stay null unless written by
 * reflection.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to answering a note.
 */
public class SaveExamNoteReplay {
    private String resultId;
    private String resultType;
    private String uuid;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }
}
