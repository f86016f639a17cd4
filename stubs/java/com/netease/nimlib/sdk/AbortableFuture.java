// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a pending call's result.
package com.netease.nimlib.sdk;

/**
 * Receives the result of a pending call through the callback set on it.
 */
public interface AbortableFuture<T> {

    /**
     * NIM's AbortableFuture also has abort(); it is absent here.
     */
    void setCallback(RequestCallback<T> callback);
}
