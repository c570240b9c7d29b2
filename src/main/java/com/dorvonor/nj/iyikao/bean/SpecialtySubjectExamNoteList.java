package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * One page of the papers the user wrote notes on; dataCount is the total over all pages.
 */
public class SpecialtySubjectExamNoteList {
    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<SpecialtySubjectNoteListBean> specialtySubjectNoteList;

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

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public List<SpecialtySubjectNoteListBean> getSpecialtySubjectNoteList() {
        return specialtySubjectNoteList;
    }

    public void setSpecialtySubjectNoteList(List<SpecialtySubjectNoteListBean> specialtySubjectNoteList) {
        this.specialtySubjectNoteList = specialtySubjectNoteList;
    }

    public static class SpecialtySubjectNoteListBean {
        private String subjectFlow;
        private String examSoluFlow;
        private String specialtyName;
        private String examSoluName;
        private String latestExamTime;
        private String specialtyImg;
        private int noteCount;

        public String getSubjectFlow() {
            return subjectFlow;
        }

        public void setSubjectFlow(String subjectFlow) {
            this.subjectFlow = subjectFlow;
        }

        public String getExamSoluFlow() {
            return examSoluFlow;
        }

        public void setExamSoluFlow(String examSoluFlow) {
            this.examSoluFlow = examSoluFlow;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public void setSpecialtyName(String specialtyName) {
            this.specialtyName = specialtyName;
        }

        public String getExamSoluName() {
            return examSoluName;
        }

        public void setExamSoluName(String examSoluName) {
            this.examSoluName = examSoluName;
        }

        public String getLatestExamTime() {
            return latestExamTime;
        }

        public void setLatestExamTime(String latestExamTime) {
            this.latestExamTime = latestExamTime;
        }

        public String getSpecialtyImg() {
            return specialtyImg;
        }

        public void setSpecialtyImg(String specialtyImg) {
            this.specialtyImg = specialtyImg;
        }

        public int getNoteCount() {
            return noteCount;
        }

        public void setNoteCount(int noteCount) {
            this.noteCount = noteCount;
        }
    }
}
