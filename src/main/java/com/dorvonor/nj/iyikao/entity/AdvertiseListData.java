/*
 * Response holder that adds a list of advertisement entries to whatever BaseData carries.
 */
package com.dorvonor.nj.iyikao.entity;

import java.util.List;

public class AdvertiseListData extends BaseData {
    private List<AdvertiseListEntity> advertiseList;

    public List<AdvertiseListEntity> getAdvertiseList() {
        return advertiseList;
    }

    public void setAdvertiseList(List<AdvertiseListEntity> advertiseList) {
        this.advertiseList = advertiseList;
    }

}
