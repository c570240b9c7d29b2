/*
 * Holds status strings and a list of feedback rows, each with nickname, image, content and time
 * strings. Rows carry no key of their own, so they can only be told apart by position or content.
 */
package com.dorvonor.nj.iyikao.bean;

import java.util.List;

/**
 * The user's feedback entries.
 */
public class FeedbackList {

    private String resultId;
    private String resultType;
    private String uuid;
    private List<ListBean> list;

    public String getResultId() {
        return resultId;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUuid() {
        return uuid;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * time is kept as given, unparsed.
     */
    public static class ListBean {
        private String nickName;
        private String img;
        private String content;
        private String time;

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
