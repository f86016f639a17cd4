/*
 * A static holder for the signed-in user's chat account, with one value for the whole process. It
 * is null until setAccount is called and is replaced by each later call.
 */
package com.project.haocai.voicechat.support.nimConfig;

/**
 * Keeps the chat account of the signed-in user for the chat screens.
 */
public class NimCache {
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimCache.account = account;
    }
}
