/*
 * Limits the text to a fixed number of lines with an end ellipsis and lets its own click listener
 * swap that limit, so whether it is open or closed depends only on one boolean. A caller's later
 * setOnClickListener replaces this listener and ends the toggling.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text shown closed to three lines with "…"; a tap opens the whole text, another closes it.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                // Integer.MAX_VALUE lifts the limit entirely; the END ellipsis set above only
                // shows while the limit actually cuts the text.
                setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
