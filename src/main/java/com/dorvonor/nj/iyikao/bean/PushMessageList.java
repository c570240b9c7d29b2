/*
 * Holds a list of push messages with a status pair and a uuid, and also defines how one message is
 * stored locally through ORMLite. The outer class has no ORMLite annotations, so only
 * MessageListBean maps to a table, named pushmsg. As a result, a message taken from a reply can be
 * saved as it is. Each message records sender and receiver names, flows and images, a time, a
 * display time and its content.
 */
package com.dorvonor.nj.iyikao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class PushMessageList {

    private String uuid;
    private String resultId;
    private String resultType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public List<MessageListBean> getMessageList() {
        return MessageList;
    }

    public void setMessageList(List<MessageListBean> MessageList) {
        this.MessageList = MessageList;
    }

    /**
     * The field name is capitalised, yet the accessors are still getMessageList and
     * setMessageList. They return and store the same list reference.
     */
    private List<MessageListBean> MessageList;

    /**
     * Each annotated field becomes one column of the pushmsg table, under the columnName given.
     */
    @DatabaseTable(tableName = "pushmsg")
    public static class MessageListBean {
        /**
         * ORMLite assigns this key when a row is created. The class has no getter or setter for
         * it, and the ten-argument constructor leaves it at 0.
         */
        @DatabaseField(generatedId = true)
        private int id;
        @DatabaseField(columnName = "pmFlow")
        private String pmFlow;
        @DatabaseField(columnName = "from")
        private String from;
        @DatabaseField(columnName = "fromFlow")
        private String fromFlow;
        @DatabaseField(columnName = "fromImage")
        private String fromImage;
        @DatabaseField(columnName = "to")
        private String to;
        @DatabaseField(columnName = "toFlow")
        private String toFlow;
        /**
         * time and showTime are separate Strings, and nothing here derives one from the other.
         */
        @DatabaseField(columnName = "time")
        private String time;
        @DatabaseField(columnName = "toImage")
        private String toImage;
        @DatabaseField(columnName = "content")
        private String content;
        @DatabaseField(columnName = "showTime")
        private String showTime;

        /**
         * ORMLite builds objects through this no-argument constructor when it reads rows, so
         * removing it would break queries on the table.
         */
        public MessageListBean() {
        }
        /**
         * Fills every stored column except id. The argument order is pmFlow, from, fromFlow,
         * fromImage, to, toFlow, time, toImage, content, showTime, which differs from the order
         * toString prints.
         */
        public MessageListBean(String pmFlow, String from, String fromFlow, String fromImage, String to, String toFlow, String time, String toImage, String content, String showTime) {
            this.pmFlow = pmFlow;
            this.from = from;
            this.fromFlow = fromFlow;
            this.fromImage = fromImage;
            this.to = to;
            this.toFlow = toFlow;
            this.time = time;
            this.toImage = toImage;
            this.content = content;
            this.showTime = showTime;
        }

        public String getPmFlow() {
            return pmFlow;
        }

        public void setPmFlow(String pmFlow) {
            this.pmFlow = pmFlow;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getFromFlow() {
            return fromFlow;
        }

        public void setFromFlow(String fromFlow) {
            this.fromFlow = fromFlow;
        }

        public String getFromImage() {
            return fromImage;
        }

        public void setFromImage(String fromImage) {
            this.fromImage = fromImage;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getToFlow() {
            return toFlow;
        }

        public void setToFlow(String toFlow) {
            this.toFlow = toFlow;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getToImage() {
            return toImage;
        }

        public void setToImage(String toImage) {
            this.toImage = toImage;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        /**
         * Prints showTime first and leaves out id, so two saved messages with identical columns
         * print the same text.
         */
        @Override
        public String toString() {
            return "MessageListBean{" +
                    "showTime='" + showTime + '\'' +
                    ", pmFlow='" + pmFlow + '\'' +
                    ", from='" + from + '\'' +
                    ", fromFlow='" + fromFlow + '\'' +
                    ", fromImage='" + fromImage + '\'' +
                    ", to='" + to + '\'' +
                    ", toFlow='" + toFlow + '\'' +
                    ", time='" + time + '\'' +
                    ", toImage='" + toImage + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }


    }
}
