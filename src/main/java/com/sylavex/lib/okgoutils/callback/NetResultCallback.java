/*
 * A callback split by outcome. Both methods take only strings, so callers parse the data
 * themselves, for example with DataAnalysisUtil.
 */
package com.sylavex.lib.okgoutils.callback;

/**
 * Result of one NetRequestUtils request. onSuccess gets the envelope's data as JSON text; onFail
 * gets the result code as a string ("99999" for a transport failure) and the server's message.
 */
public interface NetResultCallback {

    void onSuccess(String data);

    void onFail(String errorCode, String errorMsg);
}
