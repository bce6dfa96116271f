/*
 * Renders topic entries in four row layouts, chosen by each entry's listViewType: no picture, one
 * picture, one big picture or three pictures. getView gets the type from getItemViewType and
 * inflates or reuses the holder for that layout. It copies the views every layout shares into a
 * ControlName so that setTopItemData fills text, tag and expiry marker the same way for all four.
 * It then loads pictures from the comma-separated listImgUrl, split by getImageArray. A row tap
 * calls jumpToTopicDetail, which either opens TopicDetailActivity or hands the entry back as the
 * hosting Activity's result, depending on the mode given to the constructor.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.family.speakOut.activity.TopicDetailActivity;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;

import java.util.ArrayList;

public class TopicListAdapter extends BaseAdapter {
    /**
     * Held by reference; rows, images and tap targets are all looked up by position in this list.
     */
    private ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> mTopicListInfo;
    private int screenWidth;
    private Context mContext;
    /**
     * These four values are the only types getItemViewType returns, and each must stay below
     * getViewTypeCount.
     */
    private final int TYPE_ITEM0 = 0;
    private final int TYPE_ITEM1 = 1;
    private final int TYPE_ITEM2 = 2;
    private final int TYPE_ITEM3 = 3;
    /**
     * Any value other than 0 or 1 makes row taps do nothing, since jumpToTopicDetail handles only
     * those two.
     */
    private int isInsertTopic = 0;  //0跳转到TopicDetailActivity 1将选中的Topic作为结果返回并关闭当前页面

    /**
     * Leaves the mode at 0, so row taps open the detail screen.
     */
    public TopicListAdapter(Context context, ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> topicListInfo) {
        mContext = context;
        mTopicListInfo = topicListInfo;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }


    /**
     * With insertTopic 1, context must be an Activity, because jumpToTopicDetail casts it to set
     * the result and finish.
     */
    public TopicListAdapter(Context context, int insertTopic ,ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> topicListInfo){
        mContext = context;
        mTopicListInfo = topicListInfo;
        isInsertTopic = insertTopic;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return mTopicListInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mTopicListInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        int listType = TYPE_ITEM0;
        int type = 0;
        try {
            type = Integer.parseInt(mTopicListInfo.get(position).listViewType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case 0:
                listType = TYPE_ITEM0;
                break;
            case 1:
                listType = TYPE_ITEM1;
                break;
            case 2:
                listType = TYPE_ITEM2;
                break;
            case 3:
                listType = TYPE_ITEM3;
                break;
        }
        return listType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Computed once and used by all three switches, so inflation, holder lookup and binding
        // always agree on the layout.
        int type = getItemViewType(position);
        ViewHolderNo viewHolderNo = null;
        ViewHolderOne viewHolderOne = null;
        ViewHolderBig viewHolderBig = null;
        ViewHolderthree viewHolderthree = null;
        View view = convertView;
        if (view == null) {
            switch (type) {
                case 0:
                    viewHolderNo = new ViewHolderNo();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopic_topiclist, null);
                    BaseActivity.initComponents(mContext, view,viewHolderNo);
                    view.setTag(viewHolderNo);
                    break;
                case 1:
                    viewHolderOne = new ViewHolderOne();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_onepic_topiclist, null);
                    BaseActivity.initComponents(mContext, view,viewHolderOne);
                    view.setTag(viewHolderOne);
                    break;
                case 2:
                    viewHolderBig = new ViewHolderBig();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_bigpic_topiclist, null);
                    BaseActivity.initComponents(mContext, view,viewHolderBig);
                    view.setTag(viewHolderBig);
                    break;
                case 3:
                    viewHolderthree = new ViewHolderthree();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_threepic_topiclist, null);
                    BaseActivity.initComponents(mContext, view,viewHolderthree);
                    view.setTag(viewHolderthree);
                    break;
                default:
                    viewHolderNo = new ViewHolderNo();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopic_topiclist, null);
                    BaseActivity.initComponents(mContext, view,viewHolderNo);
                    view.setTag(viewHolderNo);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    viewHolderNo = (ViewHolderNo) view.getTag();
                    break;
                case 1:
                    viewHolderOne = (ViewHolderOne) view.getTag();
                    break;
                case 2:
                    viewHolderBig = (ViewHolderBig) view.getTag();
                    break;
                case 3:
                    viewHolderthree = (ViewHolderthree) view.getTag();
                    break;
                default:
                    viewHolderNo = (ViewHolderNo) view.getTag();
                    break;
            }
        }
        // Binding runs on every call, whether the row is new or recycled, so each row shows the
        // entry now at this position.
        switch (type) {
            case 0:
                // A new ControlName on each bind only gathers references to the holder's shared
                // views; nothing is kept between calls.
                ControlName noControlName = new ControlName();
                noControlName.tvTopicName = viewHolderNo.tvTopicName;
                noControlName.ivTopicTag = viewHolderNo.ivTopicTag;
                noControlName.tvTopicMomentsInfoCount = viewHolderNo.tvTopicMomentsInfoCount;
                noControlName.tvTopicImgCount = viewHolderNo.tvTopicImgCount;
                noControlName.ivTopicExpire = viewHolderNo.ivTopicExpire;
                setTopItemData(mTopicListInfo.get(position), noControlName);
                // The listener is replaced on each bind so a recycled row opens the entry at its
                // current position, not the one it was first built for.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToTopicDetail(position);
                    }
                });
                break;
            case 1:
                ControlName oneControlName = new ControlName();
                oneControlName.tvTopicName = viewHolderOne.tvTopicName;
                oneControlName.ivTopicTag = viewHolderOne.ivTopicTag;
                oneControlName.tvTopicMomentsInfoCount = viewHolderOne.tvTopicMomentsInfoCount;
                oneControlName.tvTopicImgCount = viewHolderOne.tvTopicImgCount;
                oneControlName.ivTopicExpire = viewHolderOne.ivTopicExpire;
                setTopItemData(mTopicListInfo.get(position), oneControlName);
                // Only the first URL is shown in this layout; any further URLs are ignored.
                String[] oneImgUrls = getImageArray(mTopicListInfo.get(position).listImgUrl);
                if (oneImgUrls != null && oneImgUrls.length > 0) {
                    GlideUtils.loadImage(mContext, oneImgUrls[0], viewHolderOne.ivonpictureimages,R.drawable.news_defalut_4x3);
                } else {
                    // Called even with no URL, so this image view is handed to GlideUtils on every
                    // bind instead of being left as the previous row set it.
                    GlideUtils.loadImage(mContext, "", viewHolderOne.ivonpictureimages,R.drawable.news_defalut_4x3);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToTopicDetail(position);
                    }
                });
                break;
            case 2:
                ControlName bigControlName = new ControlName();
                bigControlName.tvTopicName = viewHolderBig.tvTopicName;
                bigControlName.ivTopicTag = viewHolderBig.ivTopicTag;
                bigControlName.tvTopicMomentsInfoCount = viewHolderBig.tvTopicMomentsInfoCount;
                bigControlName.tvTopicImgCount = viewHolderBig.tvTopicImgCount;
                bigControlName.ivTopicExpire = viewHolderBig.ivTopicExpire;
                setTopItemData(mTopicListInfo.get(position), bigControlName);
                // The big-picture layout also shows only the first URL, with its own default
                // drawable.
                String[] bigImageUrls = getImageArray(mTopicListInfo.get(position).listImgUrl);
                if (bigImageUrls != null && bigImageUrls.length > 0) {
                    GlideUtils.loadImage(mContext, bigImageUrls[0], viewHolderBig.ivbigpicture,R.drawable.nopiclunbo);
                } else {
                    GlideUtils.loadImage(mContext, "", viewHolderBig.ivbigpicture,R.drawable.nopiclunbo);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToTopicDetail(position);
                    }
                });
                break;
            case 3:
                ControlName threeControlName = new ControlName();
                threeControlName.tvTopicName = viewHolderthree.tvTopicName;
                threeControlName.ivTopicTag = viewHolderthree.ivTopicTag;
                threeControlName.tvTopicMomentsInfoCount = viewHolderthree.tvTopicMomentsInfoCount;
                threeControlName.tvTopicImgCount = viewHolderthree.tvTopicImgCount;
                threeControlName.ivTopicExpire = viewHolderthree.ivTopicExpire;
                setTopItemData(mTopicListInfo.get(position), threeControlName);
                String[] threeImgUrls = getImageArray(mTopicListInfo.get(position).listImgUrl);
                // Fills up to three slots in order and passes an empty URL to each slot without a
                // picture. For example, "a,b" splits into two entries, so slot one gets a, slot
                // two gets b and slot three gets "". With four or more URLs, only the first three
                // are used.
                if (threeImgUrls != null && threeImgUrls.length > 0) {
                    if (threeImgUrls.length > 2) {
                        GlideUtils.loadImage(mContext, threeImgUrls[0], viewHolderthree.tvthreepictureone,R.drawable.news_defalut_4x3);
                        GlideUtils.loadImage(mContext, threeImgUrls[1], viewHolderthree.tvthreepicturetwo,R.drawable.news_defalut_4x3);
                        GlideUtils.loadImage(mContext, threeImgUrls[2], viewHolderthree.tvthreepicturethree,R.drawable.news_defalut_4x3);
                    } else if (threeImgUrls.length > 1) {
                        GlideUtils.loadImage(mContext, threeImgUrls[0], viewHolderthree.tvthreepictureone,R.drawable.news_defalut_4x3);
                        GlideUtils.loadImage(mContext, threeImgUrls[1], viewHolderthree.tvthreepicturetwo,R.drawable.news_defalut_4x3);
                        GlideUtils.loadImage(mContext, "", viewHolderthree.tvthreepicturethree,R.drawable.news_defalut_4x3);
                    }else {
                        GlideUtils.loadImage(mContext, threeImgUrls[0], viewHolderthree.tvthreepictureone,R.drawable.news_defalut_4x3);
                        GlideUtils.loadImage(mContext, "", viewHolderthree.tvthreepicturetwo,R.drawable.news_defalut_4x3);
                        GlideUtils.loadImage(mContext, "", viewHolderthree.tvthreepicturethree,R.drawable.news_defalut_4x3);
                    }
                } else {
                    GlideUtils.loadImage(mContext, "", viewHolderthree.tvthreepictureone,R.drawable.news_defalut_4x3);
                    GlideUtils.loadImage(mContext, "", viewHolderthree.tvthreepicturetwo,R.drawable.news_defalut_4x3);
                    GlideUtils.loadImage(mContext, "", viewHolderthree.tvthreepicturethree,R.drawable.news_defalut_4x3);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToTopicDetail(position);
                    }
                });
                break;
        }
        return view;
    }


    /**
     * Each view is checked for null before use, so a holder whose layout lacks one of the shared
     * views is still bound without error.
     */
    private void setTopItemData(MomentsTopicDataClass.MomentsTopicDataListInfo info, ControlName controlName) {
        if (info != null) {
            if (controlName != null) {
                if (controlName.tvTopicName != null) {
                    if (!TextUtils.isEmpty(info.name)) {
                        // Setting empty text instead of skipping the call stops a recycled row
                        // from keeping the previous entry's name; the count fields below follow
                        // the same rule.
                        controlName.tvTopicName.setText(info.name);
                    } else {
                        controlName.tvTopicName.setText("");
                    }
                }
                if (controlName.ivTopicTag != null) {
                    // Whether the tag icon is visible depends on lableName, but the picture it
                    // loads comes from imgUrlMin.
                    if (!TextUtils.isEmpty(info.lableName)) {
                        controlName.ivTopicTag.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(mContext, info.imgUrlMin, controlName.ivTopicTag);
                    } else {
                        controlName.ivTopicTag.setVisibility(View.GONE);
                    }
                }
                if (controlName.tvTopicMomentsInfoCount != null) {
                    if (!TextUtils.isEmpty(info.momentsInfoCount)) {
                        controlName.tvTopicMomentsInfoCount.setText(info.momentsInfoCount);
                    } else {
                        controlName.tvTopicMomentsInfoCount.setText("");
                    }
                }
                if (controlName.tvTopicImgCount != null) {
                    if (!TextUtils.isEmpty(info.imgCount)) {
                        controlName.tvTopicImgCount.setText(info.imgCount);
                    } else {
                        controlName.tvTopicImgCount.setText("");
                    }
                }
                if (controlName.ivTopicExpire != null) {
                    // The expiry marker shows only for the exact string "1"; null, empty or any
                    // other value hides it.
                    if (!TextUtils.isEmpty(info.isExpire) && ("1").equals(info.isExpire)) {
                        controlName.ivTopicExpire.setVisibility(View.VISIBLE);
                    } else {
                        controlName.ivTopicExpire.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // For a null entry, the three text views are cleared and the tag icon is hidden.
            if (controlName != null) {
                if (controlName.tvTopicName != null) {
                    controlName.tvTopicName.setText("");
                }
                if (controlName.tvTopicMomentsInfoCount != null) {
                    controlName.tvTopicMomentsInfoCount.setText("");
                }
                if (controlName.tvTopicImgCount != null) {
                    controlName.tvTopicImgCount.setText("");
                }
                if (controlName.ivTopicTag != null) {
                    controlName.ivTopicTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty string, which callers check before indexing. String.split
     * drops trailing empty pieces, so "a,b," gives two entries and "," gives a zero-length array;
     * this is why callers also check the length.
     */
    private String[] getImageArray(String imgUrl) {
        String[] imgUrls = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrls = imgUrl.split(",");
        }
        return imgUrls;
    }

    /**
     * Both modes put the same entry under the key "gototopicdetail", where the receiving screen
     * reads it back.
     */
    private void jumpToTopicDetail(int position) {
        if(isInsertTopic == 0){
            Intent intent = new Intent(mContext, TopicDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gototopicdetail", mTopicListInfo.get(position));
            intent.putExtras(bundle);
            // Starts the detail screen from the adapter's Context and leaves the current screen
            // open.
            mContext.startActivity(intent);
        }else if(isInsertTopic == 1){
            // The result intent names no target; the screen that started this one for a result
            // receives it, and this screen then closes.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("gototopicdetail", mTopicListInfo.get(position));
            intent.putExtras(bundle);
            ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity)mContext).finish();
        }
    }

    /**
     * Holder for the no-picture layout. It has only the five shared views, which are copied into a
     * ControlName when the row is bound.
     */
    public static class ViewHolderNo {
        TextView tvTopicName;
        ImageView ivTopicTag;
        TextView tvTopicMomentsInfoCount;
        TextView tvTopicImgCount;
        ImageView ivTopicExpire;
    }

    /**
     * Holder for the one-picture layout: the shared views plus a single image slot.
     */
    public static class ViewHolderOne {
        TextView tvTopicName;
        ImageView ivTopicTag;
        TextView tvTopicMomentsInfoCount;
        TextView tvTopicImgCount;
        ImageView ivonpictureimages;
        ImageView ivTopicExpire;
    }

    /**
     * Holder for the big-picture layout: the shared views plus one large image.
     */
    public static class ViewHolderBig {
        TextView tvTopicName;
        ImageView ivTopicTag;
        TextView tvTopicMomentsInfoCount;
        TextView tvTopicImgCount;
        ImageView ivbigpicture;
        ImageView ivTopicExpire;
    }

    /**
     * Holder for the three-picture layout: the shared views plus three image slots, filled in
     * order from the URL list.
     */
    public static class ViewHolderthree {
        TextView tvTopicName;
        ImageView ivTopicTag;
        TextView tvTopicMomentsInfoCount;
        TextView tvTopicImgCount;
        ImageView tvthreepictureone;
        ImageView tvthreepicturetwo;
        ImageView tvthreepicturethree;
        ImageView ivTopicExpire;
    }

    /**
     * Holds the five views that all four holders share, so one binding method serves every layout.
     */
    private class ControlName {
        TextView tvTopicName;
        ImageView ivTopicTag;
        TextView tvTopicMomentsInfoCount;
        TextView tvTopicImgCount;
        ImageView ivTopicExpire;
    }


}
