/*
 * Two independent helpers for uploads. One builds a random base name; the other digests a file's
 * content in 8 KB chunks, so large files need no full copy in memory.
 */
package com.sylavex.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * File names and digests for uploads.
 */
public class FileUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random mRandom = new Random();

    /**
     * A random 10-character base name of lower-case letters and digits.
     */
    public static String getTenFileName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // 36 choices per character over 10 characters give 36^10 possible names. Uniqueness is
            // not checked, and no extension is added.
            name.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
        }
        return name.toString();
    }

    /**
     * Lower-case hex MD5 of the file's content; "" when it cannot be read.
     */
    public static String getFileMD5(File file) {
        // try-with-resources closes the stream on every path, including a read error part way
        // through.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Only the bytes actually read are digested, so a short last chunk adds no stale bytes
            // from the previous read.
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Same formatting as EncryptUtils.getMd5, so a file holding the UTF-8 bytes of a
                // text gives the same string as that text.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file gives "" instead of an exception, so callers must check
            // for the empty result.
            return "";
        }
    }
}
