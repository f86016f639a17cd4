/*
 * A response bean that holds the pay parameters with the server pay id and type. Its fields are
 * only read after parsing.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * Answer of /v1/pay/wxpayPay: the WeChat pay request parameters, the server pay id, and the
 * pay type ("app" starts the WeChat SDK).
 */
public class WeChatPayInfo {
    private WeChatPayParaInfo params;
    private String payId;
    private String type;

    public WeChatPayParaInfo getParams() {
        return params;
    }

    public String getPayId() {
        return payId;
    }

    public String getType() {
        return type;
    }
}
