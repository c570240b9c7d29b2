package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to deleting the wrong questions of a subject.
 */
public class DelSubjectWrongExam {

    /**
     * Same shape as DelSubjectFavourExam; a change to one is not shared with the other.
     */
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
