/*
 * A read-only holder whose values are used as one set: policy and sign go together, and dir gives
 * the folder part of the stored path.
 */
package com.sylavex.lib.bean;

/**
 * Data of /v1/upyun/getSignData: the signed policy for one UpYun form upload and the folder the
 * file is stored under.
 */
public class UpaiyunInfo {

    private String policy;
    private String operator;
    private String sign;
    private String dir;

    public String getPolicy() {
        return policy;
    }

    public String getOperator() {
        return operator;
    }

    public String getSign() {
        return sign;
    }

    public String getDir() {
        return dir;
    }
}
