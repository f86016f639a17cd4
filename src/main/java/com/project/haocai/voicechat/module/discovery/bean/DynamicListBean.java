/*
 * Plain data holder for one post of the discovery list, read only through getters; the nested
 * Video holds a video post's media.
 */
package com.project.haocai.voicechat.module.discovery.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One post of /v1/action/getList: type 1 carries images, any other type a video. Serializable so
 * a loaded list can be handed to the video screen; a missing city reads as "", a null one as null.
 */
public class DynamicListBean implements Serializable {
    private int uid;
    private String uname;
    private String yunxinAccid;
    private int sex;
    private String avatar;
    private int age;
    private String title;
    private List<String> images;
    private String createdTime;
    private String city = "";
    private int type;
    private Video video;

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this post.
     */
    public List<String> getImages() {
        return images;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * The video of a video post: the first frame shown as its cover and the video address.
     */
    public static class Video implements Serializable {
        /**
         * Video must itself be Serializable, since serializing a post serializes its video field
         * too; otherwise writing a video post would fail with NotSerializableException.
         */
        private String firstFrameUrl;
        private String url;

        public String getFirstFrameUrl() {
            return firstFrameUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
