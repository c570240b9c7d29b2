package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to a security-code check; auth is "ok" when the code matched.
 */
public class ActionAuth {

    /**
     * Text, so test it with equals; a missing key leaves it null.
     */
    private String auth;
    private String resultType;
    private String uuid;

    public String getAuth() {
        return auth;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }
}
