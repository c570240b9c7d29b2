package com.dorvonor.nj.iyikao.entity;

import java.util.List;

/**
 * Response wrapper; subjects stays null if the payload omits it.
 */
public class SubjectsData extends BaseData {
    /**
     * Only the top level; each subject's children sit inside it.
     */
    private List<SubjectsEntity> subjects;

    public List<SubjectsEntity> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectsEntity> subjects) {
        this.subjects = subjects;
    }
}
