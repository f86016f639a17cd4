/*
 * Read-only holder with getters only, filled reflectively from the reply. Several of its values
 * match the extras other screens read: diamondNum for MyWalletActivity, diamondWithdrawRate for
 * GiftsReceivedActivity and voiceChatCostRange for HostSwitchActivity.
 */
package com.project.haocai.voicechat.module.mine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own profile and counters from /v1/user/baseInfo. photos is never null
 * (empty when the server sends none), and voiceChatCostRange is an ArrayList so it can go into a
 * Bundle as Serializable.
 */
public class MineUserInfo {
    private int id;
    private int uid;
    private String name;
    private String avatar;
    private int sex;
    private int level;
    /**
     * isAnchor and isVip are int flags, not booleans; this class gives no meaning to any value.
     */
    private int isAnchor;
    private int isVip;
    private int charmNum;
    private int heroNum;
    private int viewedNum;
    private int likeMeNum;
    private int myLikeNum;
    private int bothwayLikeNum;
    private int diamondNum;
    /**
     * A double, which is how GiftsReceivedActivity reads it back with getDouble, so it prints with
     * a decimal point, for example 0.6 or 1.0.
     */
    private double diamondWithdrawRate;
    private List<String> photos = new ArrayList<>();
    private ArrayList<Integer> voiceChatCostRange = new ArrayList<>();
    private int voiceChatCost;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getCharmNum() {
        return charmNum;
    }

    public int getHeroNum() {
        return heroNum;
    }

    public int getViewedNum() {
        return viewedNum;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public int getMyLikeNum() {
        return myLikeNum;
    }

    public int getBothwayLikeNum() {
        return bothwayLikeNum;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public double getDiamondWithdrawRate() {
        return diamondWithdrawRate;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public ArrayList<Integer> getVoiceChatCostRange() {
        return voiceChatCostRange;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }
}
