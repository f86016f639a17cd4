/*
 * A read-only profile bean. Flags other than isLike arrive as ints, so callers compare numbers
 * rather than booleans. The list getters return the held lists themselves, so callers must check
 * them for null before iterating.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * Data of /v1/ta/detail. isVip 1 is VIP; appStatus 3 is offline; isLike is whether the current
 * user likes this one. Lists are null when the server leaves them out.
 */
public class UserDetailInfo {

    private int id;
    private String name;
    private String avatar;
    private String yunxinAccid;
    /**
     * An int flag like isVip, not a boolean.
     */
    private int isAnchor;
    private int voiceChatCost;
    private int age;
    private int level;
    private int charmNum;
    private int heroNum;
    private List<String> photos;
    private String coverPic;
    private int isVip;
    private int appStatus;
    /**
     * A true boolean here, while isVip and isAnchor are ints, so its getter is isLike() rather
     * than a getIs form.
     */
    private boolean isLike;
    private List<String> tags;
    /**
     * Uses the same GiftsInfo type as the gift list, so each item's selected flag starts false.
     */
    private List<GiftsInfo> receiveGifts;
    private String city;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public int getCharmNum() {
        return charmNum;
    }

    public int getHeroNum() {
        return heroNum;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public boolean isLike() {
        return isLike;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<GiftsInfo> getReceiveGifts() {
        return receiveGifts;
    }

    public String getCity() {
        return city;
    }
}
