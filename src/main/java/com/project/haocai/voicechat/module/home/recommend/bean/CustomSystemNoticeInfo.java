/*
 * Plain data holder for a custom system notice from another user: the sender's uid,
 * fromYunxinAccid, name and avatar, a greeting time and a voice-chat price, plus an action type
 * and a video URL. It has only getters and setters and no logic, so every String field stays null
 * and every int field 0 until it is set.
 */
package com.project.haocai.voicechat.module.home.recommend.bean;

public class CustomSystemNoticeInfo {
    /**
     * Kept as free text; this class does not check or limit which values it may take.
     */
    private String actionType;
    private String fromUserAvatar;//头像地址
    private String fromUserName;//用户名称
    /**
     * Stored as the String it arrives as; nothing here parses it into a time value.
     */
    private String greetTime;//时间
    private String fromYunxinAccid;
    private String videoUrl;
    /**
     * As an int it defaults to 0, so a notice with no uid set reads back as 0.
     */
    private int fromUid;
    private int voiceChatCost;//语音聊天价格
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getGreetTime() {
        return greetTime;
    }

    public void setGreetTime(String greetTime) {
        this.greetTime = greetTime;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromYunxinAccid() {
        return fromYunxinAccid;
    }

    public void setFromYunxinAccid(String fromYunxinAccid) {
        this.fromYunxinAccid = fromYunxinAccid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public void setVoiceChatCost(int voiceChatCost) {
        this.voiceChatCost = voiceChatCost;
    }
}
