package com.dorvonor.nj.iyikao.entity;

import java.util.List;

/**
 * Subject with its child subjects; childSubjects is null when it has none.
 */
public class SubjectsEntity {
    private String subjectName;
    /**
     * Same type as the parent, so the tree can nest to any depth; check for null at each level.
     */
    private List<SubjectsEntity> childSubjects;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<SubjectsEntity> getChildSubjects() {
        return childSubjects;
    }

    public void setChildSubjects(List<SubjectsEntity> childSubjects) {
        this.childSubjects = childSubjects;
    }
}
