package com.dorvonor.nj.iyikao.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots for sharing: the activity's window, images stacked under each other, saved as PNG.
 */
public class ShotUtil {

    /**
     * Draws the activity's decor view into a bitmap; null if the window has no size yet.
     */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before layout the window is 0x0, and createBitmap cannot make a bitmap of that size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view tree of the window as it currently is.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Puts second under first, each centred on a white background as wide as the wider one. A
     * null image is left out.
     */
    public static Bitmap mergeBitmap(Bitmap first, Bitmap second) {
        if (first == null) {
            // Both null gives null.
            return second;
        }
        if (second == null) {
            return first;
        }
        // For example, 720x100 on top of 600x200 gives 720x300, with the second drawn at x = 60, y
        // = 100.
        int width = Math.max(first.getWidth(), second.getWidth());
        Bitmap result = Bitmap.createBitmap(width, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fills the strips beside the narrower image.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, (width - first.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(second, (width - second.getWidth()) / 2f, first.getHeight(), null);
        return result;
    }

    /**
     * Writes the bitmap to path as PNG; a null bitmap or a write error leaves the file alone.
     */
    public static void savePic(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Missing parent folders are made. If that fails, opening the stream fails and is
            // logged.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // Quality is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ShotUtil", "savePic", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
