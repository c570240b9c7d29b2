/*
 * Response holder that extends BaseData with a list of library entries, accessed through a plain
 * getter and setter.
 */
package com.dorvonor.nj.iyikao.entity;

import java.util.List;

public class LibrariesData extends BaseData {
    private List<LibrariesEntity> libraries;

    public List<LibrariesEntity> getLibraries() {
        return libraries;
    }

    public void setLibraries(List<LibrariesEntity> libraries) {
        this.libraries = libraries;
    }

}
