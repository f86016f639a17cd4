// Stand-in for the UpYun SDK (com.upyun.library): stores the file in a local folder at the save key the policy names.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Form upload without a network: the file is copied to {@code <java.io.tmpdir>/upyun/<save-key>},
 * where the save key is the "save-key" of the policy (Base64 of a JSON object), or the file's name
 * when the policy names none. The work runs on a worker thread; the listeners run on the main thread.
 */
public class UploadEngine {

    private static final UploadEngine INSTANCE = new UploadEngine();

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    /** The folder uploads are stored under. */
    public static File getRoot() {
        return new File(System.getProperty("java.io.tmpdir"), "upyun");
    }

    /**
     * operator and signature are ignored here, while UpYun checks the signature against the policy
     * and rejects the upload when it does not match.
     */
    public void formUpload(final File file, final String policy, String operator, String signature,
            final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saveKey = saveKey(policy, file.getName());
                try {
                    File target = new File(getRoot(), saveKey);
                    copy(file, target, progressListener);
                    JSONObject result = new JSONObject();
                    result.put("code", 200);
                    result.put("url", saveKey);
                    complete(completeListener, true, result.toString());
                } catch (Exception e) {
                    complete(completeListener, false, "upload failed: " + e.getMessage());
                }
            }
        }).start();
    }

    private static String saveKey(String policy, String fallback) {
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(policy, Base64.DEFAULT), "UTF-8"));
            String key = json.optString("save-key");
            return key.isEmpty() ? fallback : key;
        } catch (Exception e) {
            return fallback;
        }
    }

    private void copy(File from, File to, final UpProgressListener listener) throws IOException {
        to.getParentFile().mkdirs();
        final long length = from.length();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    final long written = done;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestProgress(written, length);
                        }
                    });
                }
            }
        }
    }

    private void complete(final UpCompleteListener listener, final boolean success, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }
}
