package com.dorvonor.nj.iyikao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in, waiting for the app's requests, filling views, logging in. */
public final class UiDriver {
    /**
     * Eleven-digit numbers starting 13, offset by the clock in steps of 100. For example, a
     * remainder of 1234567 starts the count at 13123456700, so the first user gets 13123456701.
     */
    private static final AtomicLong PHONES = new AtomicLong(13000000000L + System.nanoTime() % 10000000 * 100);

    private UiDriver() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // The condition is checked before the deadline on each round, so a condition that holds on
        // the last round still passes.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Runs the answers and tasks posted to the main thread so far, so the condition
                // sees their effect.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the app did not get there in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** True when no progress dialog shows: every request a screen made has answered. */
    public static boolean requestsAnswered() {
        // A screen that shows no progress dialog counts as answered at once.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the activity starts another one and answers the intent. */
    public static Intent waitForStart(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric hands out each started intent once, so a later wait sees only later
                // starts.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits until the activity starts another one and answers its class name. */
    public static String waitForStartOf(Activity activity) {
        return waitForStart(activity).getComponent().getClassName();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // ButterKnife's click listeners ignore every click (in any later test too) until the main looper runs the
        // re-enabling task the click posted
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a new user to the server's state, with a phone number of its own, the password abc123 and the given field
     * pairs (name, value, ...), and answers it.
     */
    public static JsonObject newUser(String... fields) {
        StubServer s = server();
        JsonObject user = new JsonObject();
        user.addProperty("userFlow", StubServer.newFlow());
        user.addProperty("userName", String.valueOf(PHONES.incrementAndGet()));
        user.addProperty("userPwd", "abc123");
        user.addProperty("nickName", user.get("userName").getAsString());
        // Fields come in name/value pairs and override the defaults; an odd count throws. A
        // userName given here leaves the nickName copied from the generated number.
        for (int i = 0; i < fields.length; i += 2) {
            user.addProperty(fields[i], fields[i + 1]);
        }
        // Other uses of the server's lists must take this same lock.
        synchronized (s) {
            s.list("users").add(user);
        }
        return user;
    }

    /** Logs in through the log-in screen and answers the screen, which has handed on to the main screen. */
    public static LoginActivity logIn(String phone, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        if (!MainActivity.class.getName().equals(waitForStartOf(login))) {
            throw new AssertionError("log-in did not open the main screen");
        }
        return login;
    }
}
