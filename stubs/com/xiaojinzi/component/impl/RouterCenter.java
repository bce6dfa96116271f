/* Stand-in for the component router library's route table (com.xiaojinzi.component.impl.RouterCenter):
   the routes of the registered modules, and one shared instance per interceptor class. */
package com.xiaojinzi.component.impl;

import android.content.Context;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class RouterCenter {

    private static final Map<String, ModuleRouterImpl> MODULES = new HashMap<String, ModuleRouterImpl>();
    private static final Map<String, RouterBean> ROUTES = new HashMap<String, RouterBean>();
    private static final Map<Class<?>, RouterInterceptor> INTERCEPTORS = new HashMap<Class<?>, RouterInterceptor>();

    private RouterCenter() {
    }

    public static synchronized void register(ModuleRouterImpl module) {
        unregister(module.getHost());
        MODULES.put(module.getHost(), module);
        ROUTES.putAll(module.getRouterMap());
    }

    public static synchronized void unregister(String host) {
        ModuleRouterImpl old = MODULES.remove(host);
        if (old != null) {
            for (String key : old.getRouterMap().keySet()) {
                ROUTES.remove(key);
            }
        }
    }

    public static synchronized boolean isRegistered(String host) {
        return MODULES.containsKey(host);
    }

    /** The route registered under "host/path", or null. */
    public static synchronized RouterBean find(String host, String path) {
        return ROUTES.get(host + "/" + path);
    }

    /** The shared instance of an interceptor class, created on first use. */
    public static synchronized RouterInterceptor interceptor(Class<? extends RouterInterceptor> type, Context context)
            throws Exception {
        RouterInterceptor found = INTERCEPTORS.get(type);
        if (found == null) {
            found = create(type, context);
            INTERCEPTORS.put(type, found);
        }
        return found;
    }

    private static RouterInterceptor create(Class<? extends RouterInterceptor> type, Context context) throws Exception {
        Context appContext = Component.isInit() ? Component.getApplication()
                : (context == null ? null : context.getApplicationContext());
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isAssignableFrom(Context.class) && appContext != null) {
                c.setAccessible(true);
                return (RouterInterceptor) c.newInstance(appContext);
            }
        }
        Constructor<? extends RouterInterceptor> noArg = type.getDeclaredConstructor();
        noArg.setAccessible(true);
        return noArg.newInstance();
    }
}
