/*
 * Holds status strings and a list of time and score pairs. Both are strings, unlike the int scores
 * in EndExam and ExamSoluInfo, so plotting or summing them needs parsing first.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Scores of the user's exams over time.
 */
public class ExamStatistics {

    private String resultId;
    private String resultType;
    private String uuid;
    private List<StatisticsBean> statistics;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<StatisticsBean> getStatistics() {
        return statistics;
    }

    public static class StatisticsBean {
        private String time;
        private String score;

        public String getTime() {
            return time;
        }

        public String getScore() {
            return score;
        }
    }
}
