package com.teltavia.friendcirclecomponent.customview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo;

import java.util.List;

/**
 * The topics of a post as a row of names separated by commas (the entries' nickName), each one
 * tappable (OnDianZanCallBack); setShowMaxLines cuts the row to that many lines (0: no limit).
 */
public class FindTopNameAndContentView extends LinearLayout {

    /** Told which name was tapped. */
    public interface OnDianZanCallBack {
        void dianZanCallBack(PraisesAndCommentDatasInfo dianzanViewDataClass);
    }

    private static final int NAME_COLOR = 0xff3E82FF;
    private static final int PRESSED_COLOR = 0xffaaaaaa;

    private final TextView mTextView;

    private int mShowMaxLines = 3;

    public FindTopNameAndContentView(Context context) {
        this(context, null);
    }

    public FindTopNameAndContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(NAME_COLOR);
        mTextView.setHighlightColor(PRESSED_COLOR);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lines the row is cut to; 0 or less shows all. */
    public void setShowMaxLines(int showMaxLines) {
        mShowMaxLines = showMaxLines;
    }

    /** Shows the entries' names; callBack gets the tapped entry. An empty list keeps the old text. */
    public void setTopNameAndContentData(List<PraisesAndCommentDatasInfo> topics, OnDianZanCallBack callBack) {
        if (topics == null || topics.isEmpty()) {
            return;
        }
        mTextView.setMaxLines(mShowMaxLines > 0 ? mShowMaxLines : Integer.MAX_VALUE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendNames(builder, topics, callBack);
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
