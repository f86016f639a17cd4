/*
 * A read-only list-item bean. Every field is filled from JSON and only read back through getters,
 * and numeric codes are kept as raw ints for callers to interpret.
 */
package com.sylavex.lib.bean;

/**
 * One user in the /v1/ta/getTaList and /v1/ta/getGreetList lists. sex 1 is female; appStatus 3
 * is offline.
 */
public class UserBaseInfo {

    private int id;
    private String name;
    private String yunxinAccid;
    private int sex;
    private String avatar;
    private int appStatus;
    private String city;
    private int age;
    private int level;
    private String shortDesc;
    /**
     * An int count as sent by the server; no unit or conversion is applied here.
     */
    private int voiceChatCost;
    private String coverPic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public int getAppStatus() {
        return appStatus;
    }

    public String getCity() {
        return city;
    }

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public String getCoverPic() {
        return coverPic;
    }
}
