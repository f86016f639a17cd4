/*
 * Saves a bitmap as a PNG file in the application's cache directory, named by the current time,
 * and hands back that file.
 */
package com.sylavex.lib.util;

import android.graphics.Bitmap;

import com.sylavex.lib.okgoutils.utils.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class Utils {

    /**
     * Writes the bitmap as a PNG into the app's cache folder and returns that file.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        // The name is built from the current millisecond time, so it changes from call to call.
        File file = new File(ApplicationHolder.instance.getCacheDir(), "img_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error the message is only logged, and the same File is still returned, so
            // it may be absent or only partly written.
            L.v("Utils", "bitmapToFile " + e.getMessage());
        }
        return file;
    }
}
