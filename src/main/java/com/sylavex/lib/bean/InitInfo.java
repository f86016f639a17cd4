/*
 * Holds startup configuration as a plain mutable bean with paired accessors and no validation.
 * Every field stays null, false or 0 until its setter runs.
 */
package com.sylavex.lib.bean;

public class InitInfo {
    /**
     * The only upper-case field name. Its accessors are getIMEI and setIMEI, which makes the bean
     * property name IMEI.
     */
    private String IMEI;

    private String qqService;
    private String weixinService;

    private String phoneService;

    private String commonServiceAccid;
    private String noticeServiceAccid;
    /**
     * The getter is isAuditing() and the setter is setAuditing(), so bean-style tools see the
     * property as auditing, not isAuditing.
     */
    private boolean isAuditing;//true审核中 false正常
    /**
     * This is an int despite its name, and it defaults to 0.
     */
    private int clearMessageList;
    /**
     * Kept as a single String rather than a collection, so any separator is decided by whoever
     * fills it.
     */
    private String clearMessageYunxinAccids;


    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getQqService() {
        return qqService;
    }

    public void setQqService(String qqService) {
        this.qqService = qqService;
    }

    public String getWeixinService() {
        return weixinService;
    }

    public void setWeixinService(String weixinService) {
        this.weixinService = weixinService;
    }

    public String getPhoneService() {
        return phoneService;
    }

    public void setPhoneService(String phoneService) {
        this.phoneService = phoneService;
    }

    public String getCommonServiceAccid() {
        return commonServiceAccid;
    }

    public void setCommonServiceAccid(String commonServiceAccid) {
        this.commonServiceAccid = commonServiceAccid;
    }

    public String getNoticeServiceAccid() {
        return noticeServiceAccid;
    }

    public void setNoticeServiceAccid(String noticeServiceAccid) {
        this.noticeServiceAccid = noticeServiceAccid;
    }

    public boolean isAuditing() {
        return isAuditing;
    }

    public void setAuditing(boolean auditing) {
        isAuditing = auditing;
    }

    public int getClearMessageList() {
        return clearMessageList;
    }

    public void setClearMessageList(int clearMessageList) {
        this.clearMessageList = clearMessageList;
    }

    public String getClearMessageYunxinAccids() {
        return clearMessageYunxinAccids;
    }

    public void setClearMessageYunxinAccids(String clearMessageYunxinAccids) {
        this.clearMessageYunxinAccids = clearMessageYunxinAccids;
    }
}
