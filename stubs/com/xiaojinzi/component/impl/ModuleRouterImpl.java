/* Stand-in for the component router library's base of the generated router classes
   (com.xiaojinzi.component.impl.ModuleRouterImpl): a module's host and its "host/path" routes,
   filled by initMap(). */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModuleRouterImpl {

    protected final Map<String, RouterBean> routerBeanMap = new LinkedHashMap<String, RouterBean>();

    private boolean initialized;

    public abstract String getHost();

    /** Subclasses call super first, then put their routes. */
    public void initMap() {
        routerBeanMap.clear();
    }

    /** The routes of this module, keyed "host/path"; initMap() runs on first use. */
    public synchronized Map<String, RouterBean> getRouterMap() {
        if (!initialized) {
            initMap();
            initialized = true;
        }
        return Collections.unmodifiableMap(routerBeanMap);
    }
}
