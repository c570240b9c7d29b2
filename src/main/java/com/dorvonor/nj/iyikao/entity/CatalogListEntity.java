/*
 * Plain data holder for one catalog entry. Every field is a string with a plain getter and setter
 * and no checks. Besides the name and icon it has two flow identifiers, a prompt, a disabled
 * marker and separate action strings for iOS and Android.
 */
package com.dorvonor.nj.iyikao.entity;

public class CatalogListEntity {
    private String subjectFlow;
    private String cataFlow;
    private String icon;
    private String name;
    private String iosAction;
    /**
     * This is a string rather than a boolean, and nothing here parses it, so callers decide which
     * values count as disabled.
     */
    private String disabled;
    private String prompt;
    /**
     * Both platform actions are stored side by side; this class never picks one by platform.
     */
    private String androidAction;

    public String getSubjectFlow() {
        return subjectFlow;
    }

    public void setSubjectFlow(String subjectFlow) {
        this.subjectFlow = subjectFlow;
    }

    public String getCataFlow() {
        return cataFlow;
    }

    public void setCataFlow(String cataFlow) {
        this.cataFlow = cataFlow;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIosAction() {
        return iosAction;
    }

    public void setIosAction(String iosAction) {
        this.iosAction = iosAction;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getAndroidAction() {
        return androidAction;
    }

    public void setAndroidAction(String androidAction) {
        this.androidAction = androidAction;
    }
}
