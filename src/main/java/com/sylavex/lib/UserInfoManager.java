/*
 * Keeps the signed-in user's profile, session tokens, the current chat peer and several app-wide
 * settings as separate entries in the default SharedPreferences, through the static SPStaticUtils
 * wrapper. Each getter and setter pair reads and writes one fixed key. Nothing is cached in this
 * class, so every call goes straight to the preferences store. isLogin derives the session state
 * from the stored token. removeAllData clears the per-user subset of keys and leaves device- and
 * app-level entries in place.
 */
package com.sylavex.lib;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;

public class UserInfoManager {
    /**
     * The key strings are the stored entry names. Renaming one orphans values already saved under
     * the old name, and existing installs would then read the fallback value.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_SEX = "userSex";
    private static final String KEY_USER_AVATAR = "userAvatar";
    private static final String KEY_USER_PHONE = "userPhone";
    private static final String KEY_USER_TOKEN = "userToken";

    /**
     * Each chatting key holds one field of the current peer on its own, so nothing here keeps the
     * four consistent unless callers set them together.
     */
    private static final String KEY_USER_NIM_ACCID = "userNimAccid";//用户网易ID
    private static final String KEY_USER_NIM_TOKEN = "userNimToken";
    private static final String KEY_IS_CHATTING_ACCID = "isChattingAccid";
    private static final String KEY_IS_CHATTING_NAME = "isChattingName";
    private static final String KEY_IS_CHATTING_UID = "isChattingUid";
    private static final String KEY_IS_CHATTING_SEX = "isChattingSex";

    /**
     * The device identifier is not in removeAllData, so it outlives logout.
     */
    private static final String KEY_USER_IMEI = "userImei";

    private static final String KEY_IS_FULL_BASE_INFO = "isFullBaseInfo";

    private static final String KEY_HOST_CERTIFICATION_STATE = "hostCertificationState";
    private static final String KEY_IS_ANCHOR = "isAnchor";

    private static final String KEY_IS_SHOW_ONE_KEY_MATCH = "isShowOneKeyMatch";

    /**
     * These keys, together with the bad-words, init-data and both pay-ID keys, are not removed by
     * removeAllData and stay across accounts.
     */
    private static final String KEY_OLD_TIME_STAMP = "oldTimeStamp";
    private static final String KEY_CUR_TIME_STAMP = "curTimeStamp";
    private static final String KEY_IS_AUTO_ANSWER_PHONE = "isAutoAnswerPhone";
    private static final String KEY_BAD_WORDS = "badWords";
    private static final String KEY_INIT_DATA = "initData";

    private static final String KEY_WECHAT_PAY_APP_ID = "weChatPayAppId";
    private static final String KEY_SERVICE_PAY_ID = "servicePayId";

    /**
     * 移除所有保存的用户数据
     */
    public static void removeAllData() {
        // Removes 17 of the 24 keys one by one. The device ID, both timestamps, bad words, init
        // data, WeChat pay app ID and service pay ID are kept.
        SPStaticUtils.remove(KEY_USER_ID);
        SPStaticUtils.remove(KEY_USER_NAME);
        SPStaticUtils.remove(KEY_USER_SEX);
        SPStaticUtils.remove(KEY_USER_AVATAR);
        SPStaticUtils.remove(KEY_IS_FULL_BASE_INFO);
        SPStaticUtils.remove(KEY_HOST_CERTIFICATION_STATE);
        SPStaticUtils.remove(KEY_IS_ANCHOR);
        SPStaticUtils.remove(KEY_USER_PHONE);
        // Clearing the token is what makes isLogin return false after this call.
        SPStaticUtils.remove(KEY_USER_TOKEN);
        SPStaticUtils.remove(KEY_USER_NIM_ACCID);
        SPStaticUtils.remove(KEY_USER_NIM_TOKEN);
        SPStaticUtils.remove(KEY_IS_CHATTING_ACCID);
        SPStaticUtils.remove(KEY_IS_CHATTING_NAME);
        SPStaticUtils.remove(KEY_IS_CHATTING_UID);
        SPStaticUtils.remove(KEY_IS_CHATTING_SEX);
        SPStaticUtils.remove(KEY_IS_SHOW_ONE_KEY_MATCH);
        SPStaticUtils.remove(KEY_IS_AUTO_ANSWER_PHONE);
    }

