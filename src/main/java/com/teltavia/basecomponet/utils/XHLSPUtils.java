package com.teltavia.basecomponet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's simple settings (agreements given, push switch...), in one SharedPreferences file
 * readable from anywhere once the app has started: the file SPreferencesmyy uses, since the app
 * writes a key through one and reads it through the other (KET_UMENG, KEY_PRIVACY_JPUSH_IS_SHOWED).
 */
public class XHLSPUtils {

    private static final String NAME = "save_shared_data";
    private static volatile XHLSPUtils instance;

    private XHLSPUtils() {
    }

    public static XHLSPUtils getInstance() {
        if (instance == null) {
            synchronized (XHLSPUtils.class) {
                if (instance == null) {
                    instance = new XHLSPUtils();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** false when never set. */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /** "" when never set. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }
}
