/*
 * An envelope bean parsed once per response. Callers check getCode and pass getData().toString()
 * on to bean parsing. That works alike for objects, arrays and strings, because the tree keeps the
 * JSON form.
 */
package com.sylavex.lib.okgoutils.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * Server envelope {"code":0,"msg":"","data":...}. data is kept as a Gson tree, so its toString is
 * the JSON text of the object, array or string the server sent.
 */
public class BaseResponse {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Never null: a missing or null data reads as JsonNull, whose toString is "null".
     */
    public JsonElement getData() {
        // Returning JsonNull means callers can call toString on the data of any response without a
        // null check.
        return data == null ? JsonNull.INSTANCE : data;
    }
}
