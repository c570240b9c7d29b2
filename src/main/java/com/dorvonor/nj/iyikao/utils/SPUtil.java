/*
 * Reads and writes app settings in the private "config" preferences file. put picks the typed
 * setter from the value's runtime class, and the getters supply fixed defaults.
 */
package com.dorvonor.nj.iyikao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Other types are stored as text, so a Long 5 becomes "5" and must be read with
            // getString; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so an immediate get
        // sees the new value.
        editor.apply();
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }
}
