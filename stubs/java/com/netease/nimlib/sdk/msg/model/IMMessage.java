// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a message (here a plain value class).
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

/**
 * A message to a session, with an optional extension map sent along with it.
 */
public class IMMessage {

    private final String mSessionId;
    private Map<String, Object> mRemoteExtension;

    public IMMessage(String sessionId) {
        mSessionId = sessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Map<String, Object> getRemoteExtension() {
        return mRemoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        mRemoteExtension = remoteExtension;
    }
}
