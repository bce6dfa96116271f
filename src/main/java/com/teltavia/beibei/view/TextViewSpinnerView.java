package com.teltavia.beibei.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.teltavia.beibei.family.speakOut.bean.PraisesAndCommentDatasInfo;

import java.util.ArrayList;

/**
 * TextView of a list of names (praises, topics) cut to a number of lines with "…". With
 * setHaveShowMore(true) a tap opens the whole text and another closes it again.
 */
public class TextViewSpinnerView extends AppCompatTextView {

    private int mTvMaxLines = Integer.MAX_VALUE;
    private boolean mExpanded;
    private ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass;

    public TextViewSpinnerView(Context context) {
        this(context, null);
    }

    public TextViewSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Lines shown while closed. */
    public void setTvMaxLines(int maxLines) {
        mTvMaxLines = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        if (!mExpanded) {
            setMaxLines(mTvMaxLines);
        }
    }

    /** The entries whose names the text shows. */
    public void setmDianZanViewDataClass(ArrayList<PraisesAndCommentDatasInfo> data) {
        mDianZanViewDataClass = data;
    }

    public ArrayList<PraisesAndCommentDatasInfo> getmDianZanViewDataClass() {
        return mDianZanViewDataClass;
    }

    /** Whether a tap opens and closes the whole text. */
    public void setHaveShowMore(boolean haveShowMore) {
        if (haveShowMore) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExpanded = !mExpanded;
                    setMaxLines(mExpanded ? Integer.MAX_VALUE : mTvMaxLines);
                }
            });
        } else {
            setOnClickListener(null);
            setClickable(false);
            mExpanded = false;
            setMaxLines(mTvMaxLines);
        }
    }
}
