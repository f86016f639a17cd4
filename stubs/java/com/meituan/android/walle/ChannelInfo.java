// Stand-in for Walle (com.meituan.android.walle): channel information of an APK.
package com.meituan.android.walle;

/**
 * The channel name read from an APK.
 */
public class ChannelInfo {

    /**
     * Walle's ChannelInfo also carries an extra-info map; here only the channel is kept.
     */
    private final String mChannel;

    public ChannelInfo(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }
}
