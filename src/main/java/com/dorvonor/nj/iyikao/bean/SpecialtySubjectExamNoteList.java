/*
 * Holds one page of note records plus a total, all read through getters only. With no setters the
 * fields stay at null or 0 unless written by reflection.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * One page of the papers the user wrote notes on; dataCount is the total over all pages.
 */
public class SpecialtySubjectExamNoteList {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * An int, so 0 means either no records or a count that was never set.
     */
    private int dataCount;
    private List<SpecialtySubjectNoteListBean> specialtySubjectNoteList;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getDataCount() {
        return dataCount;
    }

    public List<SpecialtySubjectNoteListBean> getSpecialtySubjectNoteList() {
        return specialtySubjectNoteList;
    }

    /**
     * One paper the user wrote notes on: subjectFlow and examSoluFlow are the ids to use when
     * opening it, and the rest is text for display.
     */
    public static class SpecialtySubjectNoteListBean {
        private String subjectFlow;
        private String examSoluFlow;
        private String specialtyName;
        private String examSoluName;
        /**
         * Kept as raw text; nothing here parses or orders it.
         */
        private String latestExamTime;
        private String specialtyImg;
        /**
         * An int, 0 when unset.
         */
        private int noteCount;

        public String getSubjectFlow() {
            return subjectFlow;
        }

        public String getExamSoluFlow() {
            return examSoluFlow;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public String getExamSoluName() {
            return examSoluName;
        }

        public String getLatestExamTime() {
            return latestExamTime;
        }

        public String getSpecialtyImg() {
            return specialtyImg;
        }

        public int getNoteCount() {
            return noteCount;
        }
    }
}
