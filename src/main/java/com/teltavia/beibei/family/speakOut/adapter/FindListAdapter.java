/*
 * Binds a list of moments to a ListView, choosing per item between a picture-and-text row and a
 * video row, and wires each row's taps to detail, profile, topic, image-viewer and video-player
 * activities. getView reads the shared mMomentsParamsDataInfo list by position and builds per-row
 * helper data, such as a capped picture list, an uncapped picture list and a copied comment list.
 * Delete, praise and comment actions are not carried out here but handed back through
 * OnMomentsInfoCallBack. One lazily created PopupWindow serves the action button of every row.
 * Video playback keeps the current player, play button and selected index in adapter fields plus
 * one static player reference, so a play tap has to record them before the network dialog's start
 * button or the static pause and play helpers can act; closing or finishing a video clears that
 * state and rebinds the list.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.FullVideoActivity;
import com.teltavia.beibei.activity.VideoPlayerActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.family.speakOut.activity.FindBigPicActivity;
import com.teltavia.beibei.family.speakOut.activity.MomentsDetailActivity;
import com.teltavia.beibei.family.speakOut.activity.MyZoneActivity;
import com.teltavia.beibei.family.speakOut.activity.TopicDetailActivity;
import com.teltavia.beibei.family.speakOut.bean.CommentsDatasInfo;
import com.teltavia.beibei.family.speakOut.bean.FindListPicDataClass;
import com.teltavia.beibei.family.speakOut.bean.MomentsParamsDataLisInfo;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.family.speakOut.bean.PraisesAndCommentDatasInfo;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.VideoSuperPlayer;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.view.FindDianZanView;
import com.teltavia.beibei.view.FindTopNameAndContentView;
import com.teltavia.beibei.view.MyGridView;
import com.teltavia.beibei.view.MyListView;
import com.teltavia.beibei.view.ShapeImageViewHaveV;

import java.util.ArrayList;

/**
 * Acts as its own click listener only for the two buttons of the network-warning dialog built for
 * video rows; every other tap in a row is handled by anonymous listeners created in getView.
 */
