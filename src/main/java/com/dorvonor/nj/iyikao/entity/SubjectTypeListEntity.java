/*
 * Plain holder for one subject type: its flow identifier, its display name and a sort value, each
 * a string with a getter and setter.
 */
package com.dorvonor.nj.iyikao.entity;

public class SubjectTypeListEntity {
    private String subjectTypeFlow;
    private String subjectTypeName;
    /**
     * The sort value is kept as text and never converted here, so any numeric ordering is up to
     * the caller.
     */
    private String sort;

    public String getSubjectTypeFlow() {
        return subjectTypeFlow;
    }

    public void setSubjectTypeFlow(String subjectTypeFlow) {
        this.subjectTypeFlow = subjectTypeFlow;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.subjectTypeName = subjectTypeName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
