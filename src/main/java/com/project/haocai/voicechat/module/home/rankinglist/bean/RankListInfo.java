/*
 * Data holder for one ranking entry, read through getters; only the like flag has a setter, so
 * isLike is the one field the screen changes.
 */
package com.project.haocai.voicechat.module.home.rankinglist.bean;

/**
 * One row of the ranking list. Sex 2 rows rank by hero value, the others by charm value; id and
 * yunxinAccid open the profile, isLike drives the heart.
 */
public class RankListInfo {
    private int id;
    private String yunxinAccid;
    private String avatar;
    private String name;
    private int sex;
    private int heroNum;
    private int charmNum;
    private int voiceChatCost;
    private boolean isLike;

    public int getId() {
        return id;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getHeroNum() {
        return heroNum;
    }

    public int getCharmNum() {
        return charmNum;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public boolean isIsLike() {
        return isLike;
    }

    /**
     * RankingListActivity.like calls this after a successful request, changing the entry in place
     * so the adapter redraws it.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
