/*
 * Response holder that extends BaseData with a list of notice entries, stored in the field named
 * infos.
 */
package com.dorvonor.nj.iyikao.entity;

import java.util.List;

public class NoticeListData extends BaseData {
    private List<NoticeListEntity> infos;

    public List<NoticeListEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<NoticeListEntity> infos) {
        this.infos = infos;
    }

}
