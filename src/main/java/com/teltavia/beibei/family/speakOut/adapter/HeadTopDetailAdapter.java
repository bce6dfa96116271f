/*
 * Shows topic detail entries in four row layouts chosen by listViewType: text only, one small
 * picture, one large picture, or a grid of pictures. listImgUrl holds comma-separated picture URLs
 * that are split per row. getView picks the layout from getItemViewType, reuses or builds the
 * matching holder, then binds the pictures. Tapping a picture opens FindBigPicActivity with that
 * row's picture list and the index tapped. Grid cells are drawn by a CommonAdapter that calls back
 * into handleCallBack for each cell.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.family.speakOut.activity.FindBigPicActivity;
import com.teltavia.beibei.family.speakOut.bean.FindListPicDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDetailDataClass;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.MyGridView;

import java.util.ArrayList;

/*
 * 头条详情的adapter
 */
public class HeadTopDetailAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MomentsTopicDetailDataClass.MomentsTopicDetailDataInfo> mMomentsTopicDetailDataInfo;
    private final int TYPE_ITEM0 = 0;
    private final int TYPE_ITEM1 = 1;
    private final int TYPE_ITEM2 = 2;
    private final int TYPE_ITEM3 = 3;
    /**
     * Read once in the constructor; the one-picture thumbnail size is derived from it.
     */
    private int screenWidth;

    public HeadTopDetailAdapter(Context mContext, ArrayList<MomentsTopicDetailDataClass.MomentsTopicDetailDataInfo> mMomentsTopicDetailDataInfo) {
        this.mContext = mContext;
        this.mMomentsTopicDetailDataInfo = mMomentsTopicDetailDataInfo;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public int getCount() {
        return mMomentsTopicDetailDataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMomentsTopicDetailDataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        int viewType;
        // 0无图(默认),1一张图，2大图展示，3多张图
        try {
            viewType = Integer.parseInt(mMomentsTopicDetailDataInfo.get(position).listViewType);
        } catch (Exception e) {
            e.printStackTrace();
            viewType = 0;
        }
        switch (viewType) {
            case 0:
                type = TYPE_ITEM0;
                break;
            case 1:
                type = TYPE_ITEM1;
                break;
            case 2:
                type = TYPE_ITEM2;
                break;
            case 3:
                type = TYPE_ITEM3;
                break;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        ViewHolderOne holderone = null;
        ViewHolderBig holderbig = null;
        ViewHolderthree holderthree = null;
        ViewHolderNo holderNo = null;

        // A new view gets the holder for its type, filled by BaseActivity.initComponents and
        // stored as the tag. A recycled view reads that tag back with the same type's cast.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM0:
                    holderNo = new ViewHolderNo();
                    // Inflated with no parent, so the root view gets no layout params from its
                    // parent here.
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopic_headtopdetail, null);
                    BaseActivity.initComponents(mContext, view, holderNo);
                    view.setTag(holderNo);
                    break;
                case TYPE_ITEM1:
                    holderone = new ViewHolderOne();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_onepic_headtopdetail, null);
                    BaseActivity.initComponents(mContext, view, holderone);
                    view.setTag(holderone);
                    break;
                case TYPE_ITEM2:
                    holderbig = new ViewHolderBig();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_bigpic_headtopdetail, null);
                    BaseActivity.initComponents(mContext, view, holderbig);
                    view.setTag(holderbig);
                    break;
                case TYPE_ITEM3:
                    holderthree = new ViewHolderthree();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_threepic_headtopdetail, null);
                    BaseActivity.initComponents(mContext, view, holderthree);
                    view.setTag(holderthree);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ITEM0:
                    holderNo = (ViewHolderNo) convertView.getTag();
                    break;
                case TYPE_ITEM1:
                    holderone = (ViewHolderOne) convertView.getTag();
                    break;
                case TYPE_ITEM2:
                    holderbig = (ViewHolderBig) convertView.getTag();
                    break;
                case TYPE_ITEM3:
                    holderthree = (ViewHolderthree) convertView.getTag();
                    break;
            }
        }
        // TYPE_ITEM0 shows no pictures, so nothing is bound for it.
        switch (type) {
            case TYPE_ITEM0:
                break;
            case TYPE_ITEM1: {
                // The cast assumes the image sits in a LinearLayout. The thumbnail is a quarter of
                // the screen wide with a 4:3 ratio, using integer maths: 1080 px gives 270 × 202.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderone.ivonpictureimages.getLayoutParams();
                layoutParams.width = screenWidth / 4;
                layoutParams.height = screenWidth / 4 * 3 / 4;
                holderone.ivonpictureimages.setLayoutParams(layoutParams);
                final ArrayList<FindListPicDataClass> mFindListOnePicData = new ArrayList<>();
                String[] imageArray;
                FindListPicDataClass listPicDataClass = new FindListPicDataClass();
                imageArray = getImageArray(mMomentsTopicDetailDataInfo.get(position).listImgUrl);
                // Only the first URL is shown and passed to the viewer, even if the string lists
                // several.
                if (imageArray != null && imageArray.length > 0) {
                    listPicDataClass.picUrl = imageArray[0];
                    listPicDataClass.descs = "";
                    mFindListOnePicData.add(listPicDataClass);
                    GlideUtils.loadImage(mContext, imageArray[0], holderone.ivonpictureimages, R.drawable.nopiclunbo);
                    holderone.ivonpictureimages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToBigPicture(0, mFindListOnePicData);
                        }
                    });
                } else {
                    holderone.ivonpictureimages.setImageResource(R.drawable.news_defalut_4x3);
                }
            }
            break;
            case TYPE_ITEM2: {
                // A new single-element list is made on every bind, so the click listener always
                // opens the picture of the row just bound.
                final ArrayList<FindListPicDataClass> mFindListPicBigData = new ArrayList<>();
                String[] imageArray;
                FindListPicDataClass listPicDataClass = new FindListPicDataClass();

                imageArray = getImageArray(mMomentsTopicDetailDataInfo.get(position).listImgUrl);
                if (imageArray != null && imageArray.length > 0) {
                    listPicDataClass.picUrl = imageArray[0];
                    listPicDataClass.descs = "";
                    mFindListPicBigData.add(listPicDataClass);
                    GlideUtils.loadImage(mContext, imageArray[0], holderbig.ivbigpicture, R.drawable.nopiclunbo);
                    holderbig.ivbigpicture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToBigPicture(0, mFindListPicBigData);
                        }
                    });
                } else {
                    // Clearing the listener stops a recycled view from opening the previous row's
                    // picture when this row has none.
                    holderbig.ivbigpicture.setImageResource(R.drawable.nopiclunbo);
                    holderbig.ivbigpicture.setOnClickListener(null);

                }
            }
            break;
            case TYPE_ITEM3: {
                final ArrayList<FindListPicDataClass> mFindListPicData = new ArrayList<>();
                // The list is still empty here; it is filled below before the adapter is attached
                // to the grid.
                CommonAdapter adapter = new CommonAdapter(mContext, mFindListPicData, R.layout.item_find_more_image, ViewHolderDetailGridView.class, handleCallBack);
                String[] imageArray;
                if (!TextUtils.isEmpty(mMomentsTopicDetailDataInfo.get(position).listImgUrl)) {
                    // String.split drops trailing empty pieces, so "a,b," gives two URLs. An empty
                    // middle piece, as in "a,,b", stays as an empty URL that handleCallBack skips.
                    imageArray = mMomentsTopicDetailDataInfo.get(position).listImgUrl.split(",");
                } else {
                    imageArray = null;
                }
                if (imageArray != null && imageArray.length > 0) {
                    for (int i = 0; i < imageArray.length; i++) {
                        FindListPicDataClass listPicDataClass = new FindListPicDataClass();
                        listPicDataClass.picUrl = imageArray[i];
                        listPicDataClass.descs = "";
                        mFindListPicData.add(listPicDataClass);
                    }
                }
                holderthree.gvTopicDetailFindmoreimage.setAdapter(adapter);
                holderthree.gvTopicDetailFindmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int indexStart, long l) {
                        // The grid position is the start index, matching the order the URLs were
                        // added.
                        goToBigPicture(indexStart, mFindListPicData);

                    }
                });
            }
            break;
        }
        return view;
    }

    /**
     * The picture list goes in a Bundle as a Serializable under "findbigpicture", next to the
     * start index and the fixed "fromActivtiy" and "savedetail" extras that the viewer reads.
     */
    private void goToBigPicture(int indexStart, ArrayList<FindListPicDataClass> findListPicData) {
        Intent intent = new Intent(mContext, FindBigPicActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("fromActivtiy", "topiclistadapter");
        intent.putExtra("indexStart", indexStart);
        intent.putExtra("savedetail", "00");
        bundle.putSerializable("findbigpicture", findListPicData);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * Returns null for a null or empty string, which callers treat the same as having no pictures.
     */
    private String[] getImageArray(String imageUrls) {
        String[] imageArray;
        if (!TextUtils.isEmpty(imageUrls)) {
            imageArray = imageUrls.split(",");
            return imageArray;
        }
        return null;
    }

    public static class ViewHolderOne {
        ImageView ivonpictureimages;
    }

    public static class ViewHolderNo {

    }

    public static class ViewHolderBig {
        ImageView ivbigpicture;
    }

    public static class ViewHolderthree {
        MyGridView gvTopicDetailFindmoreimage;
    }

    public static class ViewHolderDetailGridView {
        ImageView ivFindImage;
    }

    /**
     * Called by CommonAdapter for each grid cell with the holder and the cell's
     * FindListPicDataClass. It loads the picture with a 4:3 default, and skips cells whose URL is
     * empty.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(final int position, View convertView, ViewGroup parent, Object holder, Object object) {
            ViewHolderDetailGridView viewHolderDetailGridView = (ViewHolderDetailGridView) holder;
            FindListPicDataClass memberInfo = (FindListPicDataClass) object;
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.picUrl)) {
                GlideUtils.loadImage(mContext, memberInfo.picUrl, viewHolderDetailGridView.ivFindImage, R.drawable.news_defalut_4x3);
            }
        }
    };
}
