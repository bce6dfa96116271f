package com.teltavia.beibei.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.interfacer.CommentListInterface;

/**
 * The comment list placed inside a scrolling detail page: an XlvCommentListvView as tall as all
 * its rows (the page scrolls, not the list), without pull-to-refresh; more comments come with a
 * tap on the footer. The requests carry the session and token the page gives.
 */
public class XlvCommentListvScrollviewView extends XlvCommentListvView {

    public XlvCommentListvScrollviewView(Context context) {
        this(context, null);
    }

    public XlvCommentListvScrollviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnable(false);
    }

    /**
     * What to list (see XlvCommentListvView.setCommentListData); sessionId and token go with the
     * requests.
     */
    public void setCommentListData(String fromType, String sessionId, String token,
                                   NewListItemDataClass.NewListInfo newListInfo, String columnsId,
                                   long politicsId, int position, CommentListInterface commentListInterface) {
        mSessionId = sessionId;
        mToken = token;
        setCommentListData(fromType, newListInfo, columnsId, politicsId, position, commentListInterface);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size a MeasureSpec holds: every row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
