package com.teltavia.beibei.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Throttles repeated reports: a report of the same kind (the same calling method) for the same
 * key within 2 seconds of the last one that went through is intercepted. Different reports are
 * timed apart, since callers pass the same key (the appId) for all of them: reading points and
 * the visit log go out together when an article opens. Also gives day stamps to compare dates
 * as text.
 */
public class InterceptForTimeUtil {

    private static final long INTERVAL_MS = 2000;
    private static volatile InterceptForTimeUtil instance;

    private final Map<String, Long> lastTimes = new HashMap<>();

    private InterceptForTimeUtil() {
    }

    public static InterceptForTimeUtil getInstance() {
        if (instance == null) {
            synchronized (InterceptForTimeUtil.class) {
                if (instance == null) {
                    instance = new InterceptForTimeUtil();
                }
            }
        }
        return instance;
    }

    /** True when the last report of the caller's kind for key that went through was less than 2 s ago. */
    public synchronized boolean isInterceptTime(String key) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String k = caller.getClassName() + "." + caller.getMethodName() + ":" + (key == null ? "" : key);
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(k);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastTimes.put(k, now);
        return false;
    }

    /** The day of a time in ms as "yyyyMMdd" (sorts like the dates). */
    public String timeForDayStamp(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(timeMillis));
    }
}
