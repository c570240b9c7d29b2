/*
 * Plain holder for one library: libraryFlow, libraryName and icon, all strings, with getters and
 * setters only.
 */
package com.dorvonor.nj.iyikao.entity;

/**
 * Question library entry; icon is a picture address.
 */
public class LibrariesEntity {
    private String libraryFlow;
    private String libraryName;
    /**
     * Held as text; loading the picture is left to whoever reads it.
     */
    private String icon;

    public String getLibraryFlow() {
        return libraryFlow;
    }

    public void setLibraryFlow(String libraryFlow) {
        this.libraryFlow = libraryFlow;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
