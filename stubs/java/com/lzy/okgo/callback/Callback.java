// Stand-in for OkGo 3 (com.lzy.okgo): form POSTs through OkHttp 3.12, callbacks on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Result of a request, called on the main thread.
 */
public interface Callback<T> {

    /**
     * OkGo's Callback also has start, finish, cache and progress methods; only these two exist
     * here.
     */
    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
