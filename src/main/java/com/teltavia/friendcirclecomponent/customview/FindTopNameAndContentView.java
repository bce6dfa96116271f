package com.teltavia.friendcirclecomponent.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo;

import java.util.List;

/**
 * The topics of a post as a row of names separated by commas (the entries' nickName), each one
 * tappable (OnDianZanCallBack); setShowMaxLines cuts the row to that many lines (0: no limit).
 */
public class FindTopNameAndContentView extends FindDianZanView {

    /** Told which name was tapped. */
    public interface OnDianZanCallBack extends FindDianZanView.OnDianZanCallBack {
    }

    private int mShowMaxLines = 3;

    public FindTopNameAndContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        setEntries(mShowMaxLines > 0 ? mShowMaxLines : Integer.MAX_VALUE, 0, topics, callBack);
    }
}
