/*
 * Data holder for one banner, read through its two getters.
 */
package com.project.haocai.voicechat.module.home.recommend.bean;

/**
 * One banner: its picture and the page it opens (empty for none).
 */
public class BannerInfo {
    private String coverPic;
    private String url;

    public String getCoverPic() {
        return coverPic;
    }

    public String getUrl() {
        return url;
    }
}
