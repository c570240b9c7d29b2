/*
 * Holds a reply of four text fields with getters and setters, the fourth being resultFlow.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Reply to starting a paper; resultFlow names the new answer sheet.
 */
public class StartExam {
    private String resultId;
    private String resultType;
    private String uuid;
    private String resultFlow;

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

    /**
     * Null until set; callers that go on with the paper take this id from here, so they check it
     * first.
     */
    public String getResultFlow() {
        return resultFlow;
    }

    public void setResultFlow(String resultFlow) {
        this.resultFlow = resultFlow;
    }
}
