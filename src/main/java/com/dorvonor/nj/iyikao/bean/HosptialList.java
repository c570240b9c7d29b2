/*
 * Holds a hospital directory reply made of a status pair, a flat hospitalList, a list of letters
 * and a DicHospitalBean whose two lists, J and S, each hold hospital entries. All four entry types
 * store the same three strings (name, flow and letter), but they are separate classes. An entry
 * from one list therefore cannot go into another without copying its fields. No method filters,
 * sorts or groups anything, so whoever builds the object must fill the lists consistently. Every
 * getter hands back the stored reference.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

public class HosptialList {

    private DicHospitalBean dicHospital;
    private String resultId;
    private String resultType;
    private List<HospitalListBean> hospitalList;
    /**
     * Plain strings kept apart from the entries, and no code here ties them to any hospitalLetter
     * value.
     */
    private List<String> letters;

    public DicHospitalBean getDicHospital() {
        return dicHospital;
    }

    public void setDicHospital(DicHospitalBean dicHospital) {
        this.dicHospital = dicHospital;
    }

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

    public List<HospitalListBean> getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(List<HospitalListBean> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
    }

    /**
     * Carries exactly two lists, named J and S. Their accessors are getJ/setJ and getS/setS,
     * matching the capitalised field names.
     */
    public static class DicHospitalBean {
        private List<JBean> J;
        private List<SBean> S;

        public List<JBean> getJ() {
            return J;
        }

        public void setJ(List<JBean> J) {
            this.J = J;
        }

        public List<SBean> getS() {
            return S;
        }

        public void setS(List<SBean> S) {
            this.S = S;
        }

        /**
         * Has the same fields as SBean and HospitalListBean. hospitalLetter is declared last,
         * which changes only reading order.
         */
        public static class JBean {
            private String hospitalName;
            private String hospitalFlow;

            public String getHospitalName() {
                return hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public String getHospitalFlow() {
                return hospitalFlow;
            }

            public void setHospitalFlow(String hospitalFlow) {
                this.hospitalFlow = hospitalFlow;
            }

            public String getHospitalLetter() {
                return hospitalLetter;
            }

            public void setHospitalLetter(String hospitalLetter) {
                this.hospitalLetter = hospitalLetter;
            }

            private String hospitalLetter;
        }

        /**
         * A distinct type from JBean even though the fields match, so List<JBean> and List<SBean>
         * cannot be swapped for each other.
         */
        public static class SBean {
            private String hospitalName;
            private String hospitalFlow;

            public String getHospitalFlow() {
                return hospitalFlow;
            }

            public void setHospitalFlow(String hospitalFlow) {
                this.hospitalFlow = hospitalFlow;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public String getHospitalLetter() {
                return hospitalLetter;
            }

            public void setHospitalLetter(String hospitalLetter) {
                this.hospitalLetter = hospitalLetter;
            }

            private String hospitalLetter;
        }
    }

    /**
     * The entry type for the flat hospitalList, again separate from JBean and SBean despite having
     * identical fields.
     */
    public static class HospitalListBean {
        private String hospitalName;
        private String hospitalFlow;

        public String getHospitalFlow() {
            return hospitalFlow;
        }

        public void setHospitalFlow(String hospitalFlow) {
            this.hospitalFlow = hospitalFlow;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getHospitalLetter() {
            return hospitalLetter;
        }

        public void setHospitalLetter(String hospitalLetter) {
            this.hospitalLetter = hospitalLetter;
        }

        private String hospitalLetter;
    }
}
