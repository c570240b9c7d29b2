/*
 * Response holder that extends BaseData with a list of subject-type entries; the setter writes the
 * capitalised SubjectTypeList field directly.
 */
package com.dorvonor.nj.iyikao.entity;

import java.util.List;

public class SubjectTypeListData extends BaseData{
    private List<SubjectTypeListEntity> SubjectTypeList;

    public List<SubjectTypeListEntity> getSubjectTypeList() {
        return SubjectTypeList;
    }

    public void setSubjectTypeList(List<SubjectTypeListEntity> subjectTypeList) {
        SubjectTypeList = subjectTypeList;
    }

}
