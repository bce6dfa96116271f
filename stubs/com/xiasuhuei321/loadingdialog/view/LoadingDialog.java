/* Stand-in for the loading dialog of com.xiasuhuei321.loadingdialog: a small dark box with a
   spinning progress bar and a line of text. loadSuccess/loadFailed swap the spinner for a mark and
   the success/failure text, then close the dialog after a short delay; close() dismisses it. */
package com.xiasuhuei321.loadingdialog.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

    /** How long the success or failure state stays on screen before the dialog closes. */
    private static final long RESULT_SHOW_MILLIS = 1000;

    private final Context context;
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView markView;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String loadingText = "加载中...";
    private String successText = "加载成功";
    private String failedText = "加载失败";

    public LoadingDialog(Context context) {
        this.context = context;
        int pad = dp(context, 16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(context, 110));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        box.setBackground(bg);

        // The spinner here is the platform's indeterminate ProgressBar, whereas the library draws
        // its own animated ring view.
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        markView = new TextView(context);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        markView.setGravity(Gravity.CENTER);
        markView.setVisibility(View.GONE);
        box.addView(markView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 10);
        box.addView(textView, textParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public LoadingDialog setLoadingText(String text) {
        loadingText = text;
        if (progressBar.getVisibility() == View.VISIBLE) {
            textView.setText(text);
        }
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        successText = text;
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        failedText = text;
        return this;
    }

    /** Shows the dialog in its loading state. */
    public void show() {
        handler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(View.VISIBLE);
        markView.setVisibility(View.GONE);
        textView.setText(loadingText);
        if (canShow() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void loadSuccess() {
        // In this stub the tick and the cross are plain text characters, whereas the library draws
        // them as animated views.
        showResult("\u2713", successText);
    }

    public void loadFailed() {
        showResult("\u2717", failedText);
    }

    /** Dismisses the dialog at once. */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showResult(String mark, String text) {
        progressBar.setVisibility(View.GONE);
        markView.setText(mark);
        markView.setVisibility(View.VISIBLE);
        textView.setText(text);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, RESULT_SHOW_MILLIS);
    }

    private boolean canShow() {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
