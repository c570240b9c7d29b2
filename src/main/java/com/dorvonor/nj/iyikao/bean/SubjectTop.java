/*
 * Holds a ranking reply: three text status fields, the user's own entry in MyRankingBean and a
 * list of TopListBean entries. Every field of both entry types is text, with getters and setters.
 * The two entry types are separate classes with the same first five fields; TopListBean adds
 * userFlow.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Ranking by questions answered: the user's own place ("0" when unranked) and the top list.
 */
public class SubjectTop {
    private String resultId;
    private String resultType;
    private String uuid;
    /**
     * Null until set, so callers check it before reading the user's own place.
     */
    private MyRankingBean myRanking;
    private List<TopListBean> topList;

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

    public MyRankingBean getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(MyRankingBean myRanking) {
        this.myRanking = myRanking;
    }

    /**
     * Returns the held list itself; entries keep whatever order they were stored in, and nothing
     * here sorts them.
     */
    public List<TopListBean> getTopList() {
        return topList;
    }

    public void setTopList(List<TopListBean> topList) {
        this.topList = topList;
    }

    /**
     * The user's own entry; it has no userFlow, unlike TopListBean.
     */
    public static class MyRankingBean {
        /**
         * Text, not a number, so comparing places as strings puts "10" before "9"; parse it first
         * for numeric order.
         */
        private String ranking;
        private String img;
        private String nickName;
        /**
         * Text as well; parse it before doing arithmetic, for example "120" to 120.
         */
        private String subjectCount;
        private String sex;

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSubjectCount() {
            return subjectCount;
        }

        public void setSubjectCount(String subjectCount) {
            this.subjectCount = subjectCount;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * Not a subclass of MyRankingBean, so code handling both types separately repeats its reads of
     * the shared fields.
     */
    public static class TopListBean {
        /**
         * Text; sorting entries by this field as strings gives 1, 10, 2 rather than 1, 2, 10.
         */
        private String ranking;
        private String img;
        private String nickName;
        private String subjectCount;
        private String sex;
        /**
         * The id of the ranked user, the one field MyRankingBean does not have.
         */
        private String userFlow;

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSubjectCount() {
            return subjectCount;
        }

        public void setSubjectCount(String subjectCount) {
            this.subjectCount = subjectCount;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUserFlow() {
            return userFlow;
        }

        public void setUserFlow(String userFlow) {
            this.userFlow = userFlow;
        }
    }
}
