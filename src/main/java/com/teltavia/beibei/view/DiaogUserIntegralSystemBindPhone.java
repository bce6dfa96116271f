package com.teltavia.beibei.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks a user without a phone number to bind one before collecting points: a message and two
 * buttons, "去绑定" (textView1) and "取消" (textView2), whose actions the caller sets. The dialog
 * shows itself when made.
 */
public class DiaogUserIntegralSystemBindPhone extends Dialog {

    private final TextView mTextView1;
    private final TextView mTextView2;

    public DiaogUserIntegralSystemBindPhone(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText("绑定手机号");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        root.addView(title);

        TextView message = new TextView(context);
        message.setText("为了您的账号安全及积分正常使用，请先绑定手机号");
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(0xFF666666);
        message.setGravity(Gravity.CENTER);
        message.setPadding(pad, pad, pad, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mTextView2 = button(context, "取消", 0xFF999999);
        mTextView1 = button(context, "去绑定", 0xFF22977D);
        buttons.addView(mTextView2, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        buttons.addView(mTextView1, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        show();
    }

    private static TextView button(Activity context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static int dp(Activity context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Action of the "去绑定" button. */
    public void setTextView1ClickListener(View.OnClickListener listener) {
        mTextView1.setOnClickListener(listener);
    }

    /** Action of the "取消" button. */
    public void setTextView2ClickListener(View.OnClickListener listener) {
        mTextView2.setOnClickListener(listener);
    }
}
