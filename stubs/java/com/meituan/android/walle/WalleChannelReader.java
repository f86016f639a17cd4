// Stand-in for Walle (com.meituan.android.walle): the APK carries no channel.
package com.meituan.android.walle;

import android.content.Context;

/**
 * Reads the channel written into the APK; there is none here.
 */
public class WalleChannelReader {

    /** Always null: no channel information. */
    public static ChannelInfo getChannelInfo(Context context) {
        // The context is ignored here, while Walle reads the channel from the installed APK it
        // leads to.
        return null;
    }
}
