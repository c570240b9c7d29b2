/*
 * Small helpers for dialogs, a persisted per-install id and dp-to-pixel conversion.
 */
package com.dorvonor.nj.iyikao.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.UUID;

public class Utils {

    /**
     * The progress dialog AQuery shows while a request runs.
     */
    public static ProgressDialog createMyDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable, so the back key cannot close it; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void createAlertDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Shown at once; the positive and negative buttons run ok and cancel, and the dialog
        // closes after either one.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
    }

    /**
     * This device's id, made once and kept under "uuuid", the key the replies' uuid is compared with.
     */
    public static String getUUID(Context context) {
        String uuid = SPUtil.getString(context, "uuuid");
        // Only the first call stores a new random id; later calls read it back through SPUtil.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SPUtil.put(context, "uuuid", uuid);
        }
        return uuid;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
