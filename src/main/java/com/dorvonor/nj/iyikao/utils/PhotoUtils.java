package com.dorvonor.nj.iyikao.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a photo to a file so that it can be uploaded.
 */
public class PhotoUtils {

    /**
     * Saves the bitmap as dir/name.png and returns the file's path, or null if it could not be
     * written.
     */
    public static String savePhoto(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // A missing folder that cannot be created gives null.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // An existing file of this name is overwritten.
        File file = new File(folder, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 has no effect. A failed encode gives null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("PhotoUtils", "savePhoto", e);
            return null;
        } finally {
            // The stream is closed on every path, including the early null returns. A close error
            // is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
