// Stand-in for the sharing SDK's platform: a sign-in service that signs nobody in; every action answers onError.
package cn.sharesdk.framework;

public abstract class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        answerError(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        answerError(ACTION_USER_INFOR);
    }

    private void answerError(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException("no sign-in service"));
        }
    }
}
