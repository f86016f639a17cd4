// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): login credentials.
package com.netease.nimlib.sdk.auth;

/**
 * An IM account and its token.
 */
public class LoginInfo {

    private final String mAccount;
    private final String mToken;

    public LoginInfo(String account, String token) {
        mAccount = account;
        mToken = token;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getToken() {
        return mToken;
    }
}
