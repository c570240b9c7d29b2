/*
 * Plain holder for one subject row: three string fields with getters and setters only.
 */
package com.dorvonor.nj.iyikao.entity;

/**
 * Subject entry. examCount is a string, since it is shown as it is.
 */
public class SubjectListEntity {
    /**
     * Spelled subjectID, not subjectId, so any name-based mapping must use that exact key.
     */
    private String subjectID;
    private String subjectName;
    private String examCount;

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }
}
