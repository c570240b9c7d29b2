/*
 * Holds result id and type plus a list of hospital exam rows, with no uuid field. Each row carries
 * two keys, examSoluFlow and examSoluTimeFlow, with start and end times as unparsed strings;
 * nothing here checks that start comes before end.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Current exams of the user's hospital.
 */
public class HospitalExamSoluNow {

    private String resultId;
    private String resultType;
    private List<HosExamSoluListBean> hosExamSoluList;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public List<HosExamSoluListBean> getHosExamSoluList() {
        return hosExamSoluList;
    }

    public static class HosExamSoluListBean {
        private String examSoluFlow;
        private String examSoluTimeFlow;
        private String examSoluName;
        private String examStartTime;
        private String examEndTime;

        public String getExamSoluFlow() {
            return examSoluFlow;
        }

        public String getExamSoluTimeFlow() {
            return examSoluTimeFlow;
        }

        public String getExamSoluName() {
            return examSoluName;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public String getExamEndTime() {
            return examEndTime;
        }
    }
}