    /**
     * SharedPreferences throws ClassCastException if a key holds another type, so each key must
     * always be written with the same type its getter reads. With no stored value, the library's
     * getInt(key) falls back to -1, not 0.
     */
    public static int getUserId() {
        return SPStaticUtils.getInt(KEY_USER_ID);
    }

    public static void setUserId(int userId) {
        SPStaticUtils.put(KEY_USER_ID, userId);
    }

    /**
     * With no stored value, the string getters fall back to an empty string rather than null.
     */
    public static String getUserName() {
        return SPStaticUtils.getString(KEY_USER_NAME);
    }

    public static void setUserName(String userName) {
        SPStaticUtils.put(KEY_USER_NAME, userName);
    }

    /**
     * Stored as an int, so it gets the same -1 fallback as the user ID when unset.
     */
    public static int getUserSex() {
        return SPStaticUtils.getInt(KEY_USER_SEX);
    }

    public static void setUserSex(int userSex) {
        SPStaticUtils.put(KEY_USER_SEX, userSex);
    }

    public static String getUserAvatar() {
        return SPStaticUtils.getString(KEY_USER_AVATAR);
    }

    public static void setUserAvatar(String userAvatar) {
        SPStaticUtils.put(KEY_USER_AVATAR, userAvatar);
    }

    public static String getUserPhone() {
        return SPStaticUtils.getString(KEY_USER_PHONE);
    }

    public static void setUserPhone(String userPhone) {
        SPStaticUtils.put(KEY_USER_PHONE, userPhone);
    }

    /**
     * isLogin reads this value. It is empty before any setUserToken call and after removeAllData.
     */
    public static String getUserToken() {
        return SPStaticUtils.getString(KEY_USER_TOKEN);
    }


    public static void setUserToken(String userToken) {
        SPStaticUtils.put(KEY_USER_TOKEN, userToken);
    }

    public static String getUserNimAccid() {
        return SPStaticUtils.getString(KEY_USER_NIM_ACCID);
    }

    public static void setUserNimAccid(String nimAccid) {
        SPStaticUtils.put(KEY_USER_NIM_ACCID, nimAccid);
    }

    public static String getUserNimToken() {
        return SPStaticUtils.getString(KEY_USER_NIM_TOKEN);
    }

    public static void setUserNimToken(String nimToken) {
        SPStaticUtils.put(KEY_USER_NIM_TOKEN, nimToken);
    }

    public static String getIsChattingAccid() {
        return SPStaticUtils.getString(KEY_IS_CHATTING_ACCID);
    }

    public static void setIsChattingAccid(String isChattingAccid) {
        SPStaticUtils.put(KEY_IS_CHATTING_ACCID, isChattingAccid);
    }


    public static String getUserImei() {
        return SPStaticUtils.getString(KEY_USER_IMEI);
    }

    public static void setUserImei(String userImei) {
        SPStaticUtils.put(KEY_USER_IMEI, userImei);
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        // Returns true only when a non-empty token is stored. For example, it returns false with
        // nothing saved, after setUserToken(""), or after removeAllData.
        return getUserToken() != null && !TextUtils.isEmpty(getUserToken());
    }

    public static boolean getIsFullBaseInfo() {
        // getBoolean falls back to false, so a fresh install reads as not having full base info.
        return SPStaticUtils.getBoolean(KEY_IS_FULL_BASE_INFO);
    }

    public static void setIsFullBaseInfo(boolean isFullBaseInfo) {
        SPStaticUtils.put(KEY_IS_FULL_BASE_INFO, isFullBaseInfo);
    }

    public static String getHostCertificationState() {
        // Stored as a String, and no parsing happens here.
        return SPStaticUtils.getString(KEY_HOST_CERTIFICATION_STATE);
    }

    public static void setHostCertificationState(String certificationState) {
        SPStaticUtils.put(KEY_HOST_CERTIFICATION_STATE, certificationState);
    }

