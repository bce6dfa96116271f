/* Stand-in for the X5 browser engine's QbSdk (com.tencent.smtt.sdk): engine start-up. The X5 core
 * is not here; pages run in the system android.webkit.WebView, which needs no loading, so start-up
 * finishes at once on the main thread and reports that the system core is used. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core is false when pages run in the system WebView. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreInited = true;
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }

    /** True once initX5Environment has finished. */
    public static boolean isTbsCoreInited() {
        return coreInited;
    }
}
