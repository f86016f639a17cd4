// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): session types.
package com.netease.nimlib.sdk.msg.constant;

/**
 * The kind of session a message belongs to; only one-to-one here.
 */
public enum SessionTypeEnum {
    /**
     * NIM's SessionTypeEnum also has Team, ChatRoom and other kinds.
     */
    P2P
}
