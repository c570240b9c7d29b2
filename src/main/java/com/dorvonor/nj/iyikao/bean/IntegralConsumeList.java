/*
 * Holds one page of spent-point rows plus an int dataCount reading 0 when unset. Each row is a
 * name, time and integral string, the same shape as GetIntegralList's earned rows but a separate
 * nested type.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of the points the user spent.
 */
public class IntegralConsumeList {

    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<ConsumeIntegralListBean> consumeIntegralList;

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

    public List<ConsumeIntegralListBean> getConsumeIntegralList() {
        return consumeIntegralList;
    }

    public static class ConsumeIntegralListBean {
        private String name;
        private String time;
        /**
         * The amount is a string; any sign or total must be found by parsing.
         */
        private String integral;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
