// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): sending keeps the message instead of delivering it.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every sent message, in order.
 */
public class MsgService {

    private final List<IMMessage> mSent = new ArrayList<>();

    /**
     * Returns nothing here, while the NIM SDK returns an InvocationFuture for the send result.
     */
    public synchronized void sendMessage(IMMessage message, boolean resend) {
        mSent.add(message);
    }

    /** Stand-in only: the messages sent so far. */
    public synchronized List<IMMessage> getSentMessages() {
        return new ArrayList<>(mSent);
    }
}
