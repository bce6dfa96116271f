/*
 * Registers ShellImpl as the ShellService implementation with ServiceManager when the mainshell
 * module is created. It unregisters the same ShellService key when the module is destroyed.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.xiaojinzi.component.support.SingletonCallable;

public final class MainshellServiceGenerated extends MuduleServiceImpl {

    @Override
    public String getHost() {
        return "mainshell";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // getRaw builds a new ShellImpl on every call. The SingletonCallable wrapper, not this
        // code, decides how often getRaw is invoked.
        ServiceManager.register(
            ShellService.class,
            new SingletonCallable<com.teltavia.beibei.util.ShellImpl>() {
                @Override
                protected com.teltavia.beibei.util.ShellImpl getRaw() {
                    return new com.teltavia.beibei.util.ShellImpl();
                }
            }
        );
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(
            ShellService.class
        );
    }

  
}
