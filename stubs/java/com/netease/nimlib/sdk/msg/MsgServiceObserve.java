// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): observers of incoming custom notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers observers of custom notifications; {@code NIMClient.deliverCustomNotification} feeds them.
 */
public class MsgServiceObserve {

    private final List<Observer<CustomNotification>> mObservers = new ArrayList<>();

    public synchronized void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        mObservers.remove(observer);
        if (register) {
            mObservers.add(observer);
        }
    }

    /** Hands the notification to every registered observer on the calling thread. */
    public void deliver(CustomNotification notification) {
        List<Observer<CustomNotification>> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        for (Observer<CustomNotification> observer : observers) {
            observer.onEvent(notification);
        }
    }
}
