/*
 * Both getters read the current display metrics from the given context's resources through one
 * private helper.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Size of the screen in pixels. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The context must not be null, or this throws NullPointerException.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
