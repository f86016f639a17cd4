/*
 * A stateless helper that turns text into a 32-character lower-case hex MD5 digest. text must not
 * be null.
 */
package com.sylavex.lib.okgoutils.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helper for the request signature.
 */
public class EncryptUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text.
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so a negative byte prints as two hex
                // digits: byte -1 gives "ff", not "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected; it is rethrown
            // unchecked rather than returning a wrong digest.
            throw new IllegalStateException(e);
        }
    }
}
