/* Stand-in for the share service's SDK set-up (com.umeng.commonsdk.UMConfigure): notes that the app
   initialised it (and logs the key and channel when logging is on); no statistics, no network. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void preInit(Context context, String key, String channelName) {
        if (logEnabled) {
            Log.d(TAG, "preInit appKey=" + key + " channel=" + channelName);
        }
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        initialized = true;
        if (logEnabled) {
            Log.d(TAG, "init appKey=" + key + " channel=" + channelName + " deviceType=" + deviceType
                    + " (no share service is reachable here)");
        }
    }

    public static synchronized boolean isInit() {
        return initialized;
    }
}
