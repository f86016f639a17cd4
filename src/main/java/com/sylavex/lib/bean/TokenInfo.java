/*
 * A read-only response bean that pairs the API token with the chat token; nothing here stores or
 * applies them.
 */
package com.sylavex.lib.bean;

/**
 * Data of /v1/login/refreshToken: the new API token and IM token.
 */
public class TokenInfo {

    private String token;
    private String yunxinToken;

    public String getToken() {
        return token;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }
}
