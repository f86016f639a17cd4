// Stand-in for OkGo 3 (com.lzy.okgo): form POSTs through OkHttp 3.12, callbacks on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * A callback for a text body; errors are ignored unless overridden.
 */
public abstract class StringCallback implements Callback<String> {

    /**
     * Does nothing here, while OkGo's default onError prints the exception's stack trace.
     */
    @Override
    public void onError(Response<String> response) {
    }
}
