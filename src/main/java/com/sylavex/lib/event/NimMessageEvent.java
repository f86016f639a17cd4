/*
 * An immutable carrier posted on the event bus. Subscribers must treat a null getImMessage as the
 * close signal, not as a message.
 */
package com.sylavex.lib.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * EventBus event after a gift was sent (carrying its image message) or when the gift or pay flow
 * closes (null message).
 */
public class NimMessageEvent {

    private IMMessage mImMessage;

    public NimMessageEvent(IMMessage imMessage) {
        this.mImMessage = imMessage;
    }

    public IMMessage getImMessage() {
        return mImMessage;
    }
}
