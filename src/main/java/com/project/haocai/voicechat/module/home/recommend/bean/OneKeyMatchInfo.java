/*
 * Data holder with a single count, read through its getter.
 */
package com.project.haocai.voicechat.module.home.recommend.bean;

/**
 * Answer of the one-key match request: how many users the invitation went to.
 */
public class OneKeyMatchInfo {
    private int sendedCount;

    public int getSendedCount() {
        return sendedCount;
    }
}
