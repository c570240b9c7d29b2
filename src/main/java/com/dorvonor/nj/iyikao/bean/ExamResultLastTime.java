/*
 * Holds status strings and lastExamTime, an unparsed string; any date arithmetic needs the caller
 * to parse it.
 */
package com.dorvonor.nj.iyikao.bean;

/**
 * Time of the user's last exam.
 */
public class ExamResultLastTime {

    private String resultId;
    private String resultType;
    private String uuid;
    private String lastExamTime;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLastExamTime() {
        return lastExamTime;
    }
}
