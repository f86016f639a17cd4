/*
 * Plain mutable bean for account and chat-peer data: profile fields, diamond balance, VIP status,
 * and a permission group each for text and voice chat. Each accessor only reads or writes its own
 * field, so values stay null, 0 or false until set. Some names overlap UserInfoManager entries
 * with different types: chatUid is a String here but an int there, and isAnchor is an int here but
 * a String there.
 */
package com.sylavex.lib.bean;

import java.util.List;

public class UserAccountInfo {

    private String name;
    private String avatar;
    private String chatUid;
    private int chatSex;
    /**
     * isAnchor and isVip are int flags rather than booleans, and this class defines no meaning for
     * their values.
     */
    private int isAnchor;
    private int diamondNum;
    private int isVip;
    /**
     * The VIP expiry is stored as a string, and nothing here parses it.
     */
    private String vipLimitTime;
    /**
     * Text and voice chat each carry a permission flag, a message, an int redirect code and a
     * cost. Text keeps a remaining count, and voice keeps a remaining time in units not defined
     * here.
     */
    private boolean textChatRight;
    private String textChatRightMsg;
    private int textChatRightRedirect;
    /**
     * A separate flag from textChatRight, so the two can differ.
     */
    private boolean textChatToSend;
    private int textChatCost;
    private int restTextChatNum;
    private boolean voiceChatRight;
    private String voiceChatRightMsg;
    private int voiceChatRightRedirect;
    private int voiceChatCost;
    private int restVoiceChatTime;
    /**
     * The boolean getter is isChatIsLike(), so bean tools name the property chatIsLike.
     */
    private boolean chatIsLike;
    /**
     * Same List<String> type that UserAlbumAdapter takes, and that adapter accepts null. This
     * field stays null until set.
     */
    private List<String> chatPhotos;
    private String chatAvatar;
    private String chatName;
    private String chatCity;
    private String chatNoticeMsg;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipLimitTime() {
        return vipLimitTime;
    }

    public void setVipLimitTime(String vipLimitTime) {
        this.vipLimitTime = vipLimitTime;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    /**
     * The boolean getters use the is prefix, for example isTextChatRight, so their bean property
     * names drop it.
     */
    public boolean isTextChatRight() {
        return textChatRight;
    }

    public void setTextChatRight(boolean textChatRight) {
        this.textChatRight = textChatRight;
    }

    public String getTextChatRightMsg() {
        return textChatRightMsg;
    }

    public void setTextChatRightMsg(String textChatRightMsg) {
        this.textChatRightMsg = textChatRightMsg;
    }

    public int getTextChatRightRedirect() {
        return textChatRightRedirect;
    }

    public void setTextChatRightRedirect(int textChatRightRedirect) {
        this.textChatRightRedirect = textChatRightRedirect;
    }

    public boolean isTextChatToSend() {
        return textChatToSend;
    }

    public void setTextChatToSend(boolean textChatToSend) {
        this.textChatToSend = textChatToSend;
    }

    public int getTextChatCost() {
        return textChatCost;
    }

    public void setTextChatCost(int textChatCost) {
        this.textChatCost = textChatCost;
    }

    public int getRestTextChatNum() {
        return restTextChatNum;
    }

    public void setRestTextChatNum(int restTextChatNum) {
        this.restTextChatNum = restTextChatNum;
    }

    public boolean isVoiceChatRight() {
        return voiceChatRight;
    }

    public void setVoiceChatRight(boolean voiceChatRight) {
        this.voiceChatRight = voiceChatRight;
    }

    public String getVoiceChatRightMsg() {
        return voiceChatRightMsg;
    }

    public void setVoiceChatRightMsg(String voiceChatRightMsg) {
        this.voiceChatRightMsg = voiceChatRightMsg;
    }

    public int getVoiceChatRightRedirect() {
        return voiceChatRightRedirect;
    }

    public void setVoiceChatRightRedirect(int voiceChatRightRedirect) {
        this.voiceChatRightRedirect = voiceChatRightRedirect;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public void setVoiceChatCost(int voiceChatCost) {
        this.voiceChatCost = voiceChatCost;
    }

    public int getRestVoiceChatTime() {
        return restVoiceChatTime;
    }

    public void setRestVoiceChatTime(int restVoiceChatTime) {
        this.restVoiceChatTime = restVoiceChatTime;
    }

    public String getChatNoticeMsg() {
        return chatNoticeMsg;
    }

    public void setChatNoticeMsg(String chatNoticeMsg) {
        this.chatNoticeMsg = chatNoticeMsg;
    }

    public String getChatCity() {
        return chatCity;
    }

    public void setChatCity(String chatCity) {
        this.chatCity = chatCity;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this bean.
     */
    public List<String> getChatPhotos() {
        return chatPhotos;
    }

    /**
     * Stores the given reference without copying, and null is accepted.
     */
    public void setChatPhotos(List<String> chatPhotos) {
        this.chatPhotos = chatPhotos;
    }


    public boolean isChatIsLike() {
        return chatIsLike;
    }

    public void setChatIsLike(boolean chatIsLike) {
        this.chatIsLike = chatIsLike;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Kept as a String, so code moving it into UserInfoManager.setIsChattingUid(int) must parse
     * it.
     */
    public String getChatUid() {
        return chatUid;
    }

    public void setChatUid(String chatUid) {
        this.chatUid = chatUid;
    }

    public int getChatSex() {
        return chatSex;
    }

    public void setChatSex(int chatSex) {
        this.chatSex = chatSex;
    }

    /**
     * An int here, so storing it with UserInfoManager.setIsAnchor(String) needs conversion to
     * text.
     */
    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }
}
