// Stand-in for OkGo 3 (com.lzy.okgo): form POSTs through OkHttp 3.12, callbacks on the main thread.
package com.lzy.okgo.model;

/**
 * The body of an answer, or the exception that ended the request.
 */
public class Response<T> {

    private final T mBody;
    private final Throwable mException;

    public Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }
}
