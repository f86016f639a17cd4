/*
 * A data bean filled from the server's JSON, with read-only accessors except for isLike, the only
 * field the client writes back, through setIsLike.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * One user of the related-user lists (who saw me, likes). The fields are named isLike and
 * isLikeBothway after the JSON keys, hence the isIsLike accessors; isLike is also flipped locally
 * when the user taps like.
 */
public class RelatedUserInfo {
    private int id;
    private String name;
    private String yunxinAccid;
    private String avatar;
    private String shortDesc;
    private int sex;
    /**
     * Set from the server and then overwritten by setIsLike. isLikeBothway has no setter, so a
     * local like toggle leaves it as the server sent it.
     */
    private boolean isLike;
    private boolean isLikeBothway;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getSex() {
        return sex;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isIsLikeBothway() {
        return isLikeBothway;
    }
}
