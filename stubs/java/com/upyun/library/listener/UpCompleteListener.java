// Stand-in for the UpYun SDK (com.upyun.library): the end of an upload.
package com.upyun.library.listener;

/**
 * Called once on the main thread: success and the result text (JSON), or failure and a message.
 */
public interface UpCompleteListener {

    void onComplete(boolean isSuccess, String result);
}
