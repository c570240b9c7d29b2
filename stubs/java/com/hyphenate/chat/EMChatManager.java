// Stand-in for the chat SDK's chat manager: each user's conversations kept in memory, listeners told of new messages.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The current user's conversations, keyed by the other user's name. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(of(EMClient.getInstance().getCurrentUser()));
    }

    /** The current user's conversation with the given user, created when there is none. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().getCurrentUser(), username);
    }

    /** Stores the message in the sender's and the receiver's conversation, then tells the listeners. */
    public void sendMessage(EMMessage message) {
        synchronized (this) {
            conversation(message.getFrom(), message.getTo()).add(message);
            if (message.getTo() != null && !message.getTo().equals(message.getFrom())) {
                conversation(message.getTo(), message.getFrom()).add(message);
            }
        }
        List<EMMessage> messages = Collections.singletonList(message);
        // Every listener hears each sent message as received, the sender's own included; the SDK
        // reports only incoming messages there.
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    private Map<String, EMConversation> of(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private EMConversation conversation(String owner, String peer) {
        EMConversation conversation = of(owner).get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            of(owner).put(peer, conversation);
        }
        return conversation;
    }
}
