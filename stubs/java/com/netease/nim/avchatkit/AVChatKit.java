// Stand-in for NIM AVChatKit (com.netease.nim.avchatkit): calls are not available here; the request is recorded.
package com.netease.nim.avchatkit;

import android.content.Context;

/**
 * Records the last outgoing call asked for instead of starting it.
 */
public class AVChatKit {

    private static volatile String sLastCall;

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        sLastCall = account + "," + displayName + "," + callType + "," + source;
    }

    /** Stand-in only: "account,displayName,callType,source" of the last call, or null. */
    public static String getLastCall() {
        return sLastCall;
    }
}
