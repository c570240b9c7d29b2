// Stand-in for the chat SDK's callback: answers of an asynchronous call such as login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
