/*
 * Has only a getter, so payString stays null unless it is filled reflectively.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * Signed order string for the Alipay SDK, from /v1/pay/alipayPay.
 */
public class AlipayInfo {
    private String payString;

    public String getPayString() {
        return payString;
    }
}
