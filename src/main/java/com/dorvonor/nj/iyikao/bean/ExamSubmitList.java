package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Answer sheet of one exam record: question keys answered right, wrong or not at all.
 */
public class ExamSubmitList {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Three lists of question keys; any list absent from the reply stays null rather than empty,
     * so null-check each.
     */
    private List<String> correct;
    private List<String> wrong;
    private List<String> noAnswer;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<String> getCorrect() {
        return correct;
    }

    public List<String> getWrong() {
        return wrong;
    }

    public List<String> getNoAnswer() {
        return noAnswer;
    }
}
