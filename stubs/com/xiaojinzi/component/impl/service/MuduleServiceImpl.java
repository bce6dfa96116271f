/* Stand-in for the component router library's base of the generated service classes
   (com.xiaojinzi.component.impl.service.MuduleServiceImpl, spelled as the library spells it):
   a module that registers its services in onCreate and removes them in onDestroy. */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

public abstract class MuduleServiceImpl {

    private Application application;

    public abstract String getHost();

    /** Subclasses call super first, then register their services. */
    public void onCreate(Application application) {
        this.application = application;
    }

    /** Subclasses call super, then unregister their services. */
    public void onDestroy() {
        this.application = null;
    }

    /** The Application the module was created with, or null when it isn't running. */
    public Application getApplication() {
        return application;
    }
}
