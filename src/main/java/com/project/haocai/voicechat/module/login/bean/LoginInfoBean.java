/*
 * Read-only holder with getters only, so its fields are set only by reflective filling of the
 * reply; a key absent from the data leaves its string null and needFullBaseInfo false.
 */
package com.project.haocai.voicechat.module.login.bean;

/**
 * Data of the login submit request: the session token, the chat account and its token, and
 * whether the profile still has to be completed.
 */
public class LoginInfoBean {
    private String token;
    private String yunxinAccid;
    private String yunxinToken;
    private boolean needFullBaseInfo;

    public String getToken() {
        return token;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public boolean isNeedFullBaseInfo() {
        return needFullBaseInfo;
    }
}
