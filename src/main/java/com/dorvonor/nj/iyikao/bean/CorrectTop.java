/*
 * Holds a ranking reply: a list of TopListBean rows plus one MyRankingBean for the user's own
 * place, alongside the result id, type and uuid strings. Ranking and rate are strings in both row
 * types, so any numeric sorting or arithmetic on them needs parsing first.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Correct-rate ranking: the top list and the user's own row.
 */
public class CorrectTop {

    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Null when unset, since nothing here initializes it; check before iterating.
     */
    private List<TopListBean> topList;
    private MyRankingBean myRanking;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<TopListBean> getTopList() {
        return topList;
    }

    public MyRankingBean getMyRanking() {
        return myRanking;
    }

    /**
     * One ranked row; it carries a userFlow key that MyRankingBean lacks, so only rows from the
     * list identify their user.
     */
    public static class TopListBean {
        private String userFlow;
        private String nickName;
        private String sex;
        private String img;
        private String ranking;
        private String rate;

        public String getUserFlow() {
            return userFlow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getImg() {
            return img;
        }

        public String getRanking() {
            return ranking;
        }

        public String getRate() {
            return rate;
        }
    }

    /**
     * The user's own row: the same fields as TopListBean minus userFlow.
     */
    public static class MyRankingBean {
        private String nickName;
        private String sex;
        private String img;
        private String ranking;
        private String rate;

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getImg() {
            return img;
        }

        public String getRanking() {
            return ranking;
        }

        public String getRate() {
            return rate;
        }
    }
}
