// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the system image picker for result, previews through ACTION_VIEW.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: picks images through the system picker and shows images or videos in the system
 * viewer.
 */
public class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        // mimeType is ignored, so a video or audio request still opens an image picker;
        // PictureSelector opens the media type it is asked for.
        return new PictureSelectionModel(mActivity);
    }

    /** The theme is not used by the system viewer. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Opens the media at {@code position} in the system image viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        view(Uri.fromFile(new File(medias.get(position).getPath())), "image/*");
    }

    /** Opens the video in the system video player. */
    public void externalPictureVideo(String videoPath) {
        view(Uri.parse(videoPath), "video/*");
    }

    private void view(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
    }

    /** The maximum of the last pick started. */
    static int sMaxSelectNum = Integer.MAX_VALUE;

    /** The application that started the last pick; picked content is copied into its cache. */
    static Context sContext;

    /**
     * Reads the picker's answer: the single {@code getData()} uri or every {@code getClipData()} uri.
     * A file uri becomes its file path; any other uri is copied into the cache and that file's path
     * handed on (an empty path when it can't be read).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < sMaxSelectNum; i++) {
                result.add(toMedia(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
        // Every item is labelled image/jpeg, whatever was picked; the library's LocalMedia carries
        // the picked file's actual type.
        return new LocalMedia(path, "image/jpeg");
    }

    private static String copyToCache(Uri uri) {
        try (InputStream in = sContext.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("picked", ".jpg", sContext.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
