/*
 * Shows each comment record as one clickable line of rich text: the commenter's name, then either
 * ": content" or "回复" plus the replied-to name and ": content". The line is built as HTML whose
 * anchors carry the tags 'name', 'toName' and 'content'. After parsing, every link span is swapped
 * for a FeedTextViewURLSpan that reads its tag to pick a colour and a callback. Name taps call
 * OnGoToZone with a MomentsParamsDataLisInfo built from the record. Content taps, and taps on the
 * row's container, call OnGoToCommentCallBack with the record itself.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.family.speakOut.bean.CommentsDatasInfo;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;

import java.util.ArrayList;

public class FindListCommentAdapter extends BaseAdapter {
    private Context context;
    private OnFindCommentCallBack onFindCommentCallBack;
    private ArrayList<CommentsDatasInfo> mCommentsDatasInfo;
    /**
     * nameTextColor is applied to 'toName' spans and toNameTextColor to 'name' spans, so swapping
     * one value recolours the other name.
     */
    private int nameTextColor = 0xFF22977D;
    private int toNameTextColor = 0xFF22977D;
    /**
     * Set as the TextView's base colour; 'content' spans get no colour in updateDrawState, so they
     * show in this grey.
     */
    private int contentTextColor = 0xFF787878;
    private int clickTextBg = 0xFFAAAAAA;

    public FindListCommentAdapter(Context context, ArrayList<CommentsDatasInfo> mCommentsDatasInfo, OnFindCommentCallBack onFindCommentCallBack) {
        this.context = context;
        this.onFindCommentCallBack = onFindCommentCallBack;
        this.mCommentsDatasInfo = mCommentsDatasInfo;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView never runs for a missing list.
        return mCommentsDatasInfo == null || mCommentsDatasInfo.size() == 0 ? 0 : mCommentsDatasInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the comment record; callers needing the record must
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_findcomment, parent, false);
            holder = new ViewHolder();
            holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            holder.ll_txt_comment = (LinearLayout) view.findViewById(R.id.ll_txt_comment);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the first row gets 14 px of top padding, so the gap appears once above the whole
        // comment block; recycled views are reset because both branches set all four sides.
        if (position==0){
            holder.txt_comment.setPadding(14, 14, 14, 10);
        }else {
            holder.txt_comment.setPadding(14, 0, 14, 10);
        }
        if (mCommentsDatasInfo != null && mCommentsDatasInfo.size() != 0) {
            StringBuilder sb = new StringBuilder();
            // The href values are not addresses but tags that FeedTextViewURLSpan compares against
            // to decide what a tap does.
            sb.append("<font color='#1468a3'><a style=\"text-decoration:none;\" href='name'>" + mCommentsDatasInfo.get(position).userName + "</a></font>");         //设置第一个发布人
            // An empty passiveReplyName marks a top-level comment, e.g. "Ann: hi"; otherwise the
            // line reads "Ann回复Bob : hi".
            if (TextUtils.isEmpty(mCommentsDatasInfo.get(position).passiveReplyName)) {
                sb.append("<font color='#784512'><a style=\"text-decoration:none;\" href='content'>: " + mCommentsDatasInfo.get(position).content + "  </a></font>");        //如果不是二级列表则显示评论
            } else {
                sb.append("回复");
                sb.append("<font color='#784512'><a style=\"text-decoration:none;\" href='toName'>" + mCommentsDatasInfo.get(position).passiveReplyName + " </a></font>");          //评论第二个发布人
                sb.append("<font color='#784512'><a style=\"text-decoration:none;\" href='content'>: " + mCommentsDatasInfo.get(position).content + "  </a></font>");
            }
            holder.txt_comment.setText(Html.fromHtml(sb.toString()));
            // LinkMovementMethod is what routes touches to ClickableSpan.onClick; it also makes
            // the TextView hold its text as a Spannable, which the cast below relies on.
            holder.txt_comment.setMovementMethod(LinkMovementMethod.getInstance());
            final ViewHolder finalHolder = holder;

              /* 设置监听*/
            holder.ll_txt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFindCommentCallBack != null) {
                        onFindCommentCallBack.OnGoToCommentCallBack(mCommentsDatasInfo.get(position));
                    }
                }
            });
            // clearSpans on the copy removes every parsed span, including the <font> colours, so
            // the final colours come only from the fields above.
            CharSequence text = holder.txt_comment.getText();
            int ends = text.length();
            Spannable spannable2 = (Spannable) holder.txt_comment.getText();
            URLSpan[] urls = spannable2.getSpans(0, ends, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // Each URLSpan is replaced by a FeedTextViewURLSpan over the same start and end,
            // keeping its href as the tag.
            for (URLSpan url : urls) {
                FeedTextViewURLSpan myURLSpan = new FeedTextViewURLSpan(position, url.getURL(), context, mCommentsDatasInfo.get(position).content, mCommentsDatasInfo.get(position).passiveReplyImageUrl, mCommentsDatasInfo.get(position).passiveReplyContent, finalHolder.txt_comment);
                style.setSpan(myURLSpan, spannable2.getSpanStart(url), spannable2.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            finalHolder.txt_comment.setText(style);
            finalHolder.txt_comment.setTextColor(contentTextColor);

        }
        return view;
    }

    class ViewHolder {
        TextView txt_comment;
        LinearLayout ll_txt_comment;
    }

    /**
     * Link span that leaves the text un-underlined, colours name tags, and dispatches taps by tag.
     * When tapped, it looks the record up again through its position.
     */
    private class FeedTextViewURLSpan extends ClickableSpan {
        private String clickString;
        private Context context;
        private int position;
        private String name;
        private String toName;
        private String content;
        private TextView textView;

        public FeedTextViewURLSpan(int position, String clickString, Context context, String name, String toName, String content, TextView textView) {

            this.clickString = clickString;
            this.context = context;
            this.position = position;
            this.name = name;
            this.toName = toName;
            this.content = content;
            this.textView = textView;

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//设置超链接无下划线
            if (clickString.equals("toName")) {
                ds.setColor(nameTextColor);
            } else if (clickString.equals("name")) {
                ds.setColor(toNameTextColor);
            }
            // The second call wins, so the pressed-link highlight is clickTextBg.
            textView.setHighlightColor(Color.BLACK);
            textView.setHighlightColor(clickTextBg);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();

        }

        @Override
        public void onClick(View view) {
            textView.setHighlightColor(Color.BLACK);
            if (clickString.equals("toName")) {
                MomentsParamsDataLisInfo loadingItem = new MomentsParamsDataLisInfo();
                loadingItem.userId = mCommentsDatasInfo.get(position).passiveReplyUserId;
                loadingItem.userNickname = mCommentsDatasInfo.get(position).passiveReplyName;
                if (onFindCommentCallBack != null) {
                    onFindCommentCallBack.OnGoToZone(loadingItem);
                }
            } else if (clickString.equals("name")) {
                MomentsParamsDataLisInfo loadingItem = new MomentsParamsDataLisInfo();
                loadingItem.userId = mCommentsDatasInfo.get(position).userId;
                loadingItem.userNickname = mCommentsDatasInfo.get(position).userName;
                loadingItem.userAvatar = mCommentsDatasInfo.get(position).headerImg;
                if (onFindCommentCallBack != null) {
                    onFindCommentCallBack.OnGoToZone(loadingItem);
                }
            } else if (clickString.equals("content")) {
                if (onFindCommentCallBack != null) {
                    onFindCommentCallBack.OnGoToCommentCallBack(mCommentsDatasInfo.get(position));
                }
            }

        }
    }


    public interface OnFindCommentCallBack {
        /**
         * 跳转到对应的空间
         *
         * @param listInfo
         */
        void OnGoToZone(MomentsParamsDataLisInfo listInfo);

        /**
         * 跳转到评论回复
         *
         * @param commentsDatasInfo
         */
        void OnGoToCommentCallBack(CommentsDatasInfo commentsDatasInfo);
    }
}
