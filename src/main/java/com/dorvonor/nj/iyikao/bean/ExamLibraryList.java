package com.dorvonor.nj.iyikao.bean;

/**
 * Paper row shown by the exam library adapter.
 */
public class ExamLibraryList {

    /**
     * The outer class has no fields; only this nested row type is used.
     */
    public static class ExamSoluListBean {
        private String examSoluName;
        private String examTime;

        public String getExamSoluName() {
            return examSoluName;
        }

        public String getExamTime() {
            return examTime;
        }
    }
}
