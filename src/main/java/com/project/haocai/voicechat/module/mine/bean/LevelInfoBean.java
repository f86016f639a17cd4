/*
 * Read-only holder with getters only. level and maxLevel are numbers, while beat, experienceNum
 * and upDiff stay as the strings the data carries and are not parsed here.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * Level details of the signed-in user: current and maximum level, the share of users beaten,
 * the experience gathered and what is still needed for the next level.
 */
public class LevelInfoBean {
    private int level;
    private int maxLevel;
    private String beat;
    private String experienceNum;
    private String upDiff;

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getBeat() {
        return beat;
    }

    public String getExperienceNum() {
        return experienceNum;
    }

    public String getUpDiff() {
        return upDiff;
    }
}
