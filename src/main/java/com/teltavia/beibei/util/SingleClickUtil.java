package com.teltavia.beibei.util;

/** Guards list taps against double taps: only the first tap within 800 ms counts. */
public class SingleClickUtil {

    private static final long MIN_INTERVAL_MS = 800;
    private static long lastClickTime;

    private SingleClickUtil() {
    }

    /** True when this tap comes at least 800 ms after the last one that counted. */
    public static synchronized boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
