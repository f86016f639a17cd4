// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): builds messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Builds messages to hand to {@link MsgService}. The stand-in keeps only the session id; the image
 * itself is not stored.
 */
public class MessageBuilder {

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new IMMessage(sessionId);
    }
}
