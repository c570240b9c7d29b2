/*
 * Response holder that extends BaseData with a list of subject entries, kept in the field named
 * SubjectList.
 */
package com.dorvonor.nj.iyikao.entity;

import java.util.List;

public class SubjectListData extends BaseData{
    private List<SubjectListEntity> SubjectList;

    public List<SubjectListEntity> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListEntity> subjectList) {
        SubjectList = subjectList;
    }

}
