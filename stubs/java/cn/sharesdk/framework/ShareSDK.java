// Stand-in for the sharing SDK's entry point: gives the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    /** The platform of that name, or null when there is none. */
    public static Platform getPlatform(String name) {
        // Only QQ is known here, unlike the real SDK.
        return QQ.NAME.equals(name) ? new QQ() : null;
    }
}
