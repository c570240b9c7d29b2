/*
 * Holds a reply with three text status fields and an ordered list of question ids, with getters
 * and setters throughout.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * The ids of the questions of one paper, in order.
 */
public class QuestionflowList {
    private String resultId;
    private String resultType;
    private String uuid;
    private List<String> questionFlows;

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
     * Returns the held list itself, so index i gives the id of question i, for example the third
     * question at index 2.
     */
    public List<String> getQuestionFlows() {
        return questionFlows;
    }

    /**
     * Keeps the reference it is given; no copy is made.
     */
    public void setQuestionFlows(List<String> questionFlows) {
        this.questionFlows = questionFlows;
    }
}