    /**
     * This is a String here, while UserAccountInfo.isAnchor is an int, so a value copied between
     * them needs conversion.
     */
    public static String getIsAnchor() {
        return SPStaticUtils.getString(KEY_IS_ANCHOR);
    }

    public static void setIsAnchor(String isAnchor) {
        SPStaticUtils.put(KEY_IS_ANCHOR, isAnchor);
    }

    /**
     * Falls back to false when unset. removeAllData clears it, so it reads false after logout.
     */
    public static boolean getIsShowOneKeyMatch() {
        return SPStaticUtils.getBoolean(KEY_IS_SHOW_ONE_KEY_MATCH);
    }

    public static void setIsShowOneKeyMatch(boolean isShowOneKeyMatch) {
        SPStaticUtils.put(KEY_IS_SHOW_ONE_KEY_MATCH, isShowOneKeyMatch);
    }

    /**
     * Both timestamps are stored as strings, and nothing here compares or parses them.
     */
    public static String getOldTimeStamp() {
        return SPStaticUtils.getString(KEY_OLD_TIME_STAMP);
    }

    public static void setOldTimeStamp(String oldTimeStamp) {
        SPStaticUtils.put(KEY_OLD_TIME_STAMP, oldTimeStamp);
    }

    public static String getCurTimeStamp() {
        return SPStaticUtils.getString(KEY_CUR_TIME_STAMP);
    }

    public static void setCurTimeStamp(String curTimeStamp) {
        SPStaticUtils.put(KEY_CUR_TIME_STAMP, curTimeStamp);
    }

    /**
     * Falls back to false when unset, and removeAllData clears it.
     */
    public static boolean getIsAutoAnswerPhone() {
        return SPStaticUtils.getBoolean(KEY_IS_AUTO_ANSWER_PHONE);
    }

    public static void setIsAutoAnswerPhone(boolean isAutoAnswerPhone) {
        SPStaticUtils.put(KEY_IS_AUTO_ANSWER_PHONE, isAutoAnswerPhone);
    }

    /**
     * Kept as one string. Any splitting or parsing is left to the caller.
     */
    public static String getBadWords() {
        return SPStaticUtils.getString(KEY_BAD_WORDS);
    }

    public static void setBadWords(String badWords) {
        SPStaticUtils.put(KEY_BAD_WORDS, badWords);
    }

    /**
     * Kept as one opaque string, and it is not cleared on logout.
     */
    public static String getInitData() {
        return SPStaticUtils.getString(KEY_INIT_DATA);
    }

    public static void setInitData(String initData) {
        SPStaticUtils.put(KEY_INIT_DATA, initData);
    }

    public static String getIsChattingName() {
        return SPStaticUtils.getString(KEY_IS_CHATTING_NAME);
    }

    public static void setIsChattingName(String isChattingName) {
        SPStaticUtils.put(KEY_IS_CHATTING_NAME, isChattingName);
    }

    /**
     * Stored as an int here, while UserAccountInfo.chatUid is a String.
     */
    public static int getIsChattingUid() {
        return SPStaticUtils.getInt(KEY_IS_CHATTING_UID);
    }

    public static void setIsChattingUid(int isChattingUid) {
        SPStaticUtils.put(KEY_IS_CHATTING_UID, isChattingUid);
    }

    public static int getIsChattingSex() {
        return SPStaticUtils.getInt(KEY_IS_CHATTING_SEX);
    }

    public static void setIsChattingSex(int isChattingSex) {
        SPStaticUtils.put(KEY_IS_CHATTING_SEX, isChattingSex);
    }

    /**
     * Neither pay ID is cleared by removeAllData, so both persist across logins.
     */
    public static String getWechatPayAppId() {
        return SPStaticUtils.getString(KEY_WECHAT_PAY_APP_ID);
    }

    public static void setWechatPayAppId(String payAppId) {
        SPStaticUtils.put(KEY_WECHAT_PAY_APP_ID, payAppId);
    }

    public static String getServicePayId() {
        return SPStaticUtils.getString(KEY_SERVICE_PAY_ID);
    }

    public static void setServicePayId(String servicePayId) {
        SPStaticUtils.put(KEY_SERVICE_PAY_ID, servicePayId);
    }
}
