// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a custom notification with a text content.
package com.netease.nimlib.sdk.msg.model;

/**
 * A notification whose content is a text (JSON in this app).
 */
public class CustomNotification {

    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
