/*
 * Lets the user drag the parent view to the right by starting a horizontal swipe at the left edge.
 * On release, the parent either animates fully off to the right or back to its start.
 * onInterceptTouchEvent records the down point and takes over the gesture once it moves sideways
 * past the touch slop, and onTouchEvent then scrolls the parent by each move's delta. On release,
 * the parent's scrollX is compared with a third of this view's width, a Scroller is started, and
 * computeScroll moves the parent toward the target each frame. When a finishing scroll ends, the
 * OnFinishListener is called; if there is none, the parent scrolls back.
 */
package com.teltavia.beibei.family.speakOut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 从屏幕左边缘向右滑动时移动父布局，滑过三分之一宽度后松手则回调结束监听。
 */

public class LeftToRightFinishLayout extends LinearLayout {

    private Context mContext;
    private ViewGroup mParentView;
    /**
     * Raw X of the previous event, so each ACTION_MOVE scrolls only by the distance moved since
     * the last one.
     */
    private int tempX;
    private boolean isFinish;
    private boolean isSilding;
    private int viewWidth;
    private int mTouchSlop;
    private int downX;
    private int downY;
    private Scroller mScroller;
    private OnFinishListener onFinishListener;

    public LeftToRightFinishLayout(Context context) {
        super(context);
        initCotrol(context);
    }

    public LeftToRightFinishLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        initCotrol(context);
    }

    public LeftToRightFinishLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initCotrol(context);
    }

    public LeftToRightFinishLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
        initCotrol(context);
    }

    private void initCotrol(Context context){
        mContext = context;
        // The system touch slop in pixels; a smaller movement does not count as a swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // The parent and width are cached only when the layout changes, and the touch and scroll
        // code reads them, so they need a layout pass to have run.
        if (changed){
            mParentView = (ViewGroup) getParent();
            viewWidth = getWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                tempX = (int) ev.getRawX();
                downX = tempX;
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only when the touch began at raw X under 50 and has moved sideways
                // more than the slop while staying within the slop vertically. Otherwise, child
                // views keep receiving the events.
                if (downX < 50 && Math.abs(downX - (int) ev.getRawX()) > mTouchSlop
                        && Math.abs(downY - (int) ev.getRawY()) < mTouchSlop){
                    return  true;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:

                int nowMoveX = (int) event.getRawX();

                // Moving right makes deltaMoveX negative, and a negative scrollBy on the parent
                // shifts its content to the right.
                int deltaMoveX = tempX - nowMoveX;
                tempX = nowMoveX;

                if (Math.abs(nowMoveX - downX) > mTouchSlop
                        && Math.abs((int)event.getRawY() - downY) < mTouchSlop){
                    isSilding = true;
                }

                // Scrolls only while the finger is still right of where it went down; leftward
                // moves within that range scroll back by their delta.
                if ((nowMoveX - downX) > 0 && isSilding){
                    mParentView.scrollBy(deltaMoveX,0);
                }
                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // With a width of 900 the threshold is -300, so a release at scrollX -400 finishes
                // and a release at -200 springs back.
                if (mParentView.getScrollX() < -viewWidth/3){
                    isFinish = true;
                    scrollBottom();
                }else {
                    scrollOrigin();
                    isFinish = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    //向右滑动
    private void scrollBottom() {
        // With width 900 and scrollX -400, delta is 500, so the scroll runs from -400 by -499 to
        // -899 over 500 ms.
        int delta = (viewWidth + mParentView.getScrollX());
        //调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        // 参数1：开始移动的坐标x
        // 参数2：开始移动的坐标y
        // 参数3：x方向移动的距离，加一使其不完全移出
        // 参数5：持续时间
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta+1, 0,
                Math.abs(delta));
        postInvalidate();
    }
    //滚回原位
    private void scrollOrigin() {
        // Scrolling by minus the current scrollX brings the parent back to 0 at one millisecond
        // per pixel; from -200 it takes 200 ms.
        int delta = mParentView.getScrollX();
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0,
                Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // computeScrollOffset returns false once the animation is done, so the parent stops moving
        // and no more redraws are posted.
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();

            // isFinished is checked after the latest offset is applied, so onFinish runs only once
            // a finishing scroll has reached its end position.
            if (mScroller.isFinished()){
                if(isFinish){
                    if (onFinishListener != null){ //界面监听
                        onFinishListener.onFinish();
                    }else {
                        // Without a listener, the finishing slide is undone, and isFinish is
                        // cleared so the return animation does not enter this branch again.
                        scrollOrigin();
                        isFinish = false;
                    }
                }
            }

        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface  OnFinishListener{
        void onFinish();
    }
}
