/*
 * A read-only bean with one field per pay request parameter, each held as text exactly as
 * received.
 */
package com.project.haocai.voicechat.module.mine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters of a WeChat PayReq, copied one to one. The JSON key "package" is a Java keyword, so
 * it is read into newPackage.
 */
public class WeChatPayParaInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Without this annotation the mapping would look for a JSON key "newPackage", and the field
     * would stay null.
     */
    @SerializedName("package")
    private String newPackage;
    private String noncestr;
    /**
     * Kept as text rather than a number, so it can be copied into the pay request without any
     * conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNewPackage() {
        return newPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
