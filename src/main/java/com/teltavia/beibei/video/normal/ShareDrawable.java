/*
 * Draws three filled dots in a row and, while animating, pulses one dot at a time from the normal
 * color to the highlight and back, moving left to right with a pause after the last dot. A single
 * ValueAnimator runs one forward-and-back color cycle. Its end listener moves mAnimatedIndex on
 * and starts the next cycle unless stopAnimation has set mIsForceStop. draw reads mIsRunning,
 * mAnimatedIndex and mAnimatedColor, which the animator callbacks keep up to date.
 */
package com.teltavia.beibei.video.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ShareDrawable extends Drawable {

  private int mDotSize;
  private int mSpace;
  private Paint mDotPaint;
  private Paint mHighlightDotPaint;
  private ValueAnimator mValueAnimator;
  private int mHighlightColor;
  private int mNormalColor;
  private int mAnimatedColor;
  /**
   * Index of the dot being pulsed, from 0 to DOT_COUNT - 1.
   */
  private int mAnimatedIndex = 0;

  private boolean mIsRunning = false;
  /**
   * Starts true so nothing runs until startAnimation; the end listener checks it to stop the chain
   * and return to the first dot.
   */
  private boolean mIsForceStop = true;
  private static final int DOT_COUNT = 3;
  /**
   * Reused on every draw to avoid allocating during animation.
   */
  private RectF mReusableRectF = new RectF();

  public ShareDrawable(int dotSize, int space, int normalColor, int highlightColor) {
    mDotPaint = new Paint();
    mHighlightDotPaint = new Paint();

    mDotSize = dotSize;
    mSpace = space;
    mNormalColor = normalColor;
    mAnimatedColor = mHighlightColor = highlightColor;

    mDotPaint.setColor(mNormalColor);
    mDotPaint.setAntiAlias(true);
    mDotPaint.setStyle(Paint.Style.FILL);

    mHighlightDotPaint.setColor(mHighlightColor);
    mHighlightDotPaint.setAntiAlias(true);
    mHighlightDotPaint.setStyle(Paint.Style.FILL);

    setupAnimator();
  }

  public void startAnimation() {
    mIsForceStop = false;
    // If a cycle is already running, clearing the flag is enough, because its end listener starts
    // the next one.
    if (!mIsRunning) {
      mValueAnimator.start();
    }
  }

  public void stopAnimation() {
    mIsForceStop = true;
    // end() finishes a running cycle and fires onAnimationEnd, which sees the flag and resets the
    // index and the delay.
    mValueAnimator.end();
  }

  private void setupAnimator() {
    mValueAnimator = ValueAnimator.ofObject(
        new ArgbEvaluator(), mNormalColor, mHighlightColor
    );
    mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    // One cycle is 100 ms toward the highlight plus one reversed repeat of 100 ms back, so 200 ms
    // in total.
    mValueAnimator.setDuration(100);
    mValueAnimator.setRepeatCount(1);
    mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
    mValueAnimator.addUpdateListener(animation -> {
      mAnimatedColor = (int)animation.getAnimatedValue();
      invalidateSelf();
    });
    mValueAnimator.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mIsRunning = false;
        // Example: index 2 becomes 3, which equals DOT_COUNT, so it wraps to 0 and the next cycle
        // waits 500 ms; any other dot starts at once.
        mAnimatedIndex++;
        if (mAnimatedIndex == DOT_COUNT) {
          mAnimatedIndex = 0;
          mValueAnimator.setStartDelay(500);
        } else {
          mValueAnimator.setStartDelay(0);
        }
        if (mIsForceStop) {
          mAnimatedIndex = 0;
          mValueAnimator.setStartDelay(0);
        } else {
          startAnimation();
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mIsRunning = true;
      }

      @Override
      public void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
      }

      @Override
      public void onAnimationResume(Animator animation) {
        super.onAnimationResume(animation);
      }
    });
  }

  @Override
  public int getIntrinsicWidth() {
    // Example: a dot size of 6 and a space of 4 give 3 × 6 + 2 × 4 = 26.
    return mDotSize * DOT_COUNT + mSpace * (DOT_COUNT - 1);
  }

  @Override
  public int getIntrinsicHeight() {
    return mDotSize;
  }

  @Override
  public void draw(Canvas canvas) {
    for (int i = 0; i < DOT_COUNT; i++) {
      // Dot i starts at i × (size + space); with size 6 and space 4, dot 1 spans x from 10 to 16.
      mReusableRectF.set(
          i * (mDotSize + mSpace), 0,
          i * (mDotSize + mSpace) + mDotSize, mDotSize
      );

      Paint paint;
      // Only the current dot, and only while a cycle runs, uses the animated color; all other dots
      // use the normal paint.
      if (mIsRunning && i == mAnimatedIndex) {
        mHighlightDotPaint.setColor(mAnimatedColor);
        paint = mHighlightDotPaint;
      } else {
        paint = mDotPaint;
      }

      canvas.drawOval(mReusableRectF, paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    mDotPaint.setAlpha(alpha);
    mHighlightDotPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mDotPaint.setColorFilter(colorFilter);
    mHighlightDotPaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Translucent because the area around the round dots is left unpainted.
    return PixelFormat.TRANSLUCENT;
  }
}
