/* Stand-in for the pull-to-refresh layout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a ViewGroup that
   wraps one content view (a RecyclerView, list or scroll view) with a header above and a footer below.
   Pulling down past the header (or autoRefresh) calls the refresh listener; scrolling the content to its
   end, pulling up past the footer (or autoLoadMore) calls the load-more listener; finishRefresh /
   finishLoadMore / finishLoadMoreWithNoMoreData close them. setEnableRefresh / setEnableLoadMore are
   honoured; load-more turns itself on when a load-more listener is set, unless set by hand. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Lays out one content child with a header above and a footer below, and turns vertical drags,
 * scrolling to the end, and autoRefresh/autoLoadMore calls into refresh and load-more states. It
 * moves every child by one shared spinner offset, which an animator brings back to zero when a
 * finish call closes the state. Unlike the library, this stub has no nested scrolling, no
 * over-scroll drag and few of the library's tuning options.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;
    /** With no refresh / load-more listener, a started refresh / load closes itself after this long. */
    private static final int REFRESH_WITHOUT_LISTENER_MS = 3000;
    private static final int LOAD_WITHOUT_LISTENER_MS = 2000;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;
    private RecyclerView mHookedRecyclerView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mDraggingDown;

    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkReachedEnd();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!(mContent instanceof RecyclerView)) {
                checkReachedEnd();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        // Any other srl attribute in the layout XML, such as srlHeaderHeight, srlDragRate or
        // srlPrimaryColor, is ignored in this stub, unlike the library, which reads them all
        // through its styleable.
        if (attrs != null) {
            // Layout attributes are read by name (app:srlEnableRefresh and the like), when the app declares them.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("srlEnableRefresh".equals(name)) {
                    mEnableRefresh = attrs.getAttributeBooleanValue(i, mEnableRefresh);
                } else if ("srlEnableLoadMore".equals(name)) {
                    mEnableLoadMore = attrs.getAttributeBooleanValue(i, mEnableLoadMore);
                    mManualLoadMore = true;
                } else if ("srlEnableAutoLoadMore".equals(name)) {
                    mEnableAutoLoadMore = attrs.getAttributeBooleanValue(i, mEnableAutoLoadMore);
                }
            }
        }
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findParts();
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /** Sorts the children into header, footer and content (the first other child). */
    private void findParts() {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (content == null && !isPart(child) && !(child instanceof RefreshInternal)) {
                content = child;
            }
        }
        if (content != mContent) {
            if (mHookedRecyclerView != null) {
                mHookedRecyclerView.removeOnScrollListener(mRecyclerScrollListener);
                mHookedRecyclerView = null;
            }
            mContent = content;
            if (content instanceof RecyclerView) {
                mHookedRecyclerView = (RecyclerView) content;
                mHookedRecyclerView.addOnScrollListener(mRecyclerScrollListener);
            }
        }
    }

    private boolean isPart(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addPart(header.getView());
            header.onStateChanged(this, RefreshState.None, mState);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView().getParent() == this) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            addPart(footer.getView());
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    private void addPart(View view) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Drawn first, so a FixedBehind header/footer stays behind the content.
        addView(view, 0, new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findParts();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isPart(child)) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), ViewGroup.LayoutParams.MATCH_PARENT);
                int childHeight = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidth, childHeight);
            } else if (child instanceof RefreshInternal) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                int headerTop = isFixedBehind(mRefreshHeader) ? top : top - h;
                child.layout(left, headerTop, left + w, headerTop + h);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int footerTop = isFixedBehind(mRefreshFooter) ? bottom - h : bottom;
                child.layout(left, footerTop, left + w, footerTop + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + w, childTop + h);
            }
        }
        applySpinner();
    }

    private static boolean isFixedBehind(RefreshInternal part) {
        return part.getSpinnerStyle() == SpinnerStyle.FixedBehind;
    }

    /** Moves the content by the spinner (down while refreshing, up while loading) and shows header/footer with it. */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                if (isFixedBehind(mRefreshHeader)) {
                    child.setTranslationY(0);
                    child.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
                } else {
                    child.setTranslationY(Math.max(0, mSpinner));
                }
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                if (isFixedBehind(mRefreshFooter)) {
                    child.setTranslationY(0);
                    child.setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
                } else {
                    child.setTranslationY(Math.min(0, mSpinner));
                }
            } else {
                child.setTranslationY(mSpinner);
            }
        }
    }

    private int getHeaderHeight() {
        int h = mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
        return h > 0 ? h : dp(60);
    }

    private int getFooterHeight() {
        int h = mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
        return h > 0 ? h : dp(50);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                if (!mDragging && canStartDrag()) {
                    float dy = y - mDownY;
                    if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) {
                        beginDrag(e, y, true);
                    } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !mContent.canScrollVertically(1)) {
                        beginDrag(e, y, false);
                    }
                }
                if (mDragging) {
                    float offset = (y - mDragStartY) * DRAG_RATE;
                    if (mDraggingDown) {
                        int spinner = (int) Math.max(0, offset);
                        moveSpinner(spinner);
                        setState(spinner >= getHeaderHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        int spinner = (int) Math.min(0, offset);
                        moveSpinner(spinner);
                        setState(-spinner >= getFooterHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0, null);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canStartDrag() {
        return !mState.isOpening();
    }

    /** Takes the gesture over from the content: the content gets a cancel. */
    private void beginDrag(MotionEvent e, float y, boolean down) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mDragging = true;
        mDraggingDown = down;
        mDragStartY = y - mSpinner / DRAG_RATE;
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /** The content was scrolled to its end: start a load when allowed. */
    private void checkReachedEnd() {
        if (mContent != null && mEnableAutoLoadMore && !mDragging
                && !mContent.canScrollVertically(1) && mContent.canScrollVertically(-1)) {
            if (canLoadMore()) {
                startLoadMore();
            }
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mState.isOpening()
                && mState != RefreshState.PullDownToRefresh && mState != RefreshState.ReleaseToRefresh;
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mState.isOpening()
                && mState != RefreshState.PullUpToLoad && mState != RefreshState.ReleaseToLoad;
    }

    // ------------------------------------------------------------------ spinner and state

    private void moveSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            applySpinner();
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    /** Opens the header and calls the refresh listener. */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(getHeaderHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(REFRESH_WITHOUT_LISTENER_MS);
        }
    }

    /** Opens the footer and calls the load-more listener. */
    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-getFooterHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(LOAD_WITHOUT_LISTENER_MS);
        }
    }

    private void runAfter(int delayed, Runnable action) {
        if (delayed <= 0) {
            action.run();
        } else {
            postDelayed(action, delayed);
        }
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    // ------------------------------------------------------------------ switches and listeners

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // Setting a null listener switches load-more off here unless it was set by hand,
            // whereas the library's setter only ever turns load-more on and leaves it on once
            // enabled.
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    // ------------------------------------------------------------------ finishing

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true, false);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, false);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, false);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success, final boolean noMoreData) {
        runAfter(delayed, new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    int show = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                    setState(RefreshState.RefreshFinish);
                    runAfter(show, new Runnable() {
                        @Override
                        public void run() {
                            if (mState == RefreshState.RefreshFinish) {
                                animateSpinner(0, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mState == RefreshState.RefreshFinish) {
                                            setState(RefreshState.None);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                setNoMoreData(noMoreData);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        runAfter(delayed, new Runnable() {
            @Override
            public void run() {
                setNoMoreData(noMoreData);
                if (mState != RefreshState.Loading) {
                    return;
                }
                int show = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                setState(RefreshState.LoadFinish);
                runAfter(show, new Runnable() {
                    @Override
                    public void run() {
                        if (mState != RefreshState.LoadFinish) {
                            return;
                        }
                        // Rows that came in below stay where the footer was: scroll the content by
                        // the footer's height while taking the footer away.
                        if (success && mContent != null && mSpinner < 0 && mContent.canScrollVertically(1)) {
                            mContent.scrollBy(0, -mSpinner);
                            moveSpinner(0);
                        }
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                if (mState == RefreshState.LoadFinish) {
                                    setState(RefreshState.None);
                                }
                            }
                        });
                    }
                });
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    // ------------------------------------------------------------------ starting by code

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (!canRefresh()) {
            return false;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (canRefresh()) {
                    startRefresh();
                }
            }
        };
        // Posted, so it also waits for a layout that is not attached yet.
        postDelayed(start, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    @Override
    public boolean autoLoadMore(int delayed) {
        if (!canLoadMore()) {
            return false;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (canLoadMore()) {
                    startLoadMore();
                }
            }
        };
        postDelayed(start, Math.max(0, delayed));
        return true;
    }
}
