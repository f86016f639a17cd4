// Stand-in for the UpYun SDK (com.upyun.library): upload progress.
package com.upyun.library.listener;

/**
 * Called on the main thread with the bytes stored so far and the file's length.
 */
public interface UpProgressListener {

    void onRequestProgress(long bytesWrite, long contentLength);
}
