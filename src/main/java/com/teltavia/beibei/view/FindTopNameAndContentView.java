/*
 * Shows a row of nicknames, one per list item, in a single text view that this layout creates and
 * adds to itself at construction. setTopNameAndContentData stores the list and the click callback,
 * applies the line limit and installs text built by addClickPart: a leading space, then the
 * nicknames joined by ", ", each covered by its own clickable span. Tapping a name passes that
 * name's list item to whatever callback the view holds at tap time, and the name color and pressed
 * highlight are likewise read from the fields when a span is drawn.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.family.speakOut.bean.PraisesAndCommentDatasInfo;

import java.util.ArrayList;

/**
 * 包名:    com.teltavia.beibei.view
 * 文件名:   FindTopNameAndContentView
 */
public class FindTopNameAndContentView extends LinearLayout {

    /**
     * Holds the list last passed to setTopNameAndContentData; the spans themselves capture the
     * list they were built from.
     */
    private ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass;

    private Context context;

    /**
     * Read inside each span's onClick, so replacing it later changes where taps on names already
     * shown are delivered.
     */
    private OnDianZanCallBack onDianZanCallBack;

    public FindTopNameAndContentView(Context context) {
        super(context);
        initData(context);
    }

    private int showTextColor = 0xff3E82FF;// 设置显示点赞昵称的颜色值
    private int textViewClickBg = 0xffaaaaaa;// 点击后TextView的背景颜色

    /**
     * Only takes effect on the next setTopNameAndContentData call, which is where it is applied to
     * the text view.
     */
    public void setShowMaxLines(int showMaxLines) {
        this.showMaxLines = showMaxLines;
    }

    /**
     * Default of three lines; a value of zero or less leaves the text view's line limit untouched.
     */
    private int showMaxLines =3;

    public void setTextViewClickBg(int textViewClickBg) {
        this.textViewClickBg = textViewClickBg;
    }

    /**
     * Nickname spans pick this up when redrawn, but the text view's base color keeps the value
     * held when it was created.
     */
    public void setShowTextColor(int showTextColor) {
        this.showTextColor = showTextColor;
    }

    private TextViewSpinnerView textView;

    public FindTopNameAndContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public FindTopNameAndContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void initData(Context context) {
        this.context = context;
        textView = getTextView(context);
    }

    /**
     * 设置背景视图显示的赞的数据
     *
     * @param dianZanViewDataList
     */
    public void setTopNameAndContentData(ArrayList<PraisesAndCommentDatasInfo> dianZanViewDataList, OnDianZanCallBack onDianZanCallBack) {
        this.mDianZanViewDataClass = dianZanViewDataList;
        this.onDianZanCallBack = onDianZanCallBack;

        // A null or empty list leaves the previous text in place rather than clearing it.
        if (dianZanViewDataList != null && dianZanViewDataList.size() > 0) {
            if (textView == null) {
                textView = getTextView(context);
            }
            if (showMaxLines>0){
                textView.setMaxLines(showMaxLines);
                textView.setTvMaxLines(showMaxLines);
                textView.setmDianZanViewDataClass(dianZanViewDataList);
            }

            textView.setHaveShowMore(false);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan objects;
            // without it the names would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(addClickPart(context, textView, dianZanViewDataList), TextView.BufferType.SPANNABLE);

        }
    }

    /**
     * 前面留一个空格，后面文字为逗号分隔的昵称，每个昵称可单独点击
     *
     * @param context
     * @param textView
     * @return
     */
    private SpannableStringBuilder addClickPart(final Context context, final TextView textView, final ArrayList<PraisesAndCommentDatasInfo> dataList) {

        new ImageSpan(context, com.teltavia.beibei.R.drawable.icon_iszan);
        // The one-character leading space shifts every nickname one position right, which the
        // index arithmetic below depends on.
        SpannableString spanString = new SpannableString(" ");

        spanString.setSpan(null, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanString);
        // 设置多个部分的点击方式
        if (dataList != null && dataList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            String showStr = "";
            for (int i = 0; i < dataList.size(); i++) {
                sb.append(dataList.get(i).nickName + ", ");
            }
            // Cutting at the last ", " drops the trailing separator, e.g. "Al, Bo, " becomes "Al,
            // Bo".
            showStr = sb.substring(0, sb.lastIndexOf(", ")).toString();
            builder.append(showStr);

            int startIndex = 0;
            for (int i = 0; i < dataList.size(); i++) {
                final String username = dataList.get(i).nickName;

                if (i < 1) {
                    // 第一个昵称从开头的空格之后开始
                    startIndex++;
                } else {
                    // 跳过上一个昵称及其后的", "分隔符
                    String lastUserName = dataList.get(i - 1).nickName;
                    // spanString.length() is 1, so the step is the previous name's length plus 2,
                    // the width of ", ". Example with names "Al" and "Bo" in " Al, Bo": the first
                    // span covers 1 to 3, the second starts at 1 + 2 + 1 + 1 = 5 and covers 5 to
                    // 7.
                    startIndex += lastUserName.length() + spanString.length() + 1;
                }
                // Copied to a final local so the anonymous span captures this iteration's index.
                final int finalI = i;

                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Color comes from the field at draw time; underline and shadow are
                        // removed so names read as plain colored text.
                        ds.setColor(showTextColor);
                        textView.setHighlightColor(Color.BLACK);
                        // The last call wins, so textViewClickBg is the highlight shown while a
                        // name is pressed.
                        textView.setHighlightColor(textViewClickBg);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }

                    @Override
                    public void onClick(View widget) {
                        textView.setHighlightColor(Color.BLACK);
                        if (onDianZanCallBack != null) {
                            // dataList is the list the spans were built from, so finalI always
                            // matches the tapped name's position.
                            onDianZanCallBack.dianZanCallBack(dataList.get(finalI));
                        }
                    }
                }, startIndex, startIndex + username.length(), 0);// 将名字部分加入点击
            }

        }
        return builder;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param context
     * @return
     */
    private TextViewSpinnerView getTextView(Context context) {
        // Assigns the field as well as returning it, and adds the new view to this layout on every
        // call.
        textView = new TextViewSpinnerView(context);
        textView.setTextColor(showTextColor);
        addView(textView);
        return textView;
    }

    // 对于点击昵称之后的回调
    public interface OnDianZanCallBack {
        /**
         * Receives the list item whose nickname was tapped.
         */
        public void dianZanCallBack(PraisesAndCommentDatasInfo dianzanViewDataClass);
    }
}
