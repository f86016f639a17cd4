// Stand-in for OkGo 3 (com.lzy.okgo): form POSTs through OkHttp 3.12, callbacks on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form POST: tag, headers and parameters, then {@link #execute(Callback)} sends it.
 */
public class PostRequest {

    private final String mUrl;
    private Object mTag;
    private HttpHeaders mHeaders = new HttpHeaders();
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostRequest headers(HttpHeaders headers) {
        // Replaces the whole header set here, while OkGo merges the given headers into those
        // already on the request.
        mHeaders = headers;
        return this;
    }

    /**
     * A null map adds nothing; a null value is sent as an empty string.
     */
    public PostRequest params(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    /**
     * Sends the request. A 2xx answer goes to onSuccess with the body; any other status or an IO
     * failure goes to onError with the exception. Both run on the main looper.
     */
    public void execute(final Callback<String> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(mUrl).post(body.build()).tag(mTag);
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<String>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(callback, new Response<>(text, null));
                    } else {
                        deliver(callback, new Response<String>(text,
                                new IOException("HTTP " + response.code() + " " + response.message())));
                    }
                } catch (IOException e) {
                    deliver(callback, new Response<String>(null, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Callback<String> callback, final Response<String> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
