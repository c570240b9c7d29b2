/*
 * Holds papers in three lists, B, K and W, inside DicExamSoluBean, plus rotateStates as a list of
 * strings. The three row types are field for field identical, with key, name and time, yet
 * separate classes, so code handling them is written once per list or copies the fields across.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Papers of a specialty grouped by kind; rotateStates names the groups present.
 */
public class ExamSoluTypeListTest {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Plain strings; this class does not map them to the three list getters.
     */
    private List<String> rotateStates;
    private DicExamSoluBean dicExamSolu;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<String> getRotateStates() {
        return rotateStates;
    }

    public DicExamSoluBean getDicExamSolu() {
        return dicExamSolu;
    }

    public static class DicExamSoluBean {
        /**
         * Any of the three lists is null when unset, so check each before iterating.
         */
        private List<BBean> B;
        private List<KBean> K;
        private List<WBean> W;

        public List<BBean> getB() {
            return B;
        }

        public List<KBean> getK() {
            return K;
        }

        public List<WBean> getW() {
            return W;
        }

        /**
         * Same three string fields as KBean and WBean.
         */
        public static class BBean {
            private String examSoluFlow;
            private String examSoluName;
            private String examTime;

            public String getExamSoluFlow() {
                return examSoluFlow;
            }

            public String getExamSoluName() {
                return examSoluName;
            }

            public String getExamTime() {
                return examTime;
            }
        }

        /**
         * Same three string fields as BBean and WBean.
         */
        public static class KBean {
            private String examSoluFlow;
            private String examSoluName;
            private String examTime;

            public String getExamSoluFlow() {
                return examSoluFlow;
            }

            public String getExamSoluName() {
                return examSoluName;
            }

            public String getExamTime() {
                return examTime;
            }
        }

        /**
         * Same three string fields as BBean and KBean.
         */
        public static class WBean {
            private String examSoluFlow;
            private String examSoluName;
            private String examTime;

            public String getExamSoluFlow() {
                return examSoluFlow;
            }

            public String getExamSoluName() {
                return examSoluName;
            }

            public String getExamTime() {
                return examTime;
            }
        }
    }
}
