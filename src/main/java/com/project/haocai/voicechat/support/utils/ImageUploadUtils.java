/*
 * Decodes the image in two passes. The first pass reads only the image bounds to choose a
 * power-of-two sample size, and the second decodes at that size. The result is then compressed and
 * encoded in memory. Every failure path returns an empty string instead of throwing.
 */
package com.project.haocai.voicechat.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a picked image into a string for a form field: scaled down so its long side is at most
 * 800 px, compressed as JPEG (quality 60) and Base64 encoded without line breaks.
 */
public class ImageUploadUtils {
    private static final int MAX_SIDE = 800;

    /**
     * @param filePath a file path
     * @return the encoded image, or "" when it can't be read
     */
    public static String bitmapToString(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In the bounds-only pass no pixels are allocated and only outWidth and outHeight are
            // filled. A value of 0 or less there means the file is not a decodable image.
            options.inJustDecodeBounds = true;
            decode(filePath, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            if (longSide <= 0) {
                return "";
            }
            int sampleSize = 1;
            // Doubles the sample size until the sampled long side fits. For a 3000 px side: 3000
            // at size 1, 1500 at 2 and 750 at 4, so sampleSize is 4 and the decoded side is about
            // 750 px.
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // Must be reset, or the second decode would again return bounds only and no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(filePath, options);
            if (bitmap == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            // Recycled right after compressing, since the JPEG bytes now live in out and the
            // pixels are no longer needed.
            bitmap.recycle();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /**
     * Opens a fresh stream on each call, because the stream read by the bounds pass cannot be read
     * again. The finally block closes it even when decoding throws.
     */
    private static Bitmap decode(String filePath, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
