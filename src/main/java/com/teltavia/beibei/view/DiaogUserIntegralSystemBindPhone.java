package com.teltavia.beibei.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teltavia.beibei.R;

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
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_bind_phone, null);
        mTextView1 = (TextView) root.findViewById(R.id.textView1);
        mTextView2 = (TextView) root.findViewById(R.id.textView2);

        setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        show();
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
