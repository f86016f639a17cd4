// Stand-in for OkGo 3 (com.lzy.okgo): form POSTs through OkHttp 3.12, callbacks on the main thread.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Request headers in insertion order; a later put of the same key replaces the value.
 */
public class HttpHeaders {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        mHeaders.put(key, value);
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return mHeaders.entrySet();
    }
}
