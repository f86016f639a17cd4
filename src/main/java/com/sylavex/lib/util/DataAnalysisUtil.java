/*
 * One shared Gson instance turns JSON text into beans. Parse errors are swallowed, so callers test
 * for null or an empty list instead of catching exceptions.
 */
package com.sylavex.lib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON text to beans with Gson. Bad input never throws: a bean reads as null, a list as empty.
 */
public class DataAnalysisUtil {

    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson mGson = new Gson();

    /**
     * Null for null, empty or invalid JSON.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Gson returns null for empty text or "null" and throws JsonSyntaxException for
            // malformed text; all of these end as null here.
            return mGson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A JSON array of cls objects; never null (empty for null or invalid JSON).
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        ArrayList<T> list = null;
        if (json != null) {
            try {
                // getParameterized builds ArrayList<cls> at run time, because the erased T cannot
                // be named in a TypeToken subclass; without it the items would come back as maps.
                list = mGson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        // Empty text or "null" also gives null from Gson, so those cases end up empty too. A JSON
        // object where an array is expected throws and likewise gives an empty list.
        return list == null ? new ArrayList<T>() : list;
    }
}
