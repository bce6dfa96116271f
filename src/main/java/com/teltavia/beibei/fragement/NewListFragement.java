package com.teltavia.beibei.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.activity.NewspaperActvity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.activity.threepage.F3_threef;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.adapter.HotlineListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.AllMediaDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.HomeThirdColumnsBean;
import com.teltavia.beibei.dataclass.HotlineDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.MyViewPagerScrollble;
import com.teltavia.beibei.view.MyViewPagerScrollblePreview;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List page for one column, built from the ColumnsInfo passed in and kept alive across
 * configuration changes by onCreate. Detail screens hand results back through SPreferencesmyy keys
 * that onResume applies to mListArticleListInfoTemp.
 */
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {

    /**
     * Request codes for file-chooser results; the two ValueCallback fields below match them, one
     * Uri before Android 5 and an array of Uri from Android 5 on.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int RELEASECODE = 1000;
    private static final long serialVersionUID = 1L;
    public static NewListFragement instance;
    /**
     * Static so another screen can reach the same list objects; onResume patches reply and praise
     * counts into it by index.
     */
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;
    private XListView xlvinformationitem;
    private ImageCycleView mAdView;
    private ArrayList<String> infos = new ArrayList<>();
    private ArrayList<String> infostitle = new ArrayList<>();
    private ArrayList<String> infosAdver = new ArrayList<>();
    private LinearLayout ll_item_view;
    private HorizontalScrollView hs_activity_item;
    private LinearLayout ll_activity_item;
    private View viewHead = null;
    private View viewItemLayout = null;

    private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<>();
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<>();
    private List<String> mListDefaultImg;
    private BaseAdapter mBaseAdapter;
    private List<HotlineDataClass.HotlineInfo> hotlineInfos;
    private List<View> mListViewLine;
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
    private int selectorActivity = 0;
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;

    private LinearLayout llhomeview;
    private String shootType = "1";
    private int queryCurrentId = 0;
    private boolean isRefresh = false;
    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
    private int indexChilderSliderWebview = 0;
    private boolean isFirstIn = true;
    private List<HomeThirdColumnsBean> columnsDataList = new ArrayList<>();
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ProgressDialog progressBar;
    private WebSettings settings;
    private WebView nomal_link_web;
    private View mNodataView;
    private int screenWidth;
    /**
     * Banner images load only when setting row 1 exists and isNoPic is 0. A missing row or any
     * other value leaves the slot without an image, and exceptions are only logged.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            try {
                SettingClass newsSetting = new SettingDao(context).queryForId(1);
                if (newsSetting != null) {
                    if (newsSetting.isNoPic == 0) {
                        ImageLoader.getInstance().displayImage(imageURL, imageView);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onImageClick(String path, int position, View imageView) {
            // Banner taps do nothing when the list is empty. detailViewType "3" opens the
            // special-topic screen, and only when position is inside the list; anything else opens
            // the X5 web view.
            if (mListBannerListInfo.size() > 0) {
                if ( mListBannerListInfo != null && mListBannerListInfo.size() > position && mListBannerListInfo.get(position) != null && !TextUtils.isEmpty(mListBannerListInfo.get(position).detailViewType)
                        && mListBannerListInfo.get(position).detailViewType.equals("3")
                        ) {
                    Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
                    intent.putExtra("informationId", mListBannerListInfo.get(position).informationId);
                    // The banner item's id travels as columnsId, next to the whole item serialized
                    // under "newscontent".
                    intent.putExtra("columnsId", mListBannerListInfo.get(position).id);
                    Bundle bundle = new Bundle();
                    NewListItemDataClass.NewListInfo localNewListInfo = mListBannerListInfo.get(position);
                    bundle.putSerializable("newscontent", (Serializable) localNewListInfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    WebViewIntentParam paramV = new WebViewIntentParam();
                    paramV.setHideTop(false);
                    // sourceType "27" is the only case that hides the web view's bottom bar; null
                    // or other values show it.
                    if (mListBannerListInfo != null && mListBannerListInfo.get(position).sourceType != null && mListBannerListInfo.get(position).sourceType.equals("27")) {
                        paramV.setHideBottom(true);
                    } else {
                        paramV.setHideBottom(false);
                    }
                    paramV.setTitleTop(mListBannerListInfo.get(position).getTitle());
                    paramV.setColumnsId(mListBannerListInfo.get(position).id);
                    IntentManager.intentToX5WebView(mContext, paramV, mListBannerListInfo.get(position));

                }
            }
        }

    };
    private HotlineListAdapter hotlineListAdapter;
    private View view;
    private String typeForumPlf;

    private LinearLayout llIndexPlx;
    private RecyclerView rvThirdColumns;
    private NewsListAdapter mNewsListAdapter;
    private RelativeLayout rlShowMsgNote;
    private TextView tvNodataShowMsg;
    private List<View> mListViewVideoLine;
    private LinearLayout ll_activity_itemVideo;
    private View viewVideoHead = null;
    private View viewItemVideoLayout = null;
    private LinearLayout ll_item_viewVideo;
    private HorizontalScrollView hs_activity_itemVideo;
    private ArrayList<VideoBean> mListVideo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
    private ReadilyShootAdapterNew mReadilyShootAdapter;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    public VideoAdapter mAdapterVideo;
    private String mColumnsVideoThressType;
    private String mColumnsMoreThressType;
    private LinearLayout llclick_send_my_shoot;
    private ImageView ivwrite_shoot;
    private AudioManager.OnAudioFocusChangeListener listener;
    private ArrayList<ImageView> mListThreeImageView;
    private Context context;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    private ViewPager mViewPager;
    private NewListFragement mNewListFragement;
    private int videoThreeIndex = 0;
    private int videoMoreThreeIndex = 0;
    private CommonAdapter mCommonAdapterAllMedia;
    private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
    private MyViewPagerScrollble myViewPagerScrollble;
    private MyViewPagerScrollblePreview myViewPagerScrollbleOther;
    private View viewheaddivision;
    private View viewheaddivisionVideo;
    private View viewNoMyShootView;

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    //实例化时传递ColumnsInfo
    @SuppressLint("ValidFragment")
    public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, ViewPager mViewPager) {
        this.context = context;
        this.columnsInfo = columnsInfo;
        this.mViewPager = mViewPager;
        this.mNewListFragement = this;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    //实例化时传递ColumnsInfo,viewpager为MyViewPagerScrollble
    @SuppressLint("ValidFragment")
    public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, MyViewPagerScrollble myViewPagerScrollble) {
        this.context = context;
        this.columnsInfo = columnsInfo;
        this.myViewPagerScrollble = myViewPagerScrollble;
        this.mNewListFragement = this;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    //实例化时传递ColumnsInfo,viewpager为MyViewPagerScrollblePreview
    @SuppressLint("ValidFragment")
    public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, MyViewPagerScrollblePreview myViewPagerScrollbleOther) {
        this.context = context;
        this.columnsInfo = columnsInfo;
        this.myViewPagerScrollbleOther = myViewPagerScrollbleOther;
        this.mNewListFragement = this;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }


    /**
     * Leaves context, columnsInfo and the pagers null. That is why onResume checks columnsInfo
     * before using it.
     */
    public NewListFragement() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and the constructor arguments it holds, across configuration
        // changes instead of rebuilding it through the no-arg constructor.
        setRetainInstance(true);
    }

    /**
     * Stops media playing elsewhere by taking transient audio focus, which the current focus
     * holder receives as a transient loss. The WebView is only checked for null. Up to 10 requests
     * are made, stopping at the first one granted.
     */
    public void stopVideoChain(Context mContext, WebView mWebView) {
        if (mWebView != null) {
            try {
                // The audio focus API exists only from API level 8, so earlier levels return
                // without doing anything.
                if (Build.VERSION.SDK_INT <= 7)
                    return;

                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

                int ret = -1;

                int i = 0;
                do {
                    // A new, empty listener on each attempt: focus changes after the request are
                    // ignored.
                    AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {

                        @Override
                        public void onAudioFocusChange(int focusChange) {

                        }
                    };
                    ret = am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    i += 1;
                    if (i >= 10)
                        break;
                } while (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the video templates touch playback state. A pending pause flag, or a screen-off
        // flag, keeps video paused and clears the screen-off flag; otherwise playback resumes at
        // index 0.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && ((columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))
                ) {
            if ((Boolean) SPreferencesmyy.getData(mContext, "videopause", false) || (Boolean) SPreferencesmyy.getData(mContext, "screenOffStopVideo", false)) {
                VideoAdapter.setVideoPause();
                SPreferencesmyy.getData(mContext, "videopause", true);
                SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
            } else {
                SPreferencesmyy.getData(mContext, "videopause", false);
                VideoAdapter.setVideoPlay(0);
            }
        }
        // Cleared on every resume, whatever the column type.
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        // Applies, once, what a detail screen recorded: listdatatypeindex -1 means no item, and an
        // index at or past the list size is ignored. The keys are reset only when an adapter
        // exists, so without one they wait for a later resume.
        if (mBaseAdapter != null) {
            if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
                if (mListArticleListInfoTemp != null) {
                    if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                        // An empty listdatatypecount skips the reply update. An empty
                        // isPraisedSuccess skips the praise update, and a missing praise count
                        // falls back to "0".
                        if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())) {
                            if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 && (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                            }
                        }

                        if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())) {
                            if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 && (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(
                                        SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                            }
                        }
                    }
                }
            }
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");

            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mBaseAdapter.notifyDataSetChanged();
        }

        // 社区频道进入时刷新页面
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && !TextUtils.isEmpty(typeForumPlf)) {
            if (columnsInfo.templetCode.equals("FORUM_PLF")) {
                if (typeForumPlf.equals("2")) {
                    refreshShootList(typeForumPlf, null);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the page must not leave a progress dialog on top of whatever replaces it.
        dismissProgressDialog();

    }

    @Override
    public void onPause() {
        super.onPause();
        MediaHelp.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaHelp.release();
    }

    public static class ViewHolderAllMedia {
        TextView tvAllMedioText;
        ImageView ivAllMedioIcon;
    }

    /**
     * Any key press closes an open report popup first. Releasing a volume key also sets
     * isVideoPopShow. Returning false lets the key keep its normal effect, such as changing the
     * volume or going back.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mReadilyShootAdapter != null) {
                    if (mReadilyShootAdapter.mPopuwindowReport != null && mReadilyShootAdapter.mPopuwindowReport.isShowing()) {
                        mReadilyShootAdapter.clostPopWin();
                        SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
                    }
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
                }
            }
            return false;
        }

    };


    /**
     * Binds one all-media cell. An empty minImageUrl or a failed load shows the default drawable.
     * The click listener goes on the view passed in as mViewPager.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackAllMedia = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(final int position, View mViewPager, final ViewGroup parent, Object viewHolder, Object obj) {
            final ViewHolderAllMedia mHolder = (ViewHolderAllMedia) viewHolder;
            mHolder.tvAllMedioText.setText(mArrayListAllMedia.get(position).name);
            if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).minImageUrl)) {
                ImageLoader.getInstance().displayImage(mArrayListAllMedia.get(position).minImageUrl, mHolder.ivAllMedioIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_defaultiamge, mHolder.ivAllMedioIcon);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        // Sets the bitmap itself, since a listener is passed to displayImage.
                        mHolder.ivAllMedioIcon.setImageBitmap(arg2);

                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_defaultiamge, mHolder.ivAllMedioIcon);
            }
            mViewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type "1" opens linkUrl in the web view with the top share and favourite
                    // buttons hidden. type "2" opens the newspaper screen for columnsId.
                    if (mArrayListAllMedia != null && mArrayListAllMedia.size() > position && !TextUtils.isEmpty(mArrayListAllMedia.get(position).type) && mArrayListAllMedia.get(position).type.equals("1")) {
                        WebViewIntentParam paramV = new WebViewIntentParam();
                        paramV.setHideTop(false);
                        paramV.setHideTopMore(true); //设置置顶的分享收藏按钮不显示
                        IntentManager.intentToX5WebView(mContext, paramV, IntentManager.setInfoUrl(mArrayListAllMedia.get(position).linkUrl));
                    } else if (mArrayListAllMedia != null && mArrayListAllMedia.size() > position && !TextUtils.isEmpty(mArrayListAllMedia.get(position).type) && mArrayListAllMedia.get(position).type.equals("2")) {
                        Intent intent = new Intent(mContext, NewspaperActvity.class);
                        intent.putExtra("newsid", mArrayListAllMedia.get(position).columnsId);
                        intent.putExtra("newsTitle", mArrayListAllMedia.get(position).name);
                        startActivity(intent);
                    } else {
                        if (mArrayListAllMedia != null && mArrayListAllMedia.size() > position) {
                            int clickIndex = 0;
                            if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).topColumnsIndex)) {
                                try {
                                    // The menu index is one past topColumnsIndex: "0" selects item
                                    // 1 and "1" selects item 2. A value that does not parse leaves
                                    // clickIndex at 0, so no tab is selected.
                                    clickIndex = Integer.parseInt(mArrayListAllMedia.get(position).topColumnsIndex) + 1;
                                    if (MainActicityBottomMenu.instance != null) {
                                        MainActicityBottomMenu.instance.setChioceItem(clickIndex);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).type) && !TextUtils.isEmpty(mArrayListAllMedia.get(position).columnsId)) {
                                try {
                                    String colunmsId = mArrayListAllMedia.get(position).columnsId;
                                    // Only menu items 1 and 2 can jump to a column; any other
                                    // index selects the tab but stays at its top.
                                    if (clickIndex == 1) {
                                        F1_firstf_new.instance.jumpToColumn(colunmsId);
                                    } else if (clickIndex == 2) {
                                        F3_threef.instance.jumpToColumn(colunmsId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Message what 0 shows the progress dialog and 1 hides it; other codes are ignored.
     * progressBar must be set before either is sent. The handler runs on the looper of the thread
     * that built this fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (message.what) {
                case 0:
                    progressBar.show();
                    break;
                case 1:
                    progressBar.hide();
                    break;
            }
        }

    };


}
