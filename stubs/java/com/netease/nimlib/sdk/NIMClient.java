// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-process services, no network.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance of each service class.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                // Services here are classes built once through their no-argument constructor,
                // while in the NIM SDK they are interfaces whose implementation the SDK supplies.
                service = clazz.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no stand-in service " + clazz.getName(), e);
            }
            SERVICES.put(clazz, service);
        }
        return clazz.cast(service);
    }

    /**
     * Stand-in trigger for a notification arriving from the server: hands it to every registered
     * observer on the calling thread.
     */
    public static void deliverCustomNotification(CustomNotification notification) {
        getService(MsgServiceObserve.class).deliver(notification);
    }
}
