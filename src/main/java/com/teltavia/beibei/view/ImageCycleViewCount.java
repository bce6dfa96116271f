/*
 * Shows an advertising banner: a CycleViewPager from an inflated layout pages through image URLs,
 * and a text view shows the current position as "index/total". setImageResources records the count
 * and installs an adapter that recycles ImageViews from destroyed pages and leaves image loading
 * and click handling to an ImageCycleViewListener. startImageCycle posts a runnable on a Handler
 * that advances the page every 5000 ms and reposts itself until pushImageCycle removes it. The
 * page-change listener keeps mImageIndex in step with swipes, so the timer continues from the page
 * the user reached.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;

import java.util.ArrayList;

/**
 * @ClassName: ImageCycleViewCount
 * @Description: 自定义广告banner控件
 */
public class ImageCycleViewCount extends LinearLayout {

    /**
     * 图片自动轮播时间间距
     */
    private final long IMAGE_TIME_SPACE = 5000;
    /**
     * 轮播viewpager
     */
    private CycleViewPager mBannerPager = null;
    /**
     * 自动循环轮播的索引
     */
    private int mImageIndex = 1;
    private Context mContext;
    /**
     * 图片适配器
     */
    private ImageCycleAdapter mAdvAdapter;

    /**
     * Bound to the looper of the thread that constructs the view; the timer runnable runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * Set by setImageResources and read by both the timer and the page listener; zero until then.
     */
    private int imageCount;
    private ArrayList<String> infoListtitle;
    private TextView tvShowCount;

    public ImageCycleViewCount(Context context) {
        this(context, null);
    }

    public ImageCycleViewCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.view_banner_tv_content, this);
        mBannerPager = (CycleViewPager) findViewById(R.id.pager_banner);
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Returning false leaves touches unconsumed, so the pager still handles swipes.
        mBannerPager.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
        tvShowCount = (TextView) findViewById(R.id.tv_count_scale);

    }

    private float mScale;

    /*
    @param imageResources：广告的图片地址
    */
    public void setImageResources(ArrayList<String> imageResources, final ImageCycleViewListener imageCycleViewListener) {
        // 初始化图片资源
        imageCount = imageResources.size();
        // A new adapter on each call; mImageIndex is not reset, so the timer resumes from the last
        // index.
        mAdvAdapter = new ImageCycleAdapter(mContext, imageResources
                , imageCycleViewListener);
        mBannerPager.setAdapter(mAdvAdapter);
    }

    private class ImageCycleAdapter extends PagerAdapter {
        /**
         * 图片视图缓存列表
         */
        private ArrayList<ImageView> mImageViewCacheList;
        /**
         * 图片资源列表
         */
        private ArrayList<String> mAdList = new ArrayList<String>();

        private Context mContext;

        private ImageCycleViewListener mImageCycleViewListener;

        public ImageCycleAdapter(Context context, ArrayList<String> adList,
                                 ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            mAdList = adList;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String imageUrl = null;
            // A null list, an out-of-range position or a blank entry (after trimming) all yield ""
            // as the URL passed to displayImage; a non-blank entry is used untrimmed.
            if (mAdList != null && mAdList.size() > position && !TextUtils.isEmpty(mAdList.get(position).trim())) {
                imageUrl = mAdList.get(position);
            } else {
                imageUrl = "";
            }
            ImageView imageView = null;
            // Reuses an ImageView released by destroyItem when one is cached; only newly created
            // views get WRAP_CONTENT params and FIT_XY scaling.
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = mImageViewCacheList.remove(0);
            }
            // Set on every bind, because a recycled view still carries the listener of its
            // previous position.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the raw list entry, not the resolved URL stored in the tag.
                    mImageCycleViewListener.onImageClick(mAdList.get(position), position, v);
                }
            });

            imageView.setTag(imageUrl);

            // Added to the container before displayImage runs, so the listener receives a view
            // already placed in the pager.
            container.addView(imageView);
            mImageCycleViewListener.displayImage(imageUrl, imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // Caches the removed view for the next instantiateItem.
            mImageViewCacheList.add(view);
        }
    }

    /**
     * 轮播控件的监听事件
     *
     */
    public interface ImageCycleViewListener {
        /**
         * 加载图片资源
         *
         * @param imageURL
         * @param imageView
         */
        public void displayImage(String imageURL, ImageView imageView);

        /**
         * 单击图片事件
         *
         * @param imageView
         */
        public void onImageClick(String imageURL, int postion, View imageView);
    }


    /** 开始自动切换 */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /** 手动暂停自动切换 */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /** 开始轮播 */
    private void startImageTimerTask() {
        // Removing first means repeated start calls leave one pending chain rather than several.
        stopImageTimerTask();
        // 图片每5秒钟切换一次
        mHandler.postDelayed(mImageTimerTask, IMAGE_TIME_SPACE);
    }

    /** 停止轮播 */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /** ImageCycleView的滚动 */
    private Runnable mImageTimerTask = new Runnable() {
        public void run() {
            if (imageCount > 0) {
                mImageIndex += 1;
                // Example with three images: mImageIndex starting at 1 goes to 2, then 3, then 4,
                // which wraps back to 1, so the pager cycles through items 2, 3, 1 and on.
                if (mImageIndex == imageCount + 1) {
                    mImageIndex = 1;
                }
                mBannerPager.setCurrentItem(mImageIndex);
            }
            // Reposts even when imageCount is zero, so the chain continues until
            // stopImageTimerTask removes it.
            mHandler.postDelayed(this, IMAGE_TIME_SPACE);
        }
    };

    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int postion) {
            // Positions 0 and imageCount + 1 leave the index and counter unchanged; with three
            // images only selections 1 to 3 update the text, e.g. "2/3".
            if (postion != 0 && postion != imageCount + 1) {
                mImageIndex = postion;
                tvShowCount.setText(mImageIndex + "/" + imageCount);
            }
        }
    }

}
