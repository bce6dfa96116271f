/* Stand-in for the share and sign-in service's entry point (com.umeng.socialize.UMShareAPI).
   No share service and no platform client app (WeChat, QQ, Weibo) are present here, so a share
   or sign-in reports onStart and then onError saying so; nothing is shared and nobody signs in. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;

    private UMShareAPI() {
    }

    /** One instance per process; a null context is allowed (e.g. a detached fragment's). */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        if (context != null && instance.appContext == null) {
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    /** No platform client app can be reached through this stand-in, so none counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Third-party sign-in with profile: answers through onError that the platform's app is not here. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportAuth(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Third-party authorisation: answers through onError that the platform's app is not here. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportAuth(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /**
     * Results come back here only from a platform app that a share or sign-in opened. This
     * stand-in never opens one (each request is answered at once), so no request is waiting
     * for the result and it is only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + "/" + resultCode + ": no share or sign-in is waiting");
    }

    void share(Activity activity, ShareAction action, final UMShareListener listener) {
        final SHARE_MEDIA platform = action.getPlatform();
        Log.i(TAG, "share to " + platform + " of " + action.describeContent() + ": " + noAppMessage(platform));
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Throwable error = new IllegalStateException(noAppMessage(platform) + "; nothing was shared");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, error);
            }
        });
    }

    private void reportAuth(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        Log.i(TAG, "sign-in with " + platform + ": " + noAppMessage(platform));
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Throwable error = new IllegalStateException(noAppMessage(platform) + "; sign-in is not possible");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, error);
            }
        });
    }

    private static String noAppMessage(SHARE_MEDIA platform) {
        String keys = platform != null && PlatformConfig.isConfigured(platform) ? "keys are set" : "no keys are set";
        return "No " + platform + " client app is installed and no share service is reachable (" + keys + ")";
    }
}
