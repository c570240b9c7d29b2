/*
 * Status-only reply with result id, type and uuid strings, all unassigned here and null until
 * filled.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to deleting a question note.
 */
public class DelExamNote {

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
