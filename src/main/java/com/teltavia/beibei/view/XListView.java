/*
 * Adds pull-down refresh and pull-up load-more to a ListView by stretching a header container's
 * height and a footer's bottom margin with the finger, then springing them back with a Scroller.
 * onTouchEvent turns each move into a delta divided by OFFSET_RADIO and hands it to
 * updateHeaderHeight or updateFooterHeight. On release it decides whether to start a refresh or a
 * load-more, then calls the reset methods, whose animation computeScroll replays frame by frame
 * into the header or footer. The view is its own OnScrollListener so it can track the item count
 * the footer test needs, and it passes each event on to the caller's listener. The client ends
 * each request with stopRefresh or stopLoadMore; until then no second refresh or load-more starts.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.teltavia.beibei.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down-to-refresh and pull-up (or tap the footer) to load more. Pulling the
 * list down past its top shows a header; let go far enough and the IXListViewListener's onRefresh
 * runs until stopRefresh(). At the bottom the footer does the same for onLoadMore until
 * stopLoadMore(). The footer can be hidden (mFooterView.hide()); it shows again while loading.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user asks for fresh data or for more. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Scroll listener also told while the header or footer springs back. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * mScrollBack holds one of these so computeScroll knows whether the running Scroller drives
     * the header height or the footer margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length of each spring-back animation, in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /** Finger travel is slowed by this much while stretching the header or footer. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * States shared by both setState methods: NORMAL shows the pull hint, READY the release hint
     * once past the threshold, and LOADING the spinner.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * One Scroller serves header and footer alike, so starting one spring-back replaces any other
     * that is running; mScrollBack records which one computeScroll feeds.
     */
    private final Scroller mScroller;
    private final HeaderView mHeaderView;
    /** The load-more footer; hide() it when there is nothing to load. */
    public final FooterView mFooterView;
    /**
     * Header height (60dp) that a release must exceed to start a refresh, and the height the
     * header stays at while refreshing.
     */
    private final int mHeaderHeight;
    /**
     * Footer bottom margin (50dp) that a release must exceed to start loading more.
     */
    private final int mPullLoadDelta;

    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    /**
     * -1 means no gesture is under way; onTouchEvent then takes the current raw Y, so the first
     * move gives a delta of 0 rather than a jump from an old position.
     */
    private float mLastY = -1;
    private int mScrollBack;
    /**
     * Item count from the last onScroll, header and footer included; while it is 0 the footer
     * can't be pulled.
     */
    private int mTotalItemCount;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mHeaderHeight = AppUtil.dip2px(getContext(), 60);
        mPullLoadDelta = AppUtil.dip2px(getContext(), 50);
        // Calls super so that the list's scroll events reach this class; the overridden
        // setOnScrollListener only stores the caller's listener.
        super.setOnScrollListener(this);
        mHeaderView = new HeaderView(context);
        // The header is not selectable, and its container starts at height 0, so it takes no
        // visible space until pulled.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new FooterView(context);
        // The footer is only added to the list in setAdapter; until then it just starts out
        // hidden.
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, after any footer the caller added.
        if (!mFooterAdded) {
            // The flag keeps a second setAdapter from adding the same footer again.
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Whether pulling the list down refreshes it. */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the content is hidden; onTouchEvent stops stretching the header because
        // mEnablePullRefresh is false.
        mHeaderView.mContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /** Whether the list loads more at its end; the footer shows only when it does. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Clears a load-more flag that may still be set, so the next pull or tap is not
            // blocked by it.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(STATE_NORMAL);
            // A tap on the footer goes through startLoadMore, with the same guards as a pull.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            // The hidden footer keeps its place in the list, and a tap on it no longer loads.
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        }
    }

    /** Ends a refresh: the header closes and shows this time as the last update. */
    public void stopRefresh() {
        // The guard makes stray calls do nothing, so the time is only updated when a refresh
        // really ends.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(STATE_NORMAL);
            // Two-digit month-day and 24-hour hour:minute of the device clock.
            setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
            // With mPullRefreshing now false, resetHeaderHeight springs the header all the way
            // back to 0.
            resetHeaderHeight();
        }
    }

    /** Ends a load-more. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(STATE_NORMAL);
        }
    }

    /** Text shown in the header as the last update time. */
    public void setRefreshTime(String time) {
        // A null or empty time clears the line instead of showing the label alone.
        mHeaderView.mTime.setText(time == null || time.length() == 0 ? "" : "最后更新：" + time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void invokeOnScrolling() {
        // Only listeners that implement OnXScrollListener hear about the header or footer moving;
        // plain listeners get the usual callbacks only.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // setVisibleHeight clamps at 0. Example with mHeaderHeight 120px: a height of 100 plus a
        // raw move of 36px (20 after the divide) gives 120, still NORMAL because the test is
        // strictly greater; one more pixel makes it READY.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list on its first item, so the stretched header stays in view instead of the
        // list scrolling away under the finger.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // A closed header has nothing to animate.
        if (height == 0) {
            return;
        }
        // While refreshing, the header stays open at its full height.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        // Example with mHeaderHeight 120: a refreshing header at 200 scrolls by -80 to 120; a
        // header that is not refreshing scrolls from 200 by -200 to 0.
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller's y stands for the header height; computeScroll copies getCurrY into
        // setVisibleHeight each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer's stretch is its content's bottom margin; the caller negates deltaY, so an
        // upward pull gives a positive delta, and setBottomMargin clamps at 0.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // Example with mPullLoadDelta 100: a margin of 90 plus a delta of 20 gives 110, which
            // shows READY.
            mFooterView.setState(height > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // The footer always springs back to 0, loading or not, since only the header stays open
        // during a request.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        // The flag is set before onRefresh, so a stopRefresh called from within onRefresh finds it
        // and closes the header.
        mPullRefreshing = true;
        mHeaderView.setState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Keeps a tap and a pull, or two pulls, from starting two loads at once.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        // The footer may have been hidden, so it is shown again to carry the spinner.
        mFooterView.show();
        mFooterView.setState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After an up or cancel mLastY is -1; taking this event's Y makes the next delta start
        // from here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Raw screen Y is used, so a positive deltaY means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is stretched when the list shows its top and either the header is
                // already open (an upward move then shrinks it) or the finger moves down; this
                // branch wins over the footer branch.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && mTotalItemCount > 0
                        && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The footer grows on an upward move, hence the negated delta; it needs the
                    // last item in view.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            }
            default:
                // Every other action, up and cancel among them, ends the pull: the gesture marker
                // is reset and the thresholds are checked.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderHeight) {
                        // A refresh starts only if the header was released above mHeaderHeight and
                        // none is running.
                        startRefresh();
                    }
                    // Runs after startRefresh so the header springs back to mHeaderHeight rather
                    // than to 0.
                    resetHeaderHeight();
                }
                if (mTotalItemCount > 0 && getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        // startLoadMore brings its own guards; resetFooterHeight then springs the
                        // margin back to 0 in either case.
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still reaches the list, so normal scrolling continues alongside the
        // stretching.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame writes the current y into the header or footer and
        // posts another invalidate, which brings the next computeScroll.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent's last-item test.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private static TextView hintText(Context context, float sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /** The pull-down header; its visible height (that of its container) follows the finger. */
    private static class HeaderView extends LinearLayout {
        final LinearLayout mContainer;
        final LinearLayout mContent;
        final ProgressBar mProgress;
        final TextView mHint;
        final TextView mTime;

        HeaderView(Context context) {
            super(context);
            int height = AppUtil.dip2px(context, 60);
            mContainer = new LinearLayout(context);
            // Gravity.BOTTOM keeps the content against the container's bottom edge, so a growing
            // container reveals it from the bottom up.
            mContainer.setGravity(Gravity.BOTTOM);
            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            mContent.addView(mProgress);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            mHint = hintText(context, 14);
            mTime = hintText(context, 11);
            texts.addView(mHint);
            texts.addView(mTime);
            mContent.addView(texts);
            mContainer.addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // The list measures its header's own height as unspecified: the container's 0 holds.
            addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // A list child needs AbsListView.LayoutParams.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            // Each state has its own hint text; only LOADING shows the spinner.
            mHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            // Clamping keeps a fast upward move from writing a negative height, which layout would
            // read as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
            lp.height = Math.max(0, height);
            mContainer.setLayoutParams(lp);
        }

        int getVisibleHeight() {
            // Reads the height from the layout params, not the measured size, so it reflects the
            // last value set even before a layout pass.
            return mContainer.getLayoutParams().height;
        }
    }

    /** The load-more footer. */
    public static class FooterView extends LinearLayout {
        private final LinearLayout mContent;
        private final ProgressBar mProgress;
        private final TextView mHint;

        FooterView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = AppUtil.dip2px(context, 10);
            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mContent.setPadding(pad, pad, pad, pad);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            mContent.addView(mProgress);
            mHint = hintText(context, 14);
            mContent.addView(mHint);
            addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            // The hint is made visible again in every state.
            mHint.setVisibility(VISIBLE);
            mHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
        }

        void setBottomMargin(int margin) {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            // Clamped at 0 for the same reason as the header height.
            lp.bottomMargin = Math.max(0, margin);
            mContent.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        /** Takes the footer out of sight (it keeps its place at the end of the list). */
        public void hide() {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            // Zero height together with GONE takes the content out of sight while the footer
            // itself stays in the list.
            lp.height = 0;
            mContent.setLayoutParams(lp);
            mContent.setVisibility(GONE);
        }

        /** Shows the footer again. */
        public void show() {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            // WRAP_CONTENT gives the content back its natural height.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setLayoutParams(lp);
            mContent.setVisibility(VISIBLE);
        }
    }
}
