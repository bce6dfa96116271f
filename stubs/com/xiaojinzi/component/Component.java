/* Stand-in for the component router library's entry point (com.xiaojinzi.component.Component):
   keeps the Application that service modules are created with. */
package com.xiaojinzi.component;

import android.app.Application;

public final class Component {

    private static volatile Application application;

    private Component() {
    }

    /** Call once from Application.onCreate, before ModuleManager registers any module. */
    public static void init(Application app) {
        if (app == null) {
            throw new IllegalArgumentException("application is null");
        }
        application = app;
    }

    public static boolean isInit() {
        return application != null;
    }

    public static Application getApplication() {
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("Component.init(application) has not been called");
        }
        return app;
    }
}
