/* Stand-in for the component router library's service registry
   (com.xiaojinzi.component.impl.service.ServiceManager): services looked up by their interface,
   made by the Callable the owning module registered. */
package com.xiaojinzi.component.impl.service;

import android.util.Log;

import com.xiaojinzi.component.support.Callable;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {

    private static final Map<Class<?>, Callable<?>> SERVICES = new HashMap<Class<?>, Callable<?>>();

    private ServiceManager() {
    }

    public static synchronized <T> void register(Class<T> type, Callable<? extends T> callable) {
        if (type == null || callable == null) {
            throw new IllegalArgumentException("type and callable are required");
        }
        if (SERVICES.containsKey(type)) {
            Log.w("Router", "service " + type.getName() + " registered again: the new one replaces it");
        }
        SERVICES.put(type, callable);
    }

    public static synchronized void unregister(Class<?> type) {
        SERVICES.remove(type);
    }

    /** The service for this interface, or null when no running module provides it. */
    public static <T> T get(Class<T> type) {
        Callable<?> callable;
        synchronized (ServiceManager.class) {
            callable = SERVICES.get(type);
        }
        if (callable == null) {
            Log.w("Router", "no service registered for " + (type == null ? null : type.getName()));
            return null;
        }
        return type.cast(callable.get());
    }
}
