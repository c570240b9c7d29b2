package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to a recharge order: the signed order string handed to the payment task.
 */
public class AlipayPay {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Passed on unchanged; editing the signed string would make it fail verification.
     */
    private String alipayUrl;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAlipayUrl() {
        return alipayUrl;
    }
}
