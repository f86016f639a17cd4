// Stand-in for PictureSelector 2.x (com.luck.picture.lib): media kinds.
package com.luck.picture.lib.config;

/**
 * Media kinds: 1 image, 2 video.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    /** 2 for a video/* type, else 1 (image). */
    public static int pictureToVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? 2 : 1;
    }
}
