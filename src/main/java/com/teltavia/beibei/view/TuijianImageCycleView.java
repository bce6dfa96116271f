/*
 * Wraps one ImageCycleView that fills this frame and keeps its own copy of the news list in the
 * banner's order. setImageResources passes the urls and titles (taken from the news when none are
 * given) to the inner view with a fixed listener. That listener loads each picture with Glide and,
 * on a tap, opens the news item at the tapped picture's index. The urls and news lists must be in
 * the same order for a tap to open the right item.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Cycling banner of recommended news: an ImageCycleView that loads the pictures itself and opens
 * the tapped news (a special topic for detailViewType "3", the web view otherwise).
 */
public class TuijianImageCycleView extends FrameLayout {

    private final ImageCycleView mCycleView;
    private final List<NewListItemDataClass.NewListInfo> mNews = new ArrayList<>();

    private final ImageCycleView.ImageCycleViewListener mListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // The same default drawable shows while loading and when loading fails.
            Glide.with(getContext()).load(imageURL)
                    .apply(RequestOptions.placeholderOf(R.drawable.icon_default2x1).error(R.drawable.icon_default2x1))
                    .into(imageView);
        }

        @Override
        public void onImageClick(String imageURL, int postion, View imageView) {
            // postion is the picture index; when there are more urls than news items, taps past
            // the end of the news list are ignored.
            if (postion >= 0 && postion < mNews.size()) {
                openNews(mNews.get(postion));
            }
        }
    };

    public TuijianImageCycleView(Context context) {
        this(context, null);
    }

    public TuijianImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCycleView = new ImageCycleView(context);
        addView(mCycleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the pictures (urls, one per news item, same order) with the titles given, or the news
     * titles when titles is null. news is what a tap opens; null or empty clears the banner's news.
     */
    public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> titles,
                                  List<NewListItemDataClass.NewListInfo> news) {
        mNews.clear();
        if (news != null) {
            mNews.addAll(news);
        }
        // Titles given by the caller are used even if the list is shorter; derived titles follow
        // mNews order, with empty text for a null item.
        ArrayList<String> shownTitles = titles;
        if (shownTitles == null) {
            shownTitles = new ArrayList<>();
            for (NewListItemDataClass.NewListInfo info : mNews) {
                shownTitles.add(info == null ? "" : info.title);
            }
        }
        mCycleView.setImageResources(imageUrls, shownTitles, mListener);
    }

    private void openNews(NewListItemDataClass.NewListInfo info) {
        if (info == null) {
            return;
        }
        Context context = getContext();
        // Type "3" opens the topic screen with both ids and the whole item in the intent; any
        // other or empty type goes to the web view.
        if (!TextUtils.isEmpty(info.detailViewType) && info.detailViewType.equals("3")) {
            Intent intent = new Intent(context, NewDetailZhuanTiActivity_AndroidCreate.class);
            intent.putExtra("informationId", info.informationId);
            intent.putExtra("columnsId", info.id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", info);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            WebViewIntentParam param = new WebViewIntentParam();
            param.setHideTop(false);
            // The web view's bottom bar is hidden only for sourceType "27".
            param.setHideBottom(info.sourceType != null && info.sourceType.equals("27"));
            param.setTitleTop(info.getTitle());
            param.setColumnsId(info.id);
            IntentManager.intentToX5WebView(context, param, info);
        }
    }
}
