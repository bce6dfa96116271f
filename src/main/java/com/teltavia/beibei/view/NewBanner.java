/*
 * Shows an auto-playing image carousel with a page indicator and a title area split over two text
 * views, or a placeholder image when there is no data. setBannerData turns each list item into a
 * SimpleBannerInfo for the XBanner, copies the titles into titleList in the same order and sets
 * the indicator count. The page-change listener then picks the title and the indicator by page
 * position. A title too long for the first text view is cut where it ellipsizes, and the hidden
 * tail moves into the second text view once the text has been laid out.
 */
package com.teltavia.beibei.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.view.banner.XBanner;
import com.teltavia.beibei.view.banner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class NewBanner extends LinearLayout {

    private MyIndicator indicator;
    private XBanner banner;
    private ImageView place_holder_img;
    private TextView titleTv;
    private TextView titleTv2;
    /**
     * Titles in banner order, rebuilt on each non-empty setBannerData and indexed by page position
     * in setTitleValueByIndex.
     */
    private List<String> titleList;
    private XBanner.OnItemClickListener itemClickListener;
    /**
     * Starts true, so the banner auto-plays from init; setAutoScroll changes both this field and
     * the banner afterwards.
     */
    private boolean autoScroll = true;

    public NewBanner(Context context) {
        super(context);
        init();
    }

    public NewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;

        if (banner != null) {
            banner.setIsAutoPlay(autoScroll);
        }
    }

    private void init() {
        titleList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent and then added as this layout's child, so it takes the default
        // layout params of addView rather than those declared on the layout's root.
        View v = inflater.inflate(R.layout.mybanner_item_layout, null);
        indicator = v.findViewById(R.id.indicator_view);
        place_holder_img = v.findViewById(R.id.place_holder_img);
        banner = v.findViewById(R.id.xBanner);
        banner.setIsAutoPlay(autoScroll);

        //设置图片加载器
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                // The context is cast to Activity, so this view must be created with an Activity
                // context; loading is skipped when BaseTools reports that activity as destroyed.
                if (!BaseTools.getInstance().isDestroy((Activity) getContext())) {

                    if (model instanceof SimpleBannerInfo) {
                        //图片加载
                        Glide.with(getContext()).load(((SimpleBannerInfo) model).getXBannerUrl())
                                .apply(RequestOptions
                                        .errorOf(R.drawable.icon_default2x1)
                                        .placeholder(R.drawable.icon_default2x1)).into((ImageView) view);
                    } else {
                        // Models that are not SimpleBannerInfo show the default drawable in the
                        // same slot.
                        Glide.with(getContext()).load(R.drawable.icon_default2x1)
                                .apply(RequestOptions
                                        .errorOf(R.drawable.icon_default2x1)
                                        .placeholder(R.drawable.icon_default2x1)).into((ImageView) view);
                    }


                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Title first, then indicator, both keyed by the same page position.
                setTitleValueByIndex(position);
                setIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        titleTv = v.findViewById(R.id.title_tv);
        titleTv2 = v.findViewById(R.id.title_tv2);
        this.addView(v);
    }

    //设置指示器
    private void setIndicators(int position) {
        indicator.setNowIndicator(position);
    }

    private void setTitleValueByIndex(int index) {

        titleTv.setText("");
        titleTv2.setText("");

        if (titleList == null || titleList.isEmpty())
            return;

        // An index past the end of titleList leaves both title views empty, since they were
        // cleared above. Example: with 3 titles, index 3 returns here.
        if (titleList.size() - 1 < index) {
            return;
        }

        //设置标题
        final String title = titleList.get(index);
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
            titleTv2.setText("");
        } else {
            titleTv.setText(title);
        }
        // Posted so it runs after the text view has been laid out, when getLayout() and the
        // ellipsis count are available.
        titleTv.post(new Runnable() {
            @Override
            public void run() {
                if (titleTv == null || titleTv.getLayout() == null)
                    return;

                // ellipsisCount is the number of characters hidden on the last line. Example: a
                // 30-character title with 8 hidden gives titleTv the first 22 characters and
                // titleTv2 the last 8.
                int ellipsisCount = titleTv.getLayout().getEllipsisCount(titleTv.getLineCount() - 1);

                if (ellipsisCount == 0)
                    return;

                // Keeps the substring calls below from getting a count larger than the title.
                if (title.length() < ellipsisCount)
                    return;

                String value = title.substring(0, title.length() - ellipsisCount);

                titleTv.setText(value);

                String value2 = title.substring(title.length() - ellipsisCount);
                titleTv2.setText(value2);
            }
        });
    }

    public void setBannerData(final List<NewListItemDataClass.NewListInfo> models) {

        if (models != null && models.size() > 0) {

            List<SimpleBannerInfo> datas = new ArrayList<>();
            titleList.clear();
            for (int i = 0; i < models.size(); i++) {
                final int index = i;

                // Each entry reads models.get(index) when called, so it reflects the list contents
                // at that time rather than a copy made here.
                SimpleBannerInfo dataMp = new SimpleBannerInfo() {
                    @Override
                    public Object getXBannerUrl() {
                        return models.get(index).images;
                    }

                    @Override
                    public String getXBannerTitle() {
                        return models.get(index).title;
                    }
                };
                datas.add(dataMp);
                titleList.add(dataMp.getXBannerTitle());
            }
            indicator.setIndicatorCount(titleList.size());

            //设置数据
            banner.setBannerData(datas);

            // Only a one-item list sets its title and first indicator here; with more items they
            // are set from onPageSelected.
            if (models.size() == 1) {
                setTitleValueByIndex(0);
                setIndicators(0);
            }

            indicator.setVisibility(VISIBLE);
            place_holder_img.setVisibility(GONE);

        } else {
            titleTv.setText("");
            titleTv2.setText("");
            // The indicator keeps a count of one while hidden, and the banner is given null data.
            indicator.setIndicatorCount(1);
            place_holder_img.setVisibility(VISIBLE);
            indicator.setVisibility(INVISIBLE);
            banner.setBannerData(null);
        }

    }

    //事件监听
    public void setBannerItemClick(final XBanner.OnItemClickListener itemClickListener) {

        // A null listener is ignored, so any earlier listener stays on the banner.
        if (itemClickListener != null) {
            this.itemClickListener = itemClickListener;
            banner.setOnItemClickListener(itemClickListener);
        }
    }
}
