/*
 * Holds one page of note rows plus dataCount, an int that reads 0 when unset. Each row pairs the
 * note's own key with the key and content of its question, plus the note time as a string.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of the user's question notes within one paper.
 */
public class ExamNoteListByExamSolu {

    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<NoteListBean> noteList;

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

    public List<NoteListBean> getNoteList() {
        return noteList;
    }

    /**
     * Two keys per row: examNoteFlow for the note itself and examFlow for its question.
     */
    public static class NoteListBean {
        private String examNoteFlow;
        private String examFlow;
        private String examContent;
        private String noteTime;

        public String getExamNoteFlow() {
            return examNoteFlow;
        }

        public String getExamFlow() {
            return examFlow;
        }

        public String getExamContent() {
            return examContent;
        }

        public String getNoteTime() {
            return noteTime;
        }
    }
}
