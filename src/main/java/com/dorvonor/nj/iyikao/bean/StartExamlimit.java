/*
 * Holds seven String fields, each with a plain getter and setter and no logic, including
 * CanContinueExam, so every flag here is text that callers compare as strings rather than test as
 * a boolean.
 */
package com.dorvonor.nj.iyikao.bean;

public class StartExamlimit {

    /**
     * Capital-initial field; its accessors expose the bean property canContinueExam, while a
     * mapper that reads fields sees CanContinueExam.
     */
    private String CanContinueExam;
    private String operateType;
    private String examCountTip;
    /**
     * Kept as free text; no set of allowed values is enforced here, so any string, empty or null,
     * is stored.
     */
    private String consumeType;
    private String resultId;
    private String resultType;
    private String uuid;

    public String getCanContinueExam() {
        return CanContinueExam;
    }

    public void setCanContinueExam(String CanContinueExam) {
        this.CanContinueExam = CanContinueExam;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getExamCountTip() {
        return examCountTip;
    }

    public void setExamCountTip(String examCountTip) {
        this.examCountTip = examCountTip;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
