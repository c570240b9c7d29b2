// Stand-in for the sharing SDK's platform record: what a sign-in stored; empty, as the stand-in signs nobody in.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public long getExpiresIn() {
        return 0;
    }

    public long getExpiresTime() {
        return 0;
    }
}
