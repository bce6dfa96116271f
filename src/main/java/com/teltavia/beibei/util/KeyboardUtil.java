package com.teltavia.beibei.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard. */
public class KeyboardUtil {

    private KeyboardUtil() {
    }

    /** Hides the keyboard shown for view (or for whatever has focus on the screen). */
    public static void hideKeyboard(View view, Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