public class FindListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Row view types. ListView requires every value returned by getItemViewType to lie between 0
     * and getViewTypeCount() - 1, so these must all stay below 7.
     */
    private final int TYPE_ITEM0 = 0;
    private final int TYPE_ITEM1 = 1;
    private final int TYPE_ITEM2 = 2;
    private final int TYPE_ITEM3 = 3;
    private final int TYPE_ITEM4 = 4;
    private final int TYPE_ITEM5 = 5;
    private final int TYPE_VIDEO = 6;

    /**
     * Created on first use by showCommentMore and then reused for every row, so at most one action
     * popup exists per adapter.
     */
    private PopupWindow mMorePopupWindow = null;
    /**
     * Upper bound on thumbnails placed in a row's grid; images beyond it are still handed to the
     * full-screen viewer. It stays 9 when the two-argument constructor is used.
     */
    private int showPicNum = 9;
    private Context mContext;
    private ArrayList<MomentsParamsDataLisInfo> mMomentsParamsDataInfo;
    /**
     * Buttons inside the shared popup, looked up once when the popup is built and relabelled and
     * rewired on each show.
     */
    private TextView tvZanPop=null;
    private TextView tvCommentPop=null;
    /**
     * Index of the item whose play button was last tapped, or -1 when none. The dialog's start
     * button plays the item at this index, so it must be set before the dialog is shown.
     */
    private int indexPostion=-1;

    private int screenWidth;

    private boolean isPlaying;
    /**
     * Player and play button recorded by the most recent MyOnclick, used when playback starts from
     * the network dialog rather than directly from the tap.
     */
    private VideoSuperPlayer mSuperVideoPlayerPlay;
    private ImageView mPlayBtnViewPlay;
    /**
     * Static, so it is shared by every instance of this adapter. It points at the player whose
     * callback was created last and is cleared by closeVideo, which lets setVideoPause and
     * setVideoPlay reach the playing video without an adapter reference.
     */
    private static VideoSuperPlayer mVideoViewLayouttemp;

    /**
     * Leaves onMomentsInfoCallBack null, so delete, praise and comment taps have no effect with
     * this adapter. The list is stored by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public FindListAdapter(Context context, ArrayList<MomentsParamsDataLisInfo> momentsParamsDataInfo) {
        this.mContext = context;
        this.mMomentsParamsDataInfo=momentsParamsDataInfo;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Receiver of every user action the adapter forwards; each use is checked for null before the
     * call.
     */
    private OnMomentsInfoCallBack onMomentsInfoCallBack;

    /**
     * Full constructor: the callback receives delete, praise and comment actions, and showPicNum
     * sets the grid cap. The screen width is read once here and not refreshed.
     */
    public FindListAdapter(Context mContext, ArrayList<MomentsParamsDataLisInfo> mMomentsParamsDataInfo, OnMomentsInfoCallBack onMomentsInfoCallBack, int showPicNum) {
        this.mContext = mContext;
        this.onMomentsInfoCallBack = onMomentsInfoCallBack;
        this.mMomentsParamsDataInfo = mMomentsParamsDataInfo;
        this.showPicNum = showPicNum;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * Actions the adapter leaves to its owner. Each receives the row position and that row's item.
     * commentSave gets null for a new comment, or the comment entry tapped in the row's comment
     * list.
     */
    public interface OnMomentsInfoCallBack{
        void delMomentsInfo(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo);
        void doPraise(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo);
        void cancelPraise(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo);
        void commentSave(int position, MomentsParamsDataLisInfo momentsParamsDataListnfo, CommentsDatasInfo commentsDatasInfo);
    }

    @Override
    public int getCount() {
        // The list must not be null here, even though getView checks for null; a null list throws
        // before any row is built.
        return mMomentsParamsDataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMomentsParamsDataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        String videoType = "";
        int type = 0;
        videoType = mMomentsParamsDataInfo.get(position).videoUrl;
        // TextUtils.isEmpty is true for both null and "", so the selector is 5 without a videoUrl
        // and 6 with one; rows therefore come out as TYPE_ITEM5 or TYPE_VIDEO.
        switch (TextUtils.isEmpty(videoType) ? 5 : 6) {
            case 1:
                type = TYPE_ITEM1;
                break;
            case 2:
                type = TYPE_ITEM2;
                break;
            case 3:
                type = TYPE_ITEM3;
                break;
            case 4:
                type = TYPE_ITEM4;
                break;
            case 5:
                type = TYPE_ITEM5;
                break;
            case 6:
                type = TYPE_VIDEO;
                break;
            default:
                type = TYPE_ITEM0;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView's recycler keeps one scrap list per type index, so a highest returned type of 6
        // needs a count of at least 7.
        return 7;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderOne tempViewHolerOne = null;
        ViewHolderBig tempViewHolerBig = null;
        ViewHolderthree tempViewHolerThree = null;
        ViewHolderBigList tempViewHolerBigList = null;
        ViewHolderMoreList tempViewHolerMoreList = null;
        VideoViewHolder holder = null;
        View view = null;
        // The type decides both which layout is inflated and which holder class the recycled
        // view's tag is cast to.
        int tempViewType = getItemViewType(position);
        // A fresh view gets its layout, with a new holder stored as its tag; a recycled view
        // reuses the holder already in its tag.
        if (convertView == null) {
            switch (tempViewType) {
                case TYPE_ITEM0:
                    ViewHolderNo tempViewHolerNo = new ViewHolderNo();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerNo);
                    view.setTag(tempViewHolerNo);
                    break;
                case TYPE_ITEM1:
                    tempViewHolerOne = new ViewHolderOne();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_onepic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerOne);
                    view.setTag(tempViewHolerOne);
                    break;
                case TYPE_ITEM2:
                    tempViewHolerBig = new ViewHolderBig();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_bigpic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerBig);
                    view.setTag(tempViewHolerBig);
                    break;
                case TYPE_ITEM3:
                    tempViewHolerThree = new ViewHolderthree();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_threepic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerThree);
                    view.setTag(tempViewHolerThree);
                    break;
                case TYPE_ITEM4:
                    tempViewHolerBigList = new ViewHolderBigList();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_biglistpic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerBigList);
                    view.setTag(tempViewHolerBigList);
                    break;
                case TYPE_ITEM5:
                    tempViewHolerMoreList = new ViewHolderMoreList();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_morelistpic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerMoreList);
                    view.setTag(tempViewHolerMoreList);
                    break;
                case TYPE_VIDEO:
                    holder = new VideoViewHolder();
                    // Only the video layout is inflated against parent with attachToRoot false, so
                    // its root keeps the layout params from XML. The other branches pass a null
                    // root, which drops them.
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_findlist_video, parent, false);
                    view.setTag(holder);
                    BaseActivity.initComponents(mContext, view, holder);
                    break;
                default:
                    // 0图片的
                    ViewHolderNo tempViewHolerNo2 = new ViewHolderNo();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopic_findlist, null);
                    BaseActivity.initComponents(mContext, view, tempViewHolerNo2);
                    view.setTag(tempViewHolerNo2);
                    break;
            }
        } else {
            // The cast matches the tag because ListView only passes back a view that was created
            // for the same view type.
            switch (tempViewType) {
                case TYPE_ITEM0:
                    ViewHolderNo tempViewHolerNo = (ViewHolderNo) convertView.getTag();
                    break;
                case TYPE_ITEM1:
                    tempViewHolerOne = (ViewHolderOne) convertView.getTag();
                    break;
                case TYPE_ITEM2:
                    tempViewHolerBig = (ViewHolderBig) convertView.getTag();
                    break;
                case TYPE_ITEM3:
                    tempViewHolerThree = (ViewHolderthree) convertView.getTag();
                    break;
                case TYPE_ITEM4:
                    tempViewHolerBigList = (ViewHolderBigList) convertView.getTag();
                    break;
                case TYPE_ITEM5:
                    tempViewHolerMoreList = (ViewHolderMoreList) convertView.getTag();
                    break;
                case TYPE_VIDEO:
                    holder = (VideoViewHolder) convertView.getTag();
                    break;
                default:
                    tempViewHolerNo = (ViewHolderNo) convertView.getTag();
                    break;
            }
            view = convertView;
        }
        // Stays null if the bounds guard in the TYPE_ITEM5 branch fails. In that case delTopic,
        // doPraise, setDianZanData and the other helpers receive null for the item.
        MomentsParamsDataLisInfo mMomentsParamsDataListnfo = null;
        // Copied to a final local so that anonymous listeners in the video branch can capture it.
        final VideoViewHolder finalVideoViewHolder = holder;
        switch (tempViewType) {
            case TYPE_ITEM5:
                // 多内容多图片的
                ArrayList<CommentsDatasInfo> mCommentsDatasInfo = new ArrayList<>();
                ArrayList<FindListPicDataClass> mFindListPicData = new ArrayList<>();
                ArrayList<FindListPicDataClass> mFindListBigPicData = new ArrayList<>();
                //设置内容
                if (mMomentsParamsDataInfo != null && mMomentsParamsDataInfo.size() > position) {
                    // This guard covers the text bindings only. Later lines in this case call
                    // get(position) directly, so position must be in range anyway.
                    MomentsParamsDataLisInfo momentsParamsDataListnfo = mMomentsParamsDataInfo.get(position);
                    //用户头像
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.userAvatar)) {
                        tempViewHolerMoreList.iv_headPic.setHeadPic(momentsParamsDataListnfo.userAvatar);
                    } else {
                        tempViewHolerMoreList.iv_headPic.setHeadPic("");
                    }
                    // The listener reads the list at click time, so it sends whatever item sits at
                    // this position when tapped, not necessarily the item bound now.
                    tempViewHolerMoreList.iv_headPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MyZoneActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("zoneparams", mMomentsParamsDataInfo.get(position));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                    //昵称
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.userNickname)) {
                        tempViewHolerMoreList.tvuserName.setText(momentsParamsDataListnfo.userNickname);
                    }
                    //审核未通过
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.status) && momentsParamsDataListnfo.status.equals("1")) {
                        // A status of "1" shows the review marker. The same value blocks the
                        // action popup in the ivTopicComment listener further down.
                        tempViewHolerMoreList.tvReview.setVisibility(View.VISIBLE);

                    } else {
                        tempViewHolerMoreList.tvReview.setVisibility(View.GONE);
                    }
                    //发布时间
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.timestamp)) {
                        tempViewHolerMoreList.tvTopicTime.setText(momentsParamsDataListnfo.timestamp);
                    }
                    //是否可以删除
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.isMine) && momentsParamsDataListnfo.isMine.equals("1")) {
                        // The delete control is visible only when isMine is "1". delTopic still
                        // attaches its click handler in every case.
                        tempViewHolerMoreList.tvTopicDel.setVisibility(View.VISIBLE);
                    } else {
                        tempViewHolerMoreList.tvTopicDel.setVisibility(View.GONE);
                    }
                    //话题地址
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.place)) {
                        tempViewHolerMoreList.tvTopicLocation.setText(momentsParamsDataListnfo.place);
                        tempViewHolerMoreList.tvTopicLocation.setVisibility(View.VISIBLE);
                    } else {
                        tempViewHolerMoreList.tvTopicLocation.setVisibility(View.GONE);
                    }
                    //文字内容
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.content)) {
                        tempViewHolerMoreList.tvTopicContent.setText(momentsParamsDataListnfo.content);
                        tempViewHolerMoreList.tvTopicContent.setVisibility(View.VISIBLE);
                    } else {
                        tempViewHolerMoreList.tvTopicContent.setText("");
                        tempViewHolerMoreList.tvTopicContent.setVisibility(View.GONE);
                    }
                    //图片信息
                    String[] imgs = null;
                    // imgs is a comma-separated URL list. A null or empty value leaves imgs null,
                    // so both picture lists stay empty and no pictures show.
                    if (!TextUtils.isEmpty(momentsParamsDataListnfo.imgs)) {
                        imgs = momentsParamsDataListnfo.imgs.split(",");
                    }
                    //图片信息描述
                    String[] tvimagesdes = null;
                    if(!TextUtils.isEmpty(momentsParamsDataListnfo.descs)){
                        // descs is split on the separator "фи", not on a comma, and each part is
                        // matched to the URL at the same index.
                        tvimagesdes = momentsParamsDataListnfo.descs.split("фи");
                    }
                    if (imgs != null && imgs.length > 0) {
                        int intsize = 0;
                        // intsize = min(imgs.length, showPicNum). For example, 12 URLs with
                        // showPicNum 9 give a grid of 9, while the full-screen list keeps all 12.
                        if (imgs.length > showPicNum) {
                            intsize = showPicNum;
                        } else {
                            intsize = imgs.length;
                        }
                        // Builds the uncapped list for the image viewer. A URL with no description
                        // at the same index gets "", so 3 URLs with 2 descriptions leave the third
                        // one empty.
                        for (int i = 0; i < imgs.length; i++) {
                            FindListPicDataClass picUrl = new FindListPicDataClass();
                            picUrl.picUrl = imgs[i];
                            if(tvimagesdes!=null&&tvimagesdes.length>i){
                                picUrl.descs = tvimagesdes[i];
                            }else{
                                picUrl.descs = "";
                            }
                            mFindListBigPicData.add(picUrl);
                        }
                        // Builds the capped grid list with the same pairing rule, always taken
                        // from the start of imgs.
                        for (int j = 0; j < intsize; j++) {
                            FindListPicDataClass picUrl = new FindListPicDataClass();
                            picUrl.picUrl = imgs[j];
                            if(tvimagesdes!=null&&tvimagesdes.length>j){
                                picUrl.descs = tvimagesdes[j];
                            }else{
                                picUrl.descs = "";
                            }
                            mFindListPicData.add(picUrl);
                        }
                    }
                    // The comments are copied into a new list, so the trimming further down never
                    // changes the item's own commentsDatas.
                    if (mMomentsParamsDataInfo != null && mMomentsParamsDataInfo.get(position).commentsDatas != null && mMomentsParamsDataInfo.get(position).commentsDatas.size() > 0) {
                        mCommentsDatasInfo.addAll(mMomentsParamsDataInfo.get(position).commentsDatas);
                        tempViewHolerMoreList.llShowFindComment.setVisibility(View.VISIBLE);
                    } else {
                        tempViewHolerMoreList.llShowFindComment.setVisibility(View.GONE);
                    }
                    // isShowCommentAndPraise is per-item model state, so the bar's visibility
                    // survives view recycling. commentSave and the popup's comment button set it
                    // back to false.
                    if (mMomentsParamsDataInfo.get(position).isShowCommentAndPraise) {
                        tempViewHolerMoreList.llShowZanAndComment.setVisibility(View.VISIBLE);
                    } else {
                        tempViewHolerMoreList.llShowZanAndComment.setVisibility(View.GONE);
                    }
                    // Assigned to the outer variable only when the bounds guard passed.
                    mMomentsParamsDataListnfo = momentsParamsDataListnfo;
                }

                // Each bind builds a new grid adapter over the capped list; handleCallBack loads
                // each cell's image.
                CommonAdapter findimagesAdapter
                        = new CommonAdapter(mContext, mFindListPicData, R.layout.item_find_more_image, ViewHolderGridView.class, handleCallBack);


                // These three calls replace the listeners on the recycled controls at every bind,
                // so a reused view never keeps a previous item's handlers.
                delTopic(tempViewHolerMoreList.tvTopicDel, position, mMomentsParamsDataListnfo);
                doPraise(tempViewHolerMoreList.tvZan, position, mMomentsParamsDataListnfo);
                commentSave(tempViewHolerMoreList.tvComment, tempViewHolerMoreList.llShowZanAndComment, position, mMomentsParamsDataListnfo);
                //点赞信息
                if (!TextUtils.isEmpty(mMomentsParamsDataInfo.get(position).isPraise) && mMomentsParamsDataInfo.get(position).isPraise.equals("1")) {
                    // The icon resource depends on isPraise being "1". setDianZanData hides both
                    // views when the item has no praisesDatas.
                    setDianZanData(tempViewHolerMoreList.ivFindZan,tempViewHolerMoreList.fdzvDianZan, R.drawable.icon_iszanay, mMomentsParamsDataListnfo);
                } else {
                    setDianZanData(tempViewHolerMoreList.ivFindZan,tempViewHolerMoreList.fdzvDianZan, R.drawable.icon_iszan, mMomentsParamsDataListnfo);
                }
                //话题内容点击事件，获取话题
                setTopicNameData(tempViewHolerMoreList.fdzvTopicContent, mMomentsParamsDataListnfo);

                //多图用网格显示，单图按原尺寸显示
                if (mFindListPicData.size() > 0) {
                    // With two or more pictures the grid is shown. With exactly one, the single
                    // ImageView shows it instead. With none, both are hidden.
                    if (mFindListPicData.size() > 1) {
                        tempViewHolerMoreList.gvFindmoreimage.setVisibility(View.VISIBLE);
                        tempViewHolerMoreList.ivFindListOnePic.setVisibility(View.GONE);
                    } else {
                        tempViewHolerMoreList.ivFindListOnePic.setVisibility(View.VISIBLE);
                        tempViewHolerMoreList.gvFindmoreimage.setVisibility(View.GONE);
                        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the single picture
                        // is requested at its own pixel size rather than the view's size.
                        Glide.with(mContext).load(mFindListPicData.get(0).picUrl)
                                .apply(RequestOptions.overrideOf(Integer.MIN_VALUE)).into(tempViewHolerMoreList.ivFindListOnePic);
                    }
                } else {
                    tempViewHolerMoreList.gvFindmoreimage.setVisibility(View.GONE);
                    tempViewHolerMoreList.ivFindListOnePic.setVisibility(View.GONE);
                }

                // A new comment adapter over the copied list at each bind. A tap on a comment
                // reaches commentSave only when the login check passes and a callback is set; a
                // tap on a name opens that user's zone.
                FindListCommentAdapter mFindListCommentAdapter = new FindListCommentAdapter(mContext, mCommentsDatasInfo,
                        new FindListCommentAdapter.OnFindCommentCallBack() {
                            @Override
                            public void OnGoToCommentCallBack(CommentsDatasInfo mCommentsDatasInfo) {
                                // The cast requires mContext to be an Activity; any other Context
                                // throws ClassCastException here and in the other isLogin calls.
                                boolean palongin = BaseTools.getInstance().isLogin((Activity) mContext);
                                if (palongin) {
                                    if (onMomentsInfoCallBack != null) {
                                        onMomentsInfoCallBack.commentSave(position, mMomentsParamsDataInfo.get(position), mCommentsDatasInfo);
                                    }
                                }
                            }

                            @Override
                            public void OnGoToZone(MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
                                goToZone(mMomentsParamsDataListnfo);
                            }
                        });
                //评论信息
                setShowCommentAdapter(tempViewHolerMoreList.mlvShowFindComment, mFindListCommentAdapter);
                // This runs after the visibility set above, so it decides the final state. With
                // fewer than 10 comments the "more comments" row is hidden. At 10 or more it is
                // shown and opens the detail page. Only the element at index 10 is
                // removed, so 12 comments become 11.
                if (mCommentsDatasInfo.size() >= 10) {
                    if (mCommentsDatasInfo.size() > 10) {
                        mCommentsDatasInfo.remove(10);
                    }
                    tempViewHolerMoreList.llgoToMoreFindComment.setVisibility(View.VISIBLE);
                    tempViewHolerMoreList.llgoToMoreFindComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpEvent(position);
                        }
                    });
                } else {
                    tempViewHolerMoreList.llgoToMoreFindComment.setVisibility(View.GONE);
                }
                //图片信息
                setPicAdapter(tempViewHolerMoreList.gvFindmoreimage, findimagesAdapter);

                // Touches on the grid that land outside any cell open the moment detail, the same
                // as a tap on the row itself.
                tempViewHolerMoreList.gvFindmoreimage.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        JumpEvent(position);
                        return false;
                    }
                });

                // A tap anywhere else in the row opens the detail page for this position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);
                    }
                });

                // The position parameter of this method shadows the row's position and is the
                // tapped grid cell, which becomes the viewer's start index. The viewer gets the
                // uncapped list so it can page beyond the grid's last cell.
                tempViewHolerMoreList.gvFindmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转大图展示
                        Intent intent = new Intent(mContext, FindBigPicActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("fromActivtiy", "findlistadapter");
                        intent.putExtra("indexStart", position);
                        intent.putExtra("savedetail", "00");
                        bundle.putSerializable("findbigpicture", mFindListBigPicData);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                tempViewHolerMoreList.ivFindListOnePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转大图展示
                        Intent intent = new Intent(mContext, FindBigPicActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("fromActivtiy", "findlistadapter");
                        intent.putExtra("indexStart", 0);
                        intent.putExtra("savedetail", "00");
                        // Opens the capped list from index 0; that list holds exactly one picture
                        // whenever this view is visible.
                        bundle.putSerializable("findbigpicture", mFindListPicData);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });


                // Final copies so the anonymous listener can capture the holder and the item.
                final FindListAdapter.ViewHolderMoreList finalmViewHolderMoreList = tempViewHolerMoreList;
                final MomentsParamsDataLisInfo momentsParamsDataListnfoFinal = mMomentsParamsDataListnfo;
                tempViewHolerMoreList.ivTopicComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //是否登录
                        boolean palongin = BaseTools.getInstance().isLogin((Activity) mContext);
                        if (palongin) {
                            // Items under review (status "1") get a toast instead of the popup.
                            // Nothing happens at all when the login check fails.
                            if(mMomentsParamsDataInfo!=null&&mMomentsParamsDataInfo.get(position)!=null&&!TextUtils.isEmpty(mMomentsParamsDataInfo.get(position).status)&&mMomentsParamsDataInfo.get(position).status.equals("1")){
                                BaseTools.getInstance().showToast(mContext,"审核中，暂不能进行评论和点赞操作");
                            }else{
                                //点赞，评论展开
                                showCommentMore(finalmViewHolderMoreList.ivTopicComment, position, momentsParamsDataListnfoFinal);
                            }
                        }
                    }
                });

                break;
            case TYPE_VIDEO:
                //视频
                MomentsParamsDataLisInfo mFindVideoListDataInfo = null;
                // Unlike the picture branch, the video branch reads the item without a bounds
                // guard.
                mFindVideoListDataInfo = mMomentsParamsDataInfo.get(position);

                mCommentsDatasInfo = new ArrayList<>();

                // A new warning dialog is inflated at every video bind and replaces the fields.
                // The dialog that MyOnclick shows is therefore the one built for the most recently
                // bound video row, and its buttons route to this adapter's onClick.
                mViewVideoNote = LayoutInflater.from(mContext).inflate(
                        R.layout.item_video_netnote, null);
                mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
                tvstartplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstartplayvideo);
                tvstopplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstopplayvideo);
                tvstartplayvideo.setOnClickListener(this);
                tvstopplayvideo.setOnClickListener(this);

                if (!TextUtils.isEmpty(mFindVideoListDataInfo.content)) {
                    finalVideoViewHolder.tvTopicContent.setText(mFindVideoListDataInfo.content);
                    finalVideoViewHolder.tvTopicContent.setVisibility(View.VISIBLE);
                } else {
                    finalVideoViewHolder.tvTopicContent.setText("");
                    finalVideoViewHolder.tvTopicContent.setVisibility(View.GONE);
                }
                //用户头像
                if (!TextUtils.isEmpty(mFindVideoListDataInfo.userAvatar)) {
                    finalVideoViewHolder.iv_headPic.setHeadPic(mFindVideoListDataInfo.userAvatar);
                } else {
                    finalVideoViewHolder.iv_headPic.setHeadPic("");
                }
                finalVideoViewHolder.iv_headPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyZoneActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("zoneparams", mMomentsParamsDataInfo.get(position));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                if (!TextUtils.isEmpty(mFindVideoListDataInfo.userNickname)) {
                    finalVideoViewHolder.tvuserName.setText(mFindVideoListDataInfo.userNickname);
                }
                //审核未通过
                if (!TextUtils.isEmpty(mFindVideoListDataInfo.status) && mFindVideoListDataInfo.status.equals("1")) {
                    // holder and finalVideoViewHolder refer to the same object, so either name
                    // binds the same views.
                    holder.tvReview.setVisibility(View.VISIBLE);

                } else {
                    holder.tvReview.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mFindVideoListDataInfo.timestamp)) {
                    finalVideoViewHolder.tvTopicTime.setText(mFindVideoListDataInfo.timestamp);
                }
                //是否可以删除
                if (!TextUtils.isEmpty(mFindVideoListDataInfo.isMine) && mFindVideoListDataInfo.isMine.equals("1")) {
                    finalVideoViewHolder.tvTopicDel.setVisibility(View.VISIBLE);
                } else {
                    finalVideoViewHolder.tvTopicDel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mFindVideoListDataInfo.place)) {
                    finalVideoViewHolder.tvTopicLocation.setText(mFindVideoListDataInfo.place);
                    finalVideoViewHolder.tvTopicLocation.setVisibility(View.VISIBLE);
                } else {
                    finalVideoViewHolder.tvTopicLocation.setVisibility(View.GONE);
                }
                // Only direction 1 uses the horizontal cover view. Every other value, including 0,
                // uses the vertical one, and the other view is hidden so a recycled row never
                // shows both.
                if (mFindVideoListDataInfo.videoImgDirection == 1) {
                    //水平
                    GlideUtils.loadImage(mContext, mFindVideoListDataInfo.videoImg, finalVideoViewHolder.ivBgPicHorizontal, R.drawable.news_defalut_4x3);
                    finalVideoViewHolder.ivBgPicHorizontal.setVisibility(View.VISIBLE);
                    finalVideoViewHolder.ivBgPicVertical.setVisibility(View.GONE);
                } else {
                    //垂直
                    GlideUtils.loadImage(mContext, mFindVideoListDataInfo.videoImg, finalVideoViewHolder.ivBgPicVertical, R.drawable.news_defalut_4x3);
                    finalVideoViewHolder.ivBgPicHorizontal.setVisibility(View.GONE);
                    finalVideoViewHolder.ivBgPicVertical.setVisibility(View.VISIBLE);
                }

                setTopicNameData(finalVideoViewHolder.fdzvTopicContent, mFindVideoListDataInfo);

                //点赞评论
                if (mMomentsParamsDataInfo != null && mMomentsParamsDataInfo.get(position).commentsDatas != null && mMomentsParamsDataInfo.get(position).commentsDatas.size() > 0) {
                    // Same copy-then-trim comment handling as the picture rows, on a fresh list
                    // for this row.
                    mCommentsDatasInfo.addAll(mMomentsParamsDataInfo.get(position).commentsDatas);
                    finalVideoViewHolder.llShowFindComment.setVisibility(View.VISIBLE);
                } else {
                    finalVideoViewHolder.llShowFindComment.setVisibility(View.GONE);
                }
                if (mMomentsParamsDataInfo.get(position).isShowCommentAndPraise) {
                    finalVideoViewHolder.llShowZanAndComment.setVisibility(View.VISIBLE);
                } else {
                    finalVideoViewHolder.llShowZanAndComment.setVisibility(View.GONE);
                }

                // As in the picture branch, these calls rewire the recycled controls for this item
                // at each bind.
                delTopic(finalVideoViewHolder.tvTopicDel, position, mFindVideoListDataInfo);
                doPraise(finalVideoViewHolder.tvZan, position, mFindVideoListDataInfo);
                commentSave(finalVideoViewHolder.tvComment, finalVideoViewHolder.llShowZanAndComment, position, mFindVideoListDataInfo);
                //点赞信息
                if (!TextUtils.isEmpty(mMomentsParamsDataInfo.get(position).isPraise) && mMomentsParamsDataInfo.get(position).isPraise.equals("1")) {
                    setDianZanData(finalVideoViewHolder.ivFindZan,finalVideoViewHolder.fdzvDianZan, R.drawable.icon_iszanay, mFindVideoListDataInfo);
                } else {
                    setDianZanData(finalVideoViewHolder.ivFindZan,finalVideoViewHolder.fdzvDianZan, R.drawable.icon_iszan, mFindVideoListDataInfo);
                }
                //话题内容点击事件，获取话题
                setTopicNameData(holder.fdzvTopicContent, mFindVideoListDataInfo);


                FindListCommentAdapter mFindVideoListCommentAdapter = new FindListCommentAdapter(mContext, mCommentsDatasInfo,
                        new FindListCommentAdapter.OnFindCommentCallBack() {
                            @Override
                            public void OnGoToCommentCallBack(CommentsDatasInfo mCommentsDatasInfo) {
                                boolean palongin = BaseTools.getInstance().isLogin((Activity) mContext);
                                if (palongin) {
                                    if (onMomentsInfoCallBack != null) {
                                        onMomentsInfoCallBack.commentSave(position, mMomentsParamsDataInfo.get(position), mCommentsDatasInfo);
                                    }
                                }
                            }

                            @Override
                            public void OnGoToZone(MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
                                goToZone(mMomentsParamsDataListnfo);
                            }
                        });
                //评论信息
                setShowCommentAdapter(finalVideoViewHolder.mlvShowFindComment, mFindVideoListCommentAdapter);
                // Same rule as the picture rows: under 10 comments hides the "more" row; 10 or
                // more shows and wires it. Only index 10 is removed.
                if (mCommentsDatasInfo.size() >= 10) {
                    if (mCommentsDatasInfo.size() > 10) {
                        mCommentsDatasInfo.remove(10);
                    }
                    finalVideoViewHolder.llgoToMoreFindComment.setVisibility(View.VISIBLE);
                    finalVideoViewHolder.llgoToMoreFindComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpEvent(position);
                        }
                    });
                } else {
                    finalVideoViewHolder.llgoToMoreFindComment.setVisibility(View.GONE);
                }

                // Final copy so the ivTopicComment listener below can hand this item to
                // showCommentMore.
                final MomentsParamsDataLisInfo finalFindVideolistDatas = mFindVideoListDataInfo;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);
                    }
                });
                // The cover area opens the separate player activity, passing the item's URL, cover
                // and direction as read at tap time; playback does not start inline from here.
                finalVideoViewHolder.icon_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转视频
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("fileurl", mMomentsParamsDataInfo.get(position).videoUrl);
                        intent.putExtra("picurl", mMomentsParamsDataInfo.get(position).videoImg);
                        intent.putExtra("videoImgDirection", mMomentsParamsDataInfo.get(position).videoImgDirection);
                        mContext.startActivity(intent);
                    }
                });
                // Same login and review-status checks as the picture row's action button.
                finalVideoViewHolder.ivTopicComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //是否登录
                        boolean palongin = BaseTools.getInstance().isLogin((Activity) mContext);
                        if (palongin) {
                            if(mMomentsParamsDataInfo!=null&&mMomentsParamsDataInfo.get(position)!=null&&!TextUtils.isEmpty(mMomentsParamsDataInfo.get(position).status)&&mMomentsParamsDataInfo.get(position).status.equals("1")){
                                BaseTools.getInstance().showToast(mContext,"审核中，暂不能进行评论和点赞操作");
                            }else{
                                //点赞，评论展开
                                showCommentMore(finalVideoViewHolder.ivTopicComment, position, finalFindVideolistDatas);
                            }
                        }
                    }
                });

                break;
        }

        return view;
    }

    /**
     * Dialog views shared with onClick. They are reassigned at every video bind, so they always
     * belong to the latest dialog.
     */
    private TextView tvstartplayvideo;
    private TextView tvstopplayvideo;
    private DialogView mDialogVideoNoteView;
    private View mViewVideoNote;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvstartplayvideo:
                mDialogVideoNoteView.dismiss();
                MediaHelp.release();
                mSuperVideoPlayerPlay.setVisibility(View.VISIBLE);
                // Needs MyOnclick to have run first, so that indexPostion and
                // mSuperVideoPlayerPlay are set. Media is released before the player is shown and
                // loads from offset 0.
                mSuperVideoPlayerPlay.loadAndPlay(MediaHelp.getInstance(), mMomentsParamsDataInfo.get(indexPostion).videoUrl, 0, false);
                mSuperVideoPlayerPlay.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnViewPlay, mSuperVideoPlayerPlay, mMomentsParamsDataInfo.get(indexPostion)));
                // Rebinds the visible rows so that they reflect the playback state.
                this.notifyDataSetChanged();
                break;
            case R.id.tvstopplayvideo:
                // The stop button only dismisses the dialog. indexPostion stays set until a later
                // play tap or closeVideo resets it.
                mDialogVideoNoteView.dismiss();

                break;
        }
    }
    /**
     * Can be called without an adapter instance; it does nothing when no playback callback has
     * registered a player or after closeVideo has cleared it.
     */
    public static void setVideoPause() {
        if (mVideoViewLayouttemp != null) {
            mVideoViewLayouttemp.pausePlay();
        }
    }

    /**
     * Resumes the same static player and is likewise a no-op once the reference is cleared.
     */
    public static void setVideoPlay() {
        if (mVideoViewLayouttemp != null) {
            mVideoViewLayouttemp.startPlayVideo();
        }
    }

    /**
     * Declares the same three methods as VideoSuperPlayer.VideoPlayCallbackImpl, but
     * MyVideoPlayCallback implements the VideoSuperPlayer interface, not this one.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onPlayFinish();

        void onSwitchPageType();
    }

    /**
     * One instance per playback start. It holds the player, its play button and the item, so that
     * closing and the full-screen switch act on the right row.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        MomentsParamsDataLisInfo info;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, MomentsParamsDataLisInfo info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            // Registering a callback is what makes this player the static target of setVideoPause
            // and setVideoPlay.
            mVideoViewLayouttemp = mSuperVideoPlayer;
        }

        /**
         * 关闭视频
         */
        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        /**
         * 竖屏时跳转全屏播放
         */
        @Override
        public void onSwitchPageType() {
            // Switches to full screen only while the activity requests portrait; in any other
            // requested orientation the call does nothing.
            if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(mContext, FullVideoActivity.class));
                intent.putExtra("videoFind", info);
                // The current playback position is sent along so that the full-screen player can
                // continue from it, and local playback is paused right after the launch.
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                ((Activity) mContext).startActivityForResult(intent, 1017);
                MediaHelp.pause();
            }
        }

        /**
         * 播放完成
         */
        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Resets the state fields first, then the player and media, then the static reference and
         * the views. notifyDataSetChanged runs last so the rebind sees indexPostion as -1.
         */
        private void closeVideo() {
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mVideoViewLayouttemp = null;
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            FindListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Play-button listener for one row. Its constructor also stores the player and button in
     * adapter fields, so the most recently constructed instance decides what the dialog's start
     * button plays.
     */
    class MyOnclick implements View.OnClickListener {
        int position;
        VideoSuperPlayer mSuperVideoPlayer;

        public MyOnclick(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, int position) {
            this.position = position;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            mSuperVideoPlayerPlay = mSuperVideoPlayer;
            mPlayBtnViewPlay = mPlayBtnView;
        }

        @Override
        public void onClick(View v) {
            // Stops any earlier media and records this row before the network checks, so the
            // dialog path can play it later through indexPostion.
            MediaHelp.release();
            indexPostion = position;
            isPlaying = true;
            mSuperVideoPlayerPlay = mSuperVideoPlayer;

            // With no network only a toast is shown, and indexPostion and isPlaying remain set.
            if(!BaseActivity.isNetworkAvailable(mContext)){
                Toast.makeText(mContext, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
                return;
            }
            // On a connection other than Wi-Fi the user must confirm in the dialog; on Wi-Fi
            // playback starts at once from offset 0.
            if (!AppUtil.isWifiConnected(mContext)) {
                mDialogVideoNoteView.show();
                return;
            }
            mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), mMomentsParamsDataInfo.get(position).videoUrl, 0, false);
            // A new callback for each start, which also makes this player the static pause and
            // play target.
            mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnViewPlay, mSuperVideoPlayer, mMomentsParamsDataInfo.get(position)));
            FindListAdapter.this.notifyDataSetChanged();
        }
    }


    private void showZan(View v, final View isShowView) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also checks every ancestor, so a visible view inside a hidden parent
                // counts as not shown and gets set to VISIBLE.
                if (isShowView.isShown()) {
                    isShowView.setVisibility(View.GONE);
                } else {
                    isShowView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 删除话题
     *
     * @param tvTopicDel
     * @param mMomentsParamsDataListnfo
     */
    private void delTopic(View tvTopicDel, final int position, final MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
        tvTopicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is only forwarded. The adapter removes nothing itself, so the owner must
                // update the list and call notifyDataSetChanged.
                if (onMomentsInfoCallBack != null) {
                    onMomentsInfoCallBack.delMomentsInfo(position, mMomentsParamsDataListnfo);
                }

            }
        });
    }

    /**
     * 点赞，是否点过赞，点过赞变为取消赞
     *
     * @param tvZan
     * @param position
     */
    private void doPraise(TextView tvZan, final int position, final MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
        // An isPraise of "0" sets the 取消赞 label and routes taps to cancelPraise. Any other value,
        // an empty one, or a null item sets 赞 and routes taps to doPraise.
        if (mMomentsParamsDataListnfo != null && !TextUtils.isEmpty(mMomentsParamsDataListnfo.isPraise)
                && mMomentsParamsDataListnfo.isPraise.equals("0")) {
            tvZan.setText("取消赞");
            tvZan.setOnClickListener(view -> {
                if (onMomentsInfoCallBack != null) {
                    onMomentsInfoCallBack.cancelPraise(position, mMomentsParamsDataListnfo);
                }
            });
        } else {
            tvZan.setText("赞");
            tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMomentsInfoCallBack != null) {
                        onMomentsInfoCallBack.doPraise(position, mMomentsParamsDataListnfo);
                    }
                }
            });
        }
    }

    /**
     * 评论提交
     *
     * @param tvComment
     * @param llShowZanAndComment
     * @param position
     */
    private void commentSave(View tvComment, final LinearLayout llShowZanAndComment, final int position, final MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the tap does nothing. Otherwise it forwards a new comment with
                // a null target, then clears the item's flag and hides the bar directly, so no
                // rebind is needed.
                if (onMomentsInfoCallBack != null) {
                    onMomentsInfoCallBack.commentSave(position, mMomentsParamsDataListnfo, null);
                    mMomentsParamsDataInfo.get(position).isShowCommentAndPraise = false;
                    llShowZanAndComment.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置点赞数据
     *
     * @param ivFindZan
     * @param fdzvDianZan
     * @param iszan
     */

    private void setDianZanData(ImageView ivFindZan,FindDianZanView fdzvDianZan, int iszan, MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
        // Both views show only when the item has at least one praise entry; the icon and the list
        // view receive the same resource id.
        if (mMomentsParamsDataListnfo != null && mMomentsParamsDataListnfo.praisesDatas != null && mMomentsParamsDataListnfo.praisesDatas.size() > 0) {
            fdzvDianZan.setVisibility(View.VISIBLE);
            ivFindZan.setVisibility(View.VISIBLE);
            ivFindZan.setImageResource(iszan);
            fdzvDianZan.setDianData(true, iszan, mMomentsParamsDataListnfo.praisesDatas, new FindDianZanView.OnDianZanCallBack() {
                @Override
                public void dianZanCallBack(PraisesAndCommentDatasInfo mPraisesAndCommentDatasInfo) {
                    // A tapped entry becomes a minimal item holding only userId, nickname and
                    // avatar. MyZoneActivity receives it under the same "zoneparams" key used for
                    // the row's own avatar.
                    MomentsParamsDataLisInfo momentsParamsDataLisInfo = new MomentsParamsDataLisInfo();
                    momentsParamsDataLisInfo.userId = mPraisesAndCommentDatasInfo.userId;
                    momentsParamsDataLisInfo.userNickname = mPraisesAndCommentDatasInfo.nickName;
                    momentsParamsDataLisInfo.userAvatar = mPraisesAndCommentDatasInfo.sourceUserImage;
                    Intent intent = new Intent(mContext, MyZoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("zoneparams", momentsParamsDataLisInfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            fdzvDianZan.setVisibility(View.GONE);
            ivFindZan.setVisibility(View.GONE);
        }
    }

    /**
     * 设置话题名字
     *
     * @param fdzvTopicName
     * @param mMomentsParamsDataListnfo
     */
    private void setTopicNameData(FindTopNameAndContentView fdzvTopicName, MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
        // Pairs topic names with ids by index and passes them to the view, whose taps open the
        // topic detail. The view is hidden unless both strings are non-empty.
        ArrayList<PraisesAndCommentDatasInfo> list = new ArrayList<>();
        if (mMomentsParamsDataListnfo != null && !TextUtils.isEmpty(mMomentsParamsDataListnfo.momentsTopicNames) && !TextUtils.isEmpty(mMomentsParamsDataListnfo.momentsTopicIds)) {
            fdzvTopicName.setVisibility(View.VISIBLE);
            // Names use the "фи" separator, while ids are comma-separated.
            String[] str = mMomentsParamsDataListnfo.momentsTopicNames.split("фи");
            String momentsTopicIds = "";
            // When the ids both start and end with a comma, both commas are stripped, so ",12,34,"
            // becomes "12,34"; otherwise only the first character is dropped.
            if (mMomentsParamsDataListnfo.momentsTopicIds.indexOf(",") == 0 && mMomentsParamsDataListnfo.momentsTopicIds.lastIndexOf(",") == mMomentsParamsDataListnfo.momentsTopicIds.length() - 1) {
                momentsTopicIds = mMomentsParamsDataListnfo.momentsTopicIds.substring(1);
                // Guards the single-comma case: "," becomes "" after the first cut, and
                // substring(0, -1) on it would throw.
                if(!TextUtils.isEmpty(momentsTopicIds)){
                    momentsTopicIds= momentsTopicIds.substring(0,momentsTopicIds.length()-1);
                }
            }else {
                momentsTopicIds = mMomentsParamsDataListnfo.momentsTopicIds.substring(1);
            }
            fdzvTopicName.setShowMaxLines(3);
            String[] mingzi = null;
            mingzi = momentsTopicIds.split(",");
            // Entries are built only when the counts match. Names "AфиB" with ids "12,34" give two
            // entries, while 2 names and 3 ids give an empty list, although the view stays
            // visible.
            if (str != null && mingzi != null && mingzi.length > 0 && str.length > 0 && mingzi.length == str.length) {
                for (int i = 0; i < str.length; i++) {
                    PraisesAndCommentDatasInfo mPraisesAndCommentDatasInfo = new PraisesAndCommentDatasInfo();
                    mPraisesAndCommentDatasInfo.nickName = str[i];
                    mPraisesAndCommentDatasInfo.id = mingzi[i];
                    list.add(mPraisesAndCommentDatasInfo);
                }
            }

            // A tapped topic becomes a topic object carrying only id and name, which is handed to
            // TopicDetailActivity.
            fdzvTopicName.setTopNameAndContentData(list, new FindTopNameAndContentView.OnDianZanCallBack() {
                @Override
                public void dianZanCallBack(PraisesAndCommentDatasInfo mPraisesAndCommentDatasInfo) {
                    //跳转到对应的话题
                    MomentsTopicDataClass.MomentsTopicDataListInfo momentsTopicDatas = new MomentsTopicDataClass.MomentsTopicDataListInfo();
                    momentsTopicDatas.id = mPraisesAndCommentDatasInfo.id;
                    momentsTopicDatas.name = mPraisesAndCommentDatasInfo.nickName;
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gototopicdetail", momentsTopicDatas);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        } else {
            fdzvTopicName.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 评论数据
     *
     * @param mlvShowFindComment
     * @param mFindListCommentAdapter
     */

    private void setShowCommentAdapter(MyListView mlvShowFindComment, FindListCommentAdapter mFindListCommentAdapter) {
        // The list view is hidden whenever the adapter reports no rows, independent of the
        // llShowFindComment container around it.
        mlvShowFindComment.setAdapter(mFindListCommentAdapter);
        if (mFindListCommentAdapter.getCount() > 0) {
            mlvShowFindComment.setVisibility(View.VISIBLE);
        } else {
            mlvShowFindComment.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片
     *
     * @param gvFindmoreimage
     * @param findimagesAdapter
     */
    private void setPicAdapter(MyGridView gvFindmoreimage, CommonAdapter findimagesAdapter) {
        // Only attaches the adapter; the grid's visibility is decided in getView.
        gvFindmoreimage.setAdapter(findimagesAdapter);

    }

    /**
     * 显示评论输入框，单例模式只能显示一个
     *
     * @param position
     */
    private void showCommentAndPraise(int position) {
        if (mMomentsParamsDataInfo != null && mMomentsParamsDataInfo.size() > 0) {
            for (int i = 0; i < mMomentsParamsDataInfo.size(); i++) {
                if (i == position) {
                    // Toggles the chosen item's flag and clears every other one, so at most one
                    // item has its comment bar open. Toggling an item that is already open leaves
                    // none open.
                    mMomentsParamsDataInfo.get(i).isShowCommentAndPraise = !mMomentsParamsDataInfo.get(i).isShowCommentAndPraise;
                } else {
                    mMomentsParamsDataInfo.get(i).isShowCommentAndPraise = false;
                }
            }
        }
        // The rebind applies the flags, since getView sets each row's bar from
        // isShowCommentAndPraise.
        FindListAdapter.this.notifyDataSetChanged();
    }

    /**
     * 跳转到朋友圈详情页
     *
     * @param position
     */

    private void JumpEvent(int position) {
        // Sends the whole item as a Serializable extra together with its list position, so the
        // detail page can refer back to the row.
        Intent intent = new Intent(mContext, MomentsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gotomomentsdetail", mMomentsParamsDataInfo.get(position));
        intent.putExtra("gotomomentsdetailposition", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到个人空间
     *
     * @param mMomentsParamsDataInfos
     */
    private void goToZone(MomentsParamsDataLisInfo mMomentsParamsDataInfos) {
        // Uses the same "zoneparams" key as the avatar listeners; the comment adapter's name taps
        // arrive here.
        Intent intent = new Intent(mContext, MyZoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zoneparams", mMomentsParamsDataInfos);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * Holder for TYPE_ITEM5 rows. getView reads these fields directly, so each must be filled
     * before binding or the binding throws a NullPointerException.
     */
    public static class ViewHolderMoreList {
        TextView tvTopicTime; // 话题时间
        TextView tvTopicContent; // 话题内容
        TextView tvTopicLocation; // 位置
        TextView tvTopicDel; //删除
        ShapeImageViewHaveV iv_headPic;//头像
        TextView tvuserName;//用户名字
        TextView tvReview;//是否审核中
        TextView tvZan;//点赞
        TextView tvComment;//评论
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;//点赞数据
        FindTopNameAndContentView fdzvTopicContent;//话题
        LinearLayout llShowFindComment;//评论信息
        MyListView mlvShowFindComment;
        LinearLayout llgoToMoreFindComment;
        ImageView ivTopicComment;
        ImageView ivFindZan;
        TextView tvCommentNum;
        MyGridView gvFindmoreimage;
        ImageView ivFindListOnePic;
    }
    /**
     * Holders for the other row layouts; getView inflates them and stores them as tags when it is
     * asked for those types.
     */
    public static class ViewHolderBigList {
        TextView tvTopicName;
        TextView tvTopicTime;
        TextView tvTopicContent;
        TextView tvTopicLocation;
        TextView tvTopicDel;
        ImageView iv_headPic;
        TextView tvuserName;
        TextView tvZan;
        TextView tvComment;
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;
        MyListView mlvShowFindComment;
        ImageView ivTopicComment;
    }
    public static class ViewHolderBig {
        TextView tvTopicName;
        TextView tvTopicTime;
        TextView tvTopicContent;
        TextView tvTopicLocation;
        TextView tvTopicDel;
        ImageView iv_headPic;
        TextView tvuserName;
        TextView tvZan;
        TextView tvComment;
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;
        MyListView mlvShowFindComment;
        ImageView ivTopicComment;
    }

    /**
     * Holder for one grid cell. Its class is passed to CommonAdapter, and handleCallBack casts
     * each holder object it receives back to this type.
     */
    public static class ViewHolderGridView {
        ImageView ivFindImage;
    }

    public static class ViewHolderthree {
        TextView tvTopicName;
        TextView tvTopicTime;
        TextView tvTopicContent;
        TextView tvTopicLocation;
        TextView tvTopicDel;
        ImageView iv_headPic;
        TextView tvuserName;
        TextView tvZan;
        TextView tvComment;
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;
        MyListView mlvShowFindComment;
        ImageView ivTopicComment;
    }

    public static class ViewHolderOne {
        TextView tvTopicName;
        TextView tvTopicTime;
        TextView tvTopicContent;
        TextView tvTopicLocation;
        TextView tvTopicDel;
        ImageView iv_headPic;
        TextView tvuserName;
        TextView tvZan;
        TextView tvComment;
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;
        MyListView mlvShowFindComment;
        ImageView ivTopicComment;
    }

    public static class ViewHolderNo {
        TextView tvTopicName;
        TextView tvTopicTime;
        TextView tvTopicContent;
        TextView tvTopicLocation;
        TextView tvTopicDel;
        ImageView iv_headPic;
        TextView tvuserName;
        TextView tvZan;
        TextView tvComment;
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;
        MyListView mlvShowFindComment;
        ImageView ivTopicComment;
    }

    /**
     * Holder for TYPE_VIDEO rows, filled when the video layout is inflated and read by getView's
     * video branch.
     */
    public static class VideoViewHolder {
        VideoSuperPlayer video;
        RelativeLayout icon_layout;
        ImageView play_btn;
        TextView tvTopicTime;
        TextView tvTopicContent;
        TextView tvTopicLocation;
        TextView tvTopicDel;
        ShapeImageViewHaveV iv_headPic;
        TextView tvuserName;
        TextView tvZan;
        TextView tvComment;
        LinearLayout llShowZanAndComment;
        FindDianZanView fdzvDianZan;
        FindTopNameAndContentView fdzvTopicContent;//话题
        LinearLayout llShowFindComment;
        MyListView mlvShowFindComment;
        LinearLayout llgoToMoreFindComment;
        ImageView ivTopicComment;
        ImageView ivBgPicHorizontal;
        ImageView ivBgPicVertical;
        TextView tvReview;
        TextView tvCommentNum;
        ImageView ivFindZan;
    }

    /**
     * Called by CommonAdapter for each grid cell. A null item or an empty URL skips the image load
     * for that cell.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object viewHolderObj, Object data) {
            ViewHolderGridView holder = (ViewHolderGridView) viewHolderObj;
            FindListPicDataClass findPicListInfo = (FindListPicDataClass) data;
            if (findPicListInfo != null && !TextUtils.isEmpty(findPicListInfo.picUrl)) {
                GlideUtils.loadImage(mContext, findPicListInfo.picUrl, holder.ivFindImage, R.drawable.news_defalut_4x3);

            }
        }
    };

    //弹框开始
    private int mShowMorePopupWindowWidth;
    /**
     * Popup size, measured once at creation and reused for every later placement.
     */
    private int mShowMorePopupWindowHeight;

    private void showCommentMore(View v, final int position, final MomentsParamsDataLisInfo mMomentsParamsDataListnfo) {
        // Built once; later calls only toggle the popup and relabel its buttons.
        if (mMorePopupWindow == null) {
            View popView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_more, null, false);
            mMorePopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background is set because PopupWindow on older Android versions only dismisses on
            // outside touches when it has one.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural size
            // before the popup has ever been shown.
            popView.measure(0, 0);
            mShowMorePopupWindowWidth = popView.getMeasuredWidth();
            mShowMorePopupWindowHeight = popView.getMeasuredHeight();


            PopupWindow contentView = mMorePopupWindow;
            tvZanPop = (TextView) contentView.getContentView().findViewById(R.id.tvZanPop);
            tvCommentPop = (TextView) contentView.getContentView().findViewById(R.id.tvCommentPop);
        }


        // A second tap while the popup is open only dismisses it, even when the tap comes from
        // another row.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int offx = v.getWidth();
            int offy = v.getHeight();
            // The offsets place the popup to the left of the anchor and centred on it vertically.
            // With a 200x80 popup and a 60x40 anchor, x = -(200 + 30) = -230 and y = -(80 + 40) /
            // 2 = -60. The x term halves only the anchor width.
            mMorePopupWindow.showAsDropDown(v, -(mShowMorePopupWindowWidth + offx / 2), -(mShowMorePopupWindowHeight + offy) / 2);

            //评论
            tvCommentPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are replaced at every show so they capture this call's
                    // position and item. The comment button also clears the item's flag without a
                    // rebind.
                    mMorePopupWindow.dismiss();
                    if (onMomentsInfoCallBack != null) {
                        onMomentsInfoCallBack.commentSave(position, mMomentsParamsDataListnfo, null);
                        mMomentsParamsDataInfo.get(position).isShowCommentAndPraise = false;
                    }

                }
            });
            //赞
            if (mMomentsParamsDataListnfo != null && !TextUtils.isEmpty(mMomentsParamsDataListnfo.isPraise)
                    && mMomentsParamsDataListnfo.isPraise.equals("0")) {
                // Same isPraise rule as doPraise: "0" routes to cancelPraise and anything else to
                // doPraise. Each popup button dismisses the popup before forwarding.
                tvZanPop.setText("取消赞");
                tvZanPop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMorePopupWindow.dismiss();
                        if (onMomentsInfoCallBack != null) {
                            onMomentsInfoCallBack.cancelPraise(position, mMomentsParamsDataListnfo);
                        }
                    }
                });
            } else {
                tvZanPop.setText("赞");
                tvZanPop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMorePopupWindow.dismiss();
                        if (onMomentsInfoCallBack != null) {
                            onMomentsInfoCallBack.doPraise(position, mMomentsParamsDataListnfo);
                        }
                    }
                });
            }

        }


    }


}
