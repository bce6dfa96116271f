package com.teltavia.beibei.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import java.util.List;

/**
 * Row of the people who praised a post: the praise icon, then their nicknames separated by
 * commas, each one tappable (OnDianZanCallBack). In a list the row can be cut to two lines. The
 * friend circle's rows of praisers and of topics show their own entries through setNames.
 */
public class FindDianZanView extends LinearLayout {

    /** Told which name was tapped. */
    public interface OnDianZanCallBack {
        void dianZanCallBack(PraisesAndCommentDatasInfo dianzanViewDataClass);
    }

    /** Told the position of the tapped name. */
    protected interface OnNameClick {
        void onNameClick(int position);
    }

    private static final int NAME_COLOR = 0xff3E82FF;

    private final TextView mTextView;

    public FindDianZanView(Context context) {
        this(context, null);
    }

    public FindDianZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.find_name_row, this);
        mTextView = (TextView) findViewById(R.id.tvFindNames);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the icon (a drawable resource id) and the names of praises; limitLines cuts the row to
     * two lines. callBack gets the tapped entry.
     */
    public void setDianData(boolean limitLines, int iconResId, final List<PraisesAndCommentDatasInfo> praises,
                            final OnDianZanCallBack callBack) {
        List<String> names = new ArrayList<>();
        if (praises != null) {
            for (PraisesAndCommentDatasInfo praise : praises) {
                names.add(praise == null ? null : praise.nickName);
            }
        }
        setNames(limitLines ? 2 : Integer.MAX_VALUE, iconResId, names, new OnNameClick() {
            @Override
            public void onNameClick(int position) {
                if (callBack != null) {
                    callBack.dianZanCallBack(praises.get(position));
                }
            }
        });
    }

    /**
     * Shows the icon (0: none) and the names separated by ", ", cut to maxLines; each name is a
     * span that reports its position.
     */
    protected void setNames(int maxLines, int iconResId, List<String> names, final OnNameClick click) {
        mTextView.setMaxLines(maxLines);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable icon = iconResId == 0 ? null : ContextCompat.getDrawable(getContext(), iconResId);
        if (icon != null) {
            int size = (int) mTextView.getTextSize();
            icon.setBounds(0, 0, size, size);
            builder.append(" ");
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            if (i > 0) {
                builder.append(", ");
            }
            int start = builder.length();
            builder.append(names.get(i) == null ? "" : names.get(i));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(NAME_COLOR);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    click.onNameClick(position);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(builder, TextView.BufferType.SPANNABLE);
    }
}
