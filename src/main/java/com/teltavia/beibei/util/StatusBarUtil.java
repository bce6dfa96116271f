package com.teltavia.beibei.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen: light (white bar, dark icons) for the app's usual white
 * pages, or dark (black bar, light icons) for the black reading theme. Screens that set it up are
 * also followed as the screen in front (BaseTools.watchActivity).
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setStatusBar(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        BaseTools.getInstance().watchActivity(activity);
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (light) {
            // Before M the icons are always light: a grey bar keeps them readable.
            window.setStatusBarColor(Color.GRAY);
        } else {
            window.setStatusBarColor(Color.BLACK);
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
