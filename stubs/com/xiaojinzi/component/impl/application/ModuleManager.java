/* Stand-in for the component router library's module registry
   (com.xiaojinzi.component.impl.application.ModuleManager): loads, for each host name, the generated
   classes com.xiaojinzi.component.impl.<Host>RouterGenerated (routes) and
   com.xiaojinzi.component.impl.service.<Host>ServiceGenerated (services), <Host> being the host
   with its first letter in upper case. */
package com.xiaojinzi.component.impl.application;

import android.util.Log;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.ModuleRouterImpl;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.service.MuduleServiceImpl;

import java.util.HashMap;
import java.util.Map;

public final class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<String, MuduleServiceImpl> services = new HashMap<String, MuduleServiceImpl>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void registerArr(String... hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            register(host);
        }
    }

    /** Registers the host's generated routes and starts its generated services. */
    public synchronized void register(String host) {
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("host is empty");
        }
        String prefix = Character.toUpperCase(host.charAt(0)) + host.substring(1);
        ModuleRouterImpl router = load("com.xiaojinzi.component.impl." + prefix + "RouterGenerated",
                ModuleRouterImpl.class);
        MuduleServiceImpl service = load("com.xiaojinzi.component.impl.service." + prefix + "ServiceGenerated",
                MuduleServiceImpl.class);
        if (router == null && service == null) {
            throw new IllegalArgumentException("no generated router or service class for host \"" + host + "\"");
        }
        if (router != null) {
            RouterCenter.register(router);
        }
        if (service != null && !services.containsKey(host)) {
            service.onCreate(Component.getApplication());
            services.put(host, service);
        }
        Log.d("Router", "module \"" + host + "\" registered");
    }

    /** Removes the host's routes and stops its services. */
    public synchronized void unregister(String host) {
        RouterCenter.unregister(host);
        MuduleServiceImpl service = services.remove(host);
        if (service != null) {
            service.onDestroy();
        }
    }

    private static <T> T load(String className, Class<T> base) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return base.cast(type.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
