/*
 * Stretches a drop-down popup downward: on API 24 and above, the single-argument showAsDropDown
 * sizes the window to run from the anchor's visible bottom to the screen bottom before showing,
 * while the other show methods keep whatever height was set earlier.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/*
* 在7.0及以上版本将弹出框高度限制为anchor下方的屏幕区域
* */
public class FixedPopWindow extends PopupWindow {
    public FixedPopWindow(Context context) {
        super(context);
    }

    public FixedPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedPopWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixedPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        //7.0及以上版本，高度取anchor底部到屏幕底部的距离
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: a display height of 1920 px and an anchor whose visible bottom is at 400 px
            // give a popup height of 1520 px.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
