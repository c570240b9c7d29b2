/*
 * Holds version details in a nested VersionInfoBean with a result id and result type.
 * VersionInfoBean keeps an Android and an iOS version string and a URL string for each. Neither
 * class compares versions or opens URLs; they only store and return values.
 */
package com.dorvonor.nj.iyikao.bean;

public class Version {

    /**
     * Capital-initial field; the accessors expose it as the bean property versionInfo, while a
     * mapper that reads fields sees VersionInfo. It is null until set.
     */
    private VersionInfoBean VersionInfo;
    private String resultId;
    private String resultType;

    public VersionInfoBean getVersionInfo() {
        return VersionInfo;
    }

    public void setVersionInfo(VersionInfoBean VersionInfo) {
        this.VersionInfo = VersionInfo;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public static class VersionInfoBean {

        /**
         * Version values are Strings, and comparing them as text misorders multi-digit parts:
         * "1.10" sorts before "1.9", so a numeric comparison must split and parse each part.
         */
        private String androidVersion;
        private String iosVersion;
        /**
         * URL strings are stored as given, with no format check, and may be null.
         */
        private String androidURL;
        private String iosURL;

        public String getIosVersion() {
            return iosVersion;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public String getIosURL() {
            return iosURL;
        }

        public void setIosURL(String iosURL) {
            this.iosURL = iosURL;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getAndroidURL() {
            return androidURL;
        }

        public void setAndroidURL(String androidURL) {
            this.androidURL = androidURL;
        }
    }
}
