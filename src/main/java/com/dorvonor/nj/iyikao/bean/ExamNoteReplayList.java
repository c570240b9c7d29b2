/*
 * Holds one page of replies plus an int dataCount. Each row names its author by userFlow, nickName
 * and img, and a second user by replyUserFlow and replyNickName, with isReply kept as an int.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * Page of the replies in the discussion of one question.
 */
public class ExamNoteReplayList {

    private String resultId;
    private String resultType;
    private String uuid;
    private int dataCount;
    private List<ReplyListBean> replyList;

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

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    /**
     * One reply row; the second user has no image field, so only the author's picture is
     * available.
     */
    public static class ReplyListBean {
        /**
         * Key of this reply, separate from its author's userFlow.
         */
        private String examNoteReplyFlow;
        private String userFlow;
        private String nickName;
        private String img;
        private String replyTime;
        private String replyContent;
        private String replyUserFlow;
        private String replyNickName;
        /**
         * Stored as int rather than boolean, so callers compare it with numbers; an unset value
         * reads 0.
         */
        private int isReply;

        public String getExamNoteReplyFlow() {
            return examNoteReplyFlow;
        }

        public String getUserFlow() {
            return userFlow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyUserFlow() {
            return replyUserFlow;
        }

        public String getReplyNickName() {
            return replyNickName;
        }

        public int getIsReply() {
            return isReply;
        }
    }
}
