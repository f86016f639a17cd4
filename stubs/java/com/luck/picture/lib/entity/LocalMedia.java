// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked media item.
package com.luck.picture.lib.entity;

/**
 * A picked item: its path (file path or uri string) and its mime type.
 */
public class LocalMedia {

    private String path;
    private String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
