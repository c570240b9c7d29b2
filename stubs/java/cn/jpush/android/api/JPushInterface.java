// Stand-in for the push SDK's entry point: a plain push service that records nothing and answers alias/tags with success.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    /** Answers the callback on the main thread with 0 (success) and the alias and tags it was given. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        // Always answers success here; the real SDK asks its server and can fail.
        final Set<String> copy = tags == null ? new HashSet<String>() : new HashSet<>(tags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, copy);
                }
            });
        }
    }
}
