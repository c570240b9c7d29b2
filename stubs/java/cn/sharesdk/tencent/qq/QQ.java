// Stand-in for the sharing SDK's sign-in platform: a plain stand-in that signs nobody in (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";
}
