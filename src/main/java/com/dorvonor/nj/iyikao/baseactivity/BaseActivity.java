/*
 * Gives every screen the App instance, a Gson, and a GsonTransformer that AQuery calls to turn
 * reply bytes into the requested bean type. The app field is set in onCreate, so subclasses must
 * call super.onCreate before they use it; t and transformer refer to the same transformer object.
 */
package com.dorvonor.nj.iyikao.baseactivity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.dorvonor.nj.iyikao.app.App;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Base of every screen: the application, the Gson instance and the transformer that turns the server's JSON replies
 * into beans for AQuery.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected App app;
    protected Gson gson = new Gson();
    protected GsonTransformer t = new GsonTransformer();
    protected GsonTransformer transformer = t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
    }

    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The title bar's back button.
     */
    public void doBack(View view) {
        finish();
    }

    public static class GsonTransformer implements Transformer {
        private final Gson gson = new Gson();

        @Override
        public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
            try {
                // Decodes the bytes with the reply's encoding, or UTF-8 when none is given, then
                // maps the JSON to the requested type; an unsupported encoding name yields null,
                // which the callbacks shown here handle as a failed reply.
                return gson.fromJson(new String(data, encoding == null ? "UTF-8" : encoding), type);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }
}
