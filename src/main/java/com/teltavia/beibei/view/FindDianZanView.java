package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.family.speakOut.bean.PraisesAndCommentDatasInfo;

import java.util.List;

/**
 * Row of the people who praised a post: the praise icon, then their nicknames separated by
 * commas, each one tappable (OnDianZanCallBack). In a list the row can be cut to two lines.
 */
public class FindDianZanView extends LinearLayout {

    /** Told which name was tapped. */
    public interface OnDianZanCallBack {
        void dianZanCallBack(PraisesAndCommentDatasInfo dianzanViewDataClass);
    }

    private static final int NAME_COLOR = 0xff3E82FF;
    private static final int PRESSED_COLOR = 0xffaaaaaa;

    private final TextView mTextView;

    public FindDianZanView(Context context) {
        this(context, null);
    }

    public FindDianZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(NAME_COLOR);
        mTextView.setHighlightColor(PRESSED_COLOR);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the icon (a drawable resource id) and the names of praises; limitLines cuts the row to
     * two lines. callBack gets the tapped entry.
     */
    public void setDianData(boolean limitLines, int iconResId, List<PraisesAndCommentDatasInfo> praises,
                            final OnDianZanCallBack callBack) {
        mTextView.setMaxLines(limitLines ? 2 : Integer.MAX_VALUE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable icon = iconResId == 0 ? null : ContextCompat.getDrawable(getContext(), iconResId);
        if (icon != null) {
            int size = (int) mTextView.getTextSize();
            icon.setBounds(0, 0, size, size);
            builder.append(" ");
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        appendNames(builder, praises, callBack);
        mTextView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /** Appends the nicknames separated by ", ", each one a span that reports its entry. */
    private static void appendNames(SpannableStringBuilder builder, final List<PraisesAndCommentDatasInfo> entries,
                                    final OnDianZanCallBack callBack) {
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            final PraisesAndCommentDatasInfo entry = entries.get(i);
            if (i > 0) {
                builder.append(", ");
            }
            String name = entry == null || entry.nickName == null ? "" : entry.nickName;
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(NAME_COLOR);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (callBack != null) {
                        callBack.dianZanCallBack(entry);
                    }
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
