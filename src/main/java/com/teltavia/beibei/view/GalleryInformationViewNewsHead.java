/*
 * Rotates short news headlines in a ViewFlipper, one inflated item per list entry, each showing a
 * title and optionally the first non-empty label from a comma-separated label string.
 * addInformation rebuilds all items and tags each title with its index; onClick uses that index to
 * look the entry up in the stored list and hands it to the registered listener. Flipping uses a
 * 3000 ms interval and the in and out animations set in init.
 */
package com.teltavia.beibei.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.NewListItemDataClass;

import java.util.List;

/**
 * 包名:    com.teltavia.beibei.view
 * 文件名:   GalleryInformationViewNewsHead
 */
public class GalleryInformationViewNewsHead extends ViewFlipper implements View.OnClickListener {


    private Context mContext;

    /**
     * The caller's list itself, not a copy; click lookups by index read it, so it must keep the
     * order and size it had when addInformation ran.
     */
    private List<NewListItemDataClass.NewListInfo> dataList;

    private int singLineTextNum;
    private TextView textView1;
    private TextView textView2;

    public GalleryInformationViewNewsHead(Context context) {
        super(context);
        init(context);
    }

    public GalleryInformationViewNewsHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private OnGalleryInformationItemClickListener mOnGalleryInformationItemClickListener;

    public void setonGalleryInformationItemClick(OnGalleryInformationItemClickListener mOnGalleryInformationItemClickListener) {
        this.mOnGalleryInformationItemClickListener = mOnGalleryInformationItemClickListener;
    }

    private void init(Context mContext) {
        this.mContext = mContext;

        setFlipInterval(3000);

        // 5 dp converted to pixels, e.g. 10 px at density 2.
        int mpadding = dp2px(5);
        setPadding(mpadding, mpadding, mpadding, mpadding);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_gallery_infoamtion_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_gallery_infoamtion_out));

    }

    /**
     * 资讯内容列表
     *
     * @param data
     */
    public void addInformation(List<NewListItemDataClass.NewListInfo> data) {
        this.dataList = data;

        // Clearing first keeps child positions and title tags aligned with the new list; a null or
        // empty list leaves the flipper with no items.
        removeAllViews();

        if (data != null && data.size() > 0) {

            int upDataSize = data.size();
            for (int i = 0; i < upDataSize; i++) {
                LayoutInflater inflate = LayoutInflater.from(mContext);
                // Inflated without a parent, so the item root's layout_ attributes are not
                // applied.
                View viewFromItem = inflate.inflate(R.layout.view_gallery_information_item_news_head, null);
                TextView item_title = (TextView) viewFromItem.findViewById(R.id.textView);
                TextView tvinfoLabel = (TextView) viewFromItem.findViewById(R.id.tvinfoLabel);
                if (!TextUtils.isEmpty(data.get(i).infoLabel)) {

                    String infoArray = data.get(i).infoLabel;
                    // split drops trailing empty strings, so ",hot,new" yields "", "hot", "new"
                    // and the loop shows "hot"; ",," yields no elements, leaving showLabel null
                    // and the label visible but empty.
                    String[] labels = infoArray.split(",");
                    String showLabel = null;
                    // 取第一个非空标签
                    for (int j = 0; j < labels.length; j++) {
                        if (!"".equals(labels[j])) {
                            showLabel = labels[j];
                            break;
                        }
                    }
                    tvinfoLabel.setText(showLabel);
                    tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    tvinfoLabel.setVisibility(View.GONE);
                }
                item_title.setText(data.get(i).getTitle());
                // The tag is the entry's index in dataList, read back in onClick.
                item_title.setTag(i);
                item_title.setOnClickListener(this);

                addView(viewFromItem);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (mOnGalleryInformationItemClickListener != null) {
            //获取tag 设置
            int tag = (int) view.getTag();
            NewListItemDataClass.NewListInfo galleryInfoDataClassContentBean = dataList.get(tag);
            mOnGalleryInformationItemClickListener.onGalleryInformationItemClick(galleryInfoDataClassContentBean);
        }
    }

    private int dp2px(float mpadding) {
        // The cast truncates, so 5 dp at density 1.5 gives 7.5 and then 7 px.
        return (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, mpadding, mContext.getResources().getDisplayMetrics());

    }

    /**
     * Gallery Information ItemOnClick
     */
    public interface OnGalleryInformationItemClickListener {
        /**
         * 条目点击回调
         *
         * @param data
         */
        void onGalleryInformationItemClick(NewListItemDataClass.NewListInfo data);


    }
}
