// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): an event observer.
package com.netease.nimlib.sdk;

/**
 * Receives events it was registered for.
 */
public interface Observer<T> {

    void onEvent(T t);
}
