package com.teltavia.beibei.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltavia.beibei.mall.vo.index.RecommendGoods;
import com.teltavia.beibei.view.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's banner of recommended goods: their pictures cycle (an ImageCycleView); the listener
 * loads each picture and is told which goods was tapped.
 */
public class BannerView extends FrameLayout {

    /** Loads the pictures and handles taps. */
    public interface BannerViewListener {
        void displayImage(String url, ImageView imageView);

        void onImageClick(RecommendGoods goods, int pos, View view);
    }

    private final ImageCycleView mCycleView;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCycleView = new ImageCycleView(context);
        addView(mCycleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the goods' pictures in list order; an empty list shows none. */
    public void setImageResources(final List<RecommendGoods> goods, final BannerViewListener listener) {
        final List<RecommendGoods> items = goods == null ? new ArrayList<RecommendGoods>() : new ArrayList<>(goods);
        ArrayList<String> urls = new ArrayList<>();
        for (RecommendGoods item : items) {
            urls.add(item == null || item.getImgUrl() == null ? "" : item.getImgUrl());
        }
        mCycleView.setImageResources(urls, null, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                if (listener != null) {
                    listener.displayImage(imageURL, imageView);
                }
            }

            @Override
            public void onImageClick(String imageURL, int postion, View imageView) {
                if (listener != null && postion >= 0 && postion < items.size()) {
                    listener.onImageClick(items.get(postion), postion, imageView);
                }
            }
        });
    }
}
