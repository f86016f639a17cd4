// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): login without a server.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * Login succeeds for a non-empty account and token and fails with code 302 otherwise; the
 * callback runs on the main looper.
 */
public class AuthService {

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return new AbortableFuture<LoginInfo>() {
            @Override
            public void setCallback(final RequestCallback<LoginInfo> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
                            callback.onSuccess(info);
                        } else {
                            callback.onFailed(302);
                        }
                    }
                });
            }
        };
    }
}
