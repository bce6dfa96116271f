package com.teltavia.beibei.webview.model;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the web engine (X5, QbSdk) once for the app and logs whether pages run in its own core
 * or in the system web view.
 */
public class APIWebviewTBS {

    private static final String TAG = "APIWebviewTBS";
    private static volatile APIWebviewTBS instance;

    private volatile boolean starting;

    private APIWebviewTBS() {
    }

    public static APIWebviewTBS getAPIWebview() {
        if (instance == null) {
            synchronized (APIWebviewTBS.class) {
                if (instance == null) {
                    instance = new APIWebviewTBS();
                }
            }
        }
        return instance;
    }

    /** Starts the engine with the application context; a second call while it starts does nothing. */
    public void initTbs(Context context) {
        if (starting || QbSdk.isTbsCoreInited()) {
            return;
        }
        starting = true;
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d(TAG, "web core started");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                starting = false;
                Log.d(TAG, isX5Core ? "pages use the X5 core" : "pages use the system web view");
            }
        });
    }
}
