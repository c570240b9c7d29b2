// Stand-in for the chat SDK's client: a plain chat service kept in memory (accounts, current user).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; in the SDK this call switches its debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new HyphenateException(205, "Invalid username or password");
        }
        if (accounts.containsKey(username)) {
            throw new HyphenateException(203, "User already exist");
        }
        accounts.put(username, password);
    }

    /**
     * Calls back at once on the caller's thread; the SDK logs in over the network and calls back
     * on another thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        String stored;
        synchronized (this) {
            stored = accounts.get(username);
        }
        if (stored == null) {
            callback.onError(204, "User does not exist");
        } else if (!stored.equals(password)) {
            callback.onError(202, "User authentication failed");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
