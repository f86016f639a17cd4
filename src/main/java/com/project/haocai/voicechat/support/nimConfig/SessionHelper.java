/*
 * A thin entry point to the chat UI kit: callers pass a context and a chat account, the kit opens
 * the chat screen, and nothing is stored here.
 */
package com.project.haocai.voicechat.support.nimConfig;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * Opens chat sessions through the chat UI kit.
 */
public class SessionHelper {

    /**
     * Opens the one-to-one chat with the given chat account.
     */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
