package com.teltavia.x5webviewcomponent;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.teltavia.basecomponet.service.x5webviewcomponent.WebComponentService;
import com.teltavia.beibei.webview.model.IntentManager;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xiaojinzi.component.support.SingletonCallable;

/**
 * The web-page service: pages open in the app's X5 browser screen (IntentManager) with its title
 * bar shown, on top of the screen in front.
 */
public class WebComponentServiceImpl implements WebComponentService {

    /** Registers the service with ServiceManager. */
    public static void register() {
        ServiceManager.register(WebComponentService.class, new SingletonCallable<WebComponentService>() {
            @Override
            protected WebComponentService getRaw() {
                return new WebComponentServiceImpl();
            }
        });
    }

    @Override
    public void openWebActivity(String url, String title) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) {
            Log.w("WebComponentService", "no screen to open " + url + " from");
            return;
        }
        IntentManager.intentToX5WebView(top, IntentManager.nothideTopAndBottom(title == null ? "" : title),
                IntentManager.setInfoUrl(url));
    }
}
