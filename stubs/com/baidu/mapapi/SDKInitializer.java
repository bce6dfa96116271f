/* Stand-in for the map service's set-up (com.baidu.mapapi.SDKInitializer): notes that the app
   initialised it; nothing else is needed, as locations come from the device (see LocationClient). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
