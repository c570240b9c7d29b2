// Stand-in for the chat SDK's message: a text message from the current user to another user.
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType {
        Chat
    }

    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Not an SDK method; the SDK gives a message's text through its text body.
     */
    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
