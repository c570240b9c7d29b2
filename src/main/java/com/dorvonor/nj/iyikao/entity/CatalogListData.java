package com.dorvonor.nj.iyikao.entity;

import java.util.List;

/**
 * Response wrapper; catalogList stays null if the payload omits it.
 */
public class CatalogListData extends BaseData {
    /**
     * Check for null before iterating; an empty list and a missing one are not the same.
     */
    private List<CatalogListEntity> catalogList;

    public List<CatalogListEntity> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<CatalogListEntity> catalogList) {
        this.catalogList = catalogList;
    }
}
