// Stand-in for NIM UIKit (com.netease.nim.uikit): the chat screen is not available here; the request is recorded.
package com.netease.nim.uikit.api;

import android.content.Context;

/**
 * Records which one-to-one chat was asked for instead of opening the chat screen.
 */
public class NimUIKit {

    private static volatile String sLastP2PAccount;

    public static void startP2PSession(Context context, String account) {
        sLastP2PAccount = account;
    }

    /** Stand-in only: the account of the last chat asked for, or null. */
    public static String getLastP2PAccount() {
        return sLastP2PAccount;
    }
}
