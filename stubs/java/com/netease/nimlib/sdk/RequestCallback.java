// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the outcome of an asynchronous call.
package com.netease.nimlib.sdk;

/**
 * Exactly one method is called when the request ends.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
