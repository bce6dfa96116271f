/*
 * Draws a page indicator: the current position as a two-digit number between two horizontal lines
 * in the theme color. init sets up the paint and takes the text size from the bounds of the
 * current number. onMeasure fixes the view size from those bounds and precomputes text centres in
 * textX. onDraw places the number and lines either centred or at the textX entry for the current
 * index, and setNowIndicator reruns layout and drawing after the index changes.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class MyIndicator extends View {

    /**
     * onMeasure builds count + 1 slots in textX from this value, so setIndicatorCount must be
     * called before layout for the slots to match.
     */
    private int count = 1;
    private float width;
    private float height;
    private int indicatorColor;
    private Paint mPaint;
    private float lineWidth = 30;
    private float textHeight;
    private float textWidth;

    private boolean isTextCenter = true;

    private int lineHeight = 5;
    private float centerLineWidth = 0;
    private float padding = 0;
    private int textSize = 16;

    private List<Float> textX = new ArrayList<>();
    private int index = 0;

    public MyIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {
        indicatorColor = getContext().getResources().getColor(R.color.app_theme_color);
        padding = AppUtil.dip2px(getContext(), 3f);
        lineWidth = AppUtil.dip2px(getContext(), 10f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(indicatorColor);
        mPaint.setTextSize(AppUtil.dip2px(getContext(), textSize));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(lineHeight);
        // textWidth and textHeight come from the number for index 0, that is "01", and are not
        // recomputed when the index changes, so the measured size always fits that text.
        Rect rect = getTextBounds(getIndexStr());
        textHeight = rect.height();
        textWidth = rect.width();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With lineWidth 10dp and padding 3dp, width is textWidth + 26dp and height is textHeight
        // + 6dp; centerLineWidth then becomes textWidth + 6dp, the span between the two end lines.
        width = textWidth + padding * 2 + lineWidth * 2;
        height = textHeight + padding * 2;
        centerLineWidth = width - lineWidth * 2;
        if (width > 0) {
            textX.clear();
            for (int i = 0; i < count + 1; i++) {
                // Splits the centre span into count + 1 equal steps; for count 1, a 60px span and
                // lineWidth 30px, the slots are at 60px and 90px.
                float x = lineWidth + centerLineWidth / (count + 1) * (i + 1);
                textX.add(x);
            }

        }
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String index = getIndexStr();
        Rect rect = getTextBounds(index);
        float centerHeight = height / 2;
        //文字不居中时按 textX 定位
        if (!isTextCenter) {
            // Nothing is drawn when index has no textX slot.
            if (textX != null && textX.size() > this.index) {
                canvas.drawLine(0, centerHeight, textX.get(this.index) - rect.width() / 2f - padding, centerHeight, mPaint);
                canvas.drawText(index, textX.get(this.index) - rect.width() / 2f, centerHeight + rect.height() / 2f, mPaint);
                canvas.drawLine(textX.get(this.index) + rect.width() / 2f + padding, centerHeight, width, centerHeight, mPaint);
            }
        } else {
            // Uses integer division on the measured width and text width, so the centre position
            // is rounded down.
            canvas.drawLine(0, centerHeight, getMeasuredWidth() / 2 - rect.width() / 2 - padding, centerHeight, mPaint);
            canvas.drawText(index, getMeasuredWidth() / 2 - rect.width() / 2, centerHeight + rect.height() / 2f, mPaint);
            canvas.drawLine(getMeasuredWidth() / 2 + rect.width() / 2 + padding, centerHeight, getMeasuredWidth(), centerHeight, mPaint);
        }
    }

    private Rect getTextBounds(String text) {
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    public void setNowIndicator(int index) {
        this.index = index;
        requestLayout();
        invalidate();
    }

    public void setIndicatorCount(int count) {
        this.count = count;
    }

    private String getIndexStr() {
        // Pads to two digits: index 0 shows "01" and index 9 shows "10".
        if (index + 1 < 10) {
            return "0" + (index + 1);
        } else {
            return "" + (index + 1);
        }
    }
}
