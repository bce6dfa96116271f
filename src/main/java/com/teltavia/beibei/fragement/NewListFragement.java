/*
 * Shows one content column as a pull-to-refresh XListView, picking at view creation, by the
 * column's template code, a news, two-column, video, posts or media-channel adapter, or for
 * sub-columns a hotline list or an embedded WebView. Requests go out as xUtils POST calls, and the
 * inner callback classes fill the shared lists that the adapters hold by reference, then notify
 * them, so those list objects must keep their identity. Pages that load are written to the local
 * database, and a failed request reads cached rows back ten at a time. Refresh, load-more, tab
 * clicks and visibility changes all end in getNewsList or getShootInfoList, with a cursor taken
 * from the last loaded item.
 */
package com.teltavia.beibei.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.activity.NewspaperActvity;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.activity.threepage.F3_threef;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.adapter.HotlineListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.AllMediaDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.beibei.dataclass.HomeThirdColumnsBean;
import com.teltavia.beibei.dataclass.HotlineDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.DataTools;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils_New;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.WebViewUtils;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.MyViewPagerScrollble;
import com.teltavia.beibei.view.MyViewPagerScrollblePreview;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * List page for one column, built from the ColumnsInfo passed in and kept alive across
 * configuration changes by onCreate. Detail screens hand results back through SPreferencesmyy keys
 * that onResume applies to mListArticleListInfoTemp.
 * <p>
 * Shows one column's content list. The adapter and the lists filled are chosen from
 * columnsInfo.templetCode through getType and, for child templates, from the selected third-level
 * column.
 * <p>
 * List fragment for one column. It picks the list adapter from the column's templet code, then
 * loads news, shoot, hotline or media data into xlvinformationitem. It also keeps the file-chooser
 * callbacks for pages shown in a WebView.
 * <p>
 * Column news page: each list template has its own lists and adapter, and network failures fall
 * back to rows cached in the local database.
 */
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {

    /**
     * Request code passed as the literal 1 by the openFileChooserImpl overloads when they start
     * the system content picker for a page in the embedded WebView.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code passed as the literal 2 by the openFileChooserImplForAndroid5 overloads, which
     * hand the page an array of Uris instead of a single one.
     */
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Request code for ReleaseMessageActivity. onActivityResult reloads the first page of posts
     * when this code comes back with RESULT_OK on a FORUM_PLF column, and also uses it to chain
     * from the login screen (request 1003) into posting.
     */
    public static final int RELEASECODE = 1000;
    private static final long serialVersionUID = 1L;
    /**
     * Static pointer set in onCreateView to whichever fragment inflated its view last. With
     * several columns in a pager, it points only at the most recent one, not at the visible one.
     */
    public static NewListFragement instance;
    /**
     * Static list that onResume patches in place. It writes reply count, praise flag and praise
     * count into the entry at the preference index "listdatatypeindex", but only when that index
     * is not -1 and is below the list size.
     */
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;
    private XListView xlvinformationitem;
    private ImageCycleView mAdView;
    /**
     * Image URLs for mAdView, kept parallel to infostitle and infosAdver. A single empty string is
     * added as a placeholder so the cycle view has one slide before any banner data arrives.
     */
    private ArrayList<String> infos = new ArrayList<>();
    private ArrayList<String> infostitle = new ArrayList<>();
    /**
     * One "1" or "0" per banner, set from Configs.isAdver, and handed to mAdView.setAdverIsShow
     * alongside the slides.
     */
    private ArrayList<String> infosAdver = new ArrayList<>();
    private LinearLayout ll_item_view;
    private HorizontalScrollView hs_activity_item;
    private LinearLayout ll_activity_item;
    private View viewHead = null;
    private View viewItemLayout = null;

    /**
     * Scratch lists used only while reading the cache: the error callbacks split cached rows into
     * list rows (this one) and banner rows (mNewListInfo) before passing both to the same methods
     * that handle network data.
     */
    private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<>();
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<>();
    private List<String> mListDefaultImg;
    private BaseAdapter mBaseAdapter;
    /**
     * Backing list for hotlineListAdapter. HotLineCallBack clears and refills it in place, so it
     * must not be reassigned after the adapter is built.
     */
    private List<HotlineDataClass.HotlineInfo> hotlineInfos;
    private List<View> mListViewLine;
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();//当前项下二级下的所有三级栏目
    /**
     * Sub-columns loaded from the database by addThreeView (rows whose parentCode is
     * "parentCode.id" of this column). videoThreeIndex indexes the tab currently shown.
     */
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
    /**
     * Index of the tapped NEWS_CHILD_PLF sub-column tab. onLoadMore and refreshOrReload use it
     * when the first sub-column is not a plain news template.
     */
    private int selectorActivity = 0;
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;//抢先看数据
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;//新闻正常列表的数据
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;//列表banner数据

    private LinearLayout llhomeview;
    /**
     * Post list type sent as "type" to shootInfo.html. It starts as "1", and refreshShootList
     * replaces it with the header choice, so later refreshes and load-mores keep the chosen type.
     */
    private String shootType = "1";
    /***
     * 用来记录上拉加载时的ID
     */
    private int queryCurrentId = 0;
    /**
     * Set true by refreshOrReload and false by onLoadMore and by the news callbacks' onFinished.
     * getNewsList has a parameter of the same name that shadows this field.
     */
    private boolean isRefresh = false;
    /**
     * Sub-columns of a column whose template matches none of the named ones. When it is non-empty,
     * onCreateView builds the tab header through addThreeView, and onLoadMore and refreshOrReload
     * take the sub-column path.
     */
    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
    private int indexChilderSliderWebview = 0;
    /**
     * Stays true until setUserVisibleHint(true). The NEWS_NORMAL_TOP_PLF/INDEX_PLF branch of
     * onCreateView fetches only while it is true, so a page made visible before its view exists is
     * not requested twice.
     */
    private boolean isFirstIn = true;
    /**
     * Filled by initThirdColumns with eight fixed entries, each an id, an image URL and a label.
     */
    private List<HomeThirdColumnsBean> columnsDataList = new ArrayList<>();
    /**
     * Pending WebView upload callbacks, stored before a picker is launched so the selected content
     * can be handed back to the page that asked for it.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ProgressDialog progressBar;
    /**
     * Settings and view of the embedded WebView. getWebview creates and configures both on its
     * first call and reuses them afterwards.
     */
    private WebSettings settings;
    private WebView nomal_link_web;
    /**
     * No-data header, inflated once by getNodataView. The callbacks remove it before each result
     * and add it again when a first page comes back empty.
     */
    private View mNodataView;
    /**
     * Width in pixels read in the constructors. Each banner is sized to half of it: screenWidth /
     * 2 * 1 gives 540 for 1080, and integer division gives 540 for 1081 too.
     */
    private int screenWidth;
    /**
     * Listener given to every ImageCycleView here. It loads slide images and routes banner taps to
     * a detail screen, indexed by position into mListBannerListInfo.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Loads the image only when settings row 1 exists and its isNoPic is 0. A missing row,
            // a non-zero flag or a database exception leaves the slide empty.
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
            // Only banners with detailViewType "3" open NewDetailZhuanTiActivity_AndroidCreate,
            // carrying informationId, the banner id as columnsId and the whole item as
            // "newscontent". Every other banner opens the X5 web view.
            if (mListBannerListInfo.size() > 0) {
                if ( mListBannerListInfo != null && mListBannerListInfo.size() > position && mListBannerListInfo.get(position) != null && !TextUtils.isEmpty(mListBannerListInfo.get(position).detailViewType)
                        && mListBannerListInfo.get(position).detailViewType.equals("3")
                        ) {
                    Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
                    intent.putExtra("informationId", mListBannerListInfo.get(position).informationId);
                    intent.putExtra("columnsId", mListBannerListInfo.get(position).id);
                    Bundle bundle = new Bundle();
                    NewListItemDataClass.NewListInfo localNewListInfo = mListBannerListInfo.get(position);
                    bundle.putSerializable("newscontent", (Serializable) localNewListInfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    WebViewIntentParam paramV = new WebViewIntentParam();
                    paramV.setHideTop(false);
                    // sourceType "27" hides the web view's bottom bar; any other value, including
                    // null, shows it.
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
    private String typeForumPlf;//点击抢先看头部标题：关注/推荐

    private LinearLayout llIndexPlx;
    private RecyclerView rvThirdColumns;
    /**
     * 主界面新闻适配器
     */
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
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;//右边数据 //两个列表的右边
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;//左边数据 //两个列表的左边
    private ReadilyShootAdapterNew mReadilyShootAdapter;
    //上面的头布局中有两行数据的适配器数据的设置
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    public VideoAdapter mAdapterVideo;
    private String mColumnsVideoThressType;//存放当前videoThreeIndex对应的栏目类型
    /**
     * Layout type of the current NEWS_CHILD_PLF sub-column. dealNewsListData and the empty-result
     * branch of CallBackNewsList read it: "NEWS_NOMAR" means the news adapter, and anything else
     * means the video lists.
     */
    private String mColumnsMoreThressType;
    private LinearLayout llclick_send_my_shoot;
    private ImageView ivwrite_shoot;
    //与音频有关的
    private AudioManager.OnAudioFocusChangeListener listener;
    private ArrayList<ImageView> mListThreeImageView;
    private Context context;
    /**
     * Set only by the three-argument constructors. After the no-argument constructor it is null,
     * and getType then returns "NEWS_NOMAR".
     */
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    private ViewPager mViewPager;
    private NewListFragement mNewListFragement;
    /**
     * videoThreeIndex is the selected tab built by addThreeView. videoMoreThreeIndex is the
     * selected NEWS_CHILD_PLF tab and is set together with selectorActivity on a click. Both start
     * at 0, meaning the first sub-column.
     */
    private int videoThreeIndex = 0;
    private int videoMoreThreeIndex = 0;
    private CommonAdapter mCommonAdapterAllMedia;
    private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
    private MyViewPagerScrollble myViewPagerScrollble;
    private MyViewPagerScrollblePreview myViewPagerScrollbleOther;
    private View viewheaddivision;
    private View viewheaddivisionVideo;
    private View viewNoMyShootView;//抢先看悦我的空布局

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    //实例化时传递ColumnsInfo
    @SuppressLint("ValidFragment")
    public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, ViewPager mViewPager) {
        // Stores the column and its pager, and reads the screen width at construction, so context
        // must be non-null here. setRetainInstance in onCreate keeps this instance, and with it
        // these fields, which are not stored in fragment arguments.
        this.context = context;
        this.columnsInfo = columnsInfo;
        this.mViewPager = mViewPager;
        this.mNewListFragement = this;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    //实例化时传递ColumnsInfo,viewpager为MyViewPagerScrollble
    @SuppressLint("ValidFragment")
    public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, MyViewPagerScrollble myViewPagerScrollble) {
        // Same as the ViewPager constructor, but keeps a MyViewPagerScrollble, whose scrolling the
        // sub-column strips switch off with setScanScroll(false) while the strip is touched.
        this.context = context;
        this.columnsInfo = columnsInfo;
        this.myViewPagerScrollble = myViewPagerScrollble;
        this.mNewListFragement = this;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    //实例化时传递ColumnsInfo,viewpager为MyViewPagerScrollblePreview
    @SuppressLint("ValidFragment")
    public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, MyViewPagerScrollblePreview myViewPagerScrollbleOther) {
        // Variant for MyViewPagerScrollblePreview. The strip touch handlers toggle setScanScroll
        // on this pager and on myViewPagerScrollble alike.
        this.context = context;
        this.columnsInfo = columnsInfo;
        this.myViewPagerScrollbleOther = myViewPagerScrollbleOther;
        this.mNewListFragement = this;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }


    /**
     * Public no-argument constructor, which the framework needs to re-create a fragment. Every
     * field set by the other constructors stays null here.
     */
    public NewListFragement() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Retaining the instance keeps the constructor-supplied column and pagers across configuration
     * changes; onCreateView then returns the already built view instead of inflating a new one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    /**
     * Asks for transient audio focus on STREAM_MUSIC, which signals other players to pause. Each
     * attempt uses a new empty listener, and the loop stops once focus is granted or after the
     * tenth request, so at most 10 requests are made. mWebView is only null-checked, and API level
     * 7 or lower returns at once.
     */
    public void stopVideoChain(Context mContext, WebView mWebView) {
        if (mWebView != null) {
            try {
                if (Build.VERSION.SDK_INT <= 7)
                    return;

                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

                int ret = -1;

                int i = 0;
                do {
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

    /**
     * Applies values left in preferences by other screens, then resets them so each handoff is
     * used once. Video templates pause or resume playback, list edits are written into
     * mListArticleListInfoTemp, and a FORUM_PLF column on the "2" tab reloads its posts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && ((columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))
                ) {
            // Either flag pauses the video adapter; only screenOffStopVideo is cleared afterwards.
            // With neither flag set, playback resumes at position 0.
            if ((Boolean) SPreferencesmyy.getData(mContext, "videopause", false) || (Boolean) SPreferencesmyy.getData(mContext, "screenOffStopVideo", false)) {
                VideoAdapter.setVideoPause();
                SPreferencesmyy.getData(mContext, "videopause", true);
                SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
            } else {
                SPreferencesmyy.getData(mContext, "videopause", false);
                VideoAdapter.setVideoPlay(0);
            }
        }
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        if (mBaseAdapter != null) {
            // List edits are applied only when an adapter exists and a detail screen set
            // "ischangereplycount". The index must be neither -1 nor past the end; with 5 items,
            // an index of 5 is skipped.
            if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
                if (mListArticleListInfoTemp != null) {
                    if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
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
            // The reset runs whenever an adapter exists, whether or not an edit was applied, so
            // stale praise and index values cannot reach a later resume.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");

            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mBaseAdapter.notifyDataSetChanged();
        }

        // 社区频道进入时刷新页面
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && !TextUtils.isEmpty(typeForumPlf)) {
            // Only the FORUM_PLF column refreshes here, and only after refreshShootList has
            // recorded tab "2".
            if (columnsInfo.templetCode.equals("FORUM_PLF")) {
                if (typeForumPlf.equals("2")) {
                    refreshShootList(typeForumPlf, null);
                }
            }
        }
    }

    /**
     * Hiding or showing this fragment closes any progress dialog a pending request opened.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dismissProgressDialog();

    }

    /**
     * Pausing the fragment pauses shared media playback through MediaHelp, and onDestroy releases
     * it.
     */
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

    /**
     * Row holder class handed to CommonAdapter for the media-channel grid. mHandleCallBackAllMedia
     * casts its viewHolder argument to this type before filling it.
     */
    public static class ViewHolderAllMedia {
        TextView tvAllMedioText;
        ImageView ivAllMedioIcon;
    }

    /**
     * Key listener set on the list for video, post and sub-column tab layouts. A key-down closes
     * the report popup of the posts adapter and sets "isVideoPopShow"; a volume key-up sets the
     * same flag. It returns false so the list still handles every key.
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
     * Binds one media channel row: name, then icon with the default drawable when the URL is empty
     * or loading fails. The row click opens a web link for type "1" and NewspaperActvity for type
     * "2"; any other type jumps to a column in another bottom tab.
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
                            // The bottom tab is topColumnsIndex plus one: "0" selects tab 1, "1"
                            // selects tab 2. A value that does not parse leaves clickIndex at 0,
                            // so no tab changes and no column jump follows.
                            if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).topColumnsIndex)) {
                                try {
                                    clickIndex = Integer.parseInt(mArrayListAllMedia.get(position).topColumnsIndex) + 1;
                                    if (MainActicityBottomMenu.instance != null) {
                                        MainActicityBottomMenu.instance.setChioceItem(clickIndex);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only tabs 1 and 2 have a column jump. The target fragment's static
                            // instance must exist, and a null instance is caught and only logged.
                            if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).type) && !TextUtils.isEmpty(mArrayListAllMedia.get(position).columnsId)) {
                                try {
                                    String colunmsId = mArrayListAllMedia.get(position).columnsId;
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
     * Shows progressBar for message 0 and hides it for message 1. progressBar must already be
     * assigned before either message arrives.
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

    /**
     * Builds the view once and keeps it in the field, so a retained instance returns the same tree
     * on later calls. The templet code chosen through getType decides the header, the adapter and
     * whether a first page is requested here or left to setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            try {
                // A failed inflate only logs, and the findViewById calls that follow then throw on
                // a null view.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = NewListFragement.this;
            xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
            xlvinformationitem.setPullRefreshEnable(true);

            xlvinformationitem.setPullLoadEnable(true);
            // Load-more stays enabled, but the footer starts hidden so nothing shows until the
            // first page arrives. It is hidden again on every call, near the end of this method.
            xlvinformationitem.mFooterView.hide();

            ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);
            llhomeview = (LinearLayout) view.findViewById(R.id.llhomeview);
            // These lists are created before any adapter because the adapters keep these exact
            // objects. Clearing or adding to them followed by notifyDataSetChanged is how every
            // callback updates the screen.
            mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListArticleListInfoleft = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListArticleListInforight = new ArrayList<NewListItemDataClass.NewListInfo>();
            mListReadilyShootData = new ArrayList<NewListItemDataClass.NewListInfo>();

            mListVideo = new ArrayList<>();
            mListDefaultImg = new ArrayList<>();
            try {
                mNewsListAdapter = getNewsListAdapter();
                hotlineInfos=new ArrayList<>();

                hotlineListAdapter=new HotlineListAdapter(mContext,hotlineInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Empty-state header for the "2" post tab. Its button leads to the same
            // login-then-post flow as the write button.
            if (viewNoMyShootView == null) {
                viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
                llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
                llclick_send_my_shoot.setOnClickListener(this);
            }

            // The floating write button appears only for FORUM_PLF columns; any other template
            // hides it.
            if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && columnsInfo.templetCode.equals("FORUM_PLF")) {
                ivwrite_shoot.setVisibility(View.VISIBLE);
                ivwrite_shoot.setOnClickListener(this);
            } else {
                ivwrite_shoot.setVisibility(View.GONE);
            }

            if (getType().equals("NEWS_VIDEO_PLF")) {
                mAdapterVideo = getAdapterVideo();
                mBaseAdapter = mAdapterVideo;
                xlvinformationitem.setAdapter(mAdapterVideo);

                xlvinformationitem.setOnKeyListener(backlistener);
                xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // stop the playing video once its item leaves the visible range
                        if (mAdapterVideo != null && (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 1
                                || mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 1)) {
                            if (mAdapterVideo.getisPlaying()) {
                                mAdapterVideo.setindexPostion(-1);
                                mAdapterVideo.setisPlaying(false);
                                mAdapterVideo.notifyDataSetChanged();
                                MediaHelp.release();
                            }
                        }
                    }
                });
            } else if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                // The sub-column key joins parentCode and id with a dot, so parentCode "A" and id
                // "7" look up children whose parentCode is "A.7".
                addThreeView(columnsInfo.parentCode + "." + columnsInfo.id);
            } else if (getType().equals("NEWS_NORMAL_TOP_PLF") || getType().equals("INDEX_PLF")){
                // NEWS_NORMAL_TOP_PLF and INDEX_PLF share the carousel header. INDEX_PLF shows
                // four shortcut entries handled in onClick; the other hides them, and only column
                // code "920.921" gets the four-wide grid fed by initThirdColumns.
                try {
                    viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
                    llIndexPlx = (LinearLayout) viewHead.findViewById(R.id.llIndexPlx);
                    if (getType().equals("INDEX_PLF")){
                        viewHead.findViewById(R.id.llNetworkpolitics).setOnClickListener(this);
                        viewHead.findViewById(R.id.llRegister).setOnClickListener(this);
                        viewHead.findViewById(R.id.llIllegalquery).setOnClickListener(this);
                        viewHead.findViewById(R.id.llMobilephonecalls).setOnClickListener(this);
                        llIndexPlx.setVisibility(View.VISIBLE);
                    }else {
                        llIndexPlx.setVisibility(View.GONE);

                        if (columnsInfo != null && "920.921".equals(columnsInfo.getCode())){
                            rvThirdColumns= (RecyclerView)viewHead.findViewById(R.id.rvThirdColumns);
                            rvThirdColumns.setLayoutManager(new GridLayoutManager(getActivity(),4));
                            initThirdColumns();
                        }
                    }
                    hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
                    viewheaddivision = (View) viewHead.findViewById(R.id.viewheaddivision);
                    ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
                    ll_item_view.setVisibility(View.GONE);
                    hs_activity_item.setVisibility(View.GONE);
                    viewheaddivision.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The placeholder slide lets the cycle view start with one entry before banners
                // arrive. dealNewsListData and dealNewsBanner replace it.
                infos.add("");
                infostitle.add("");
                mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
                params.height = screenWidth / 2 * 1;
                mAdView.setLayoutParams(params);

                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);

                xlvinformationitem.addHeaderView(viewHead);
                mBaseAdapter = getNewsListAdapter();
                xlvinformationitem.setAdapter(mNewsListAdapter);
                // The first page is requested here only if the fragment has not yet been made
                // visible; otherwise setUserVisibleHint has already asked for it.
                if (isFirstIn) {
                    getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, false, "", "", "",
                            columnsInfo.name, columnsInfo.templetCode);
                }
            } else if (getType().equals("NEWS_CHILD_PLF")) {
                // NEWS_CHILD_PLF reads its sub-columns from the database and builds one tappable
                // tab per row in ll_activity_item, then loads the first sub-column. The video
                // adapter is created up front so a tap can switch to it.
                String temp = columnsInfo.parentCode + "." + columnsInfo.id;

                mAdapterVideo = getAdapterVideo();
                try {
                    mListColumnsAllThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", temp).query();
                    mListViewLine = new ArrayList<View>();
                    viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
                    viewItemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout, null);
                    hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
                    viewheaddivision = (View) viewHead.findViewById(R.id.viewheaddivision);
                    ll_activity_item = (LinearLayout) viewItemLayout.findViewById(R.id.ll_activity_item);

                    ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
                    ll_item_view.setVisibility(View.GONE);
                    hs_activity_item.setVisibility(View.VISIBLE);
                    viewheaddivision.setVisibility(View.VISIBLE);
                    // keep the outer pagers from scrolling while the item strip is being touched
                    hs_activity_item.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            try {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    if (myViewPagerScrollble != null) {
                                        myViewPagerScrollble.setScanScroll(false);
                                    }

                                    if (myViewPagerScrollbleOther != null) {
                                        myViewPagerScrollbleOther.setScanScroll(false);
                                    }
                                } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                                    if (myViewPagerScrollble != null) {
                                        myViewPagerScrollble.setScanScroll(false);
                                    }

                                    if (myViewPagerScrollbleOther != null) {
                                        myViewPagerScrollbleOther.setScanScroll(false);
                                    }
                                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                                    if (myViewPagerScrollble != null) {
                                        myViewPagerScrollble.setScanScroll(true);
                                    }

                                    if (myViewPagerScrollbleOther != null) {
                                        myViewPagerScrollbleOther.setScanScroll(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });

                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {

                        for (int i = 0; i < mListColumnsAllThress.size(); i++) {
                            View viewactivity = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity, null);
                            final View viewindexline = viewactivity.findViewById(R.id.viewindexline);
                            mListViewLine.add(viewindexline);
                            ImageView ivactivity = (ImageView) viewactivity.findViewById(R.id.ivactivity);
                            final TextView tvactivity = (TextView) viewactivity.findViewById(R.id.tvactivity);
                            tvactivity.setText(mListColumnsAllThress.get(i).name);
                            // Tab icons use the stored image URL with "2.png" appended. The first
                            // tab starts selected with its underline visible.
                            ImageLoader.getInstance().displayImage(mListColumnsAllThress.get(i).imageUrl + "2.png", ivactivity);
                            if (i == 0) {
                                viewactivity.setSelected(true);
                                viewindexline.setVisibility(View.VISIBLE);
                            }

                            final View viewactivityitem = viewactivity;
                            viewactivity.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tapped tab's index is found by comparing each child with
                                    // the tapped view; the size check keeps get(i) in range. Both
                                    // selectorActivity and videoMoreThreeIndex take that index,
                                    // and only the three named templates change the adapter.
                                    if (ll_activity_item != null && ll_activity_item.getChildCount() >
                                            0 && mListColumnsAllThress != null && mListColumnsAllThress.size() >= ll_activity_item.getChildCount()) {
                                        String type = "";
                                        for (int i = 0; i < ll_activity_item.getChildCount(); i++) {
                                            if (ll_activity_item.getChildAt(i).equals(viewactivityitem)) {
                                                mListViewLine.get(i).setVisibility(View.VISIBLE);
                                                ll_activity_item.getChildAt(i).setSelected(true);
                                                selectorActivity = i;
                                                if (!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode) && mListColumnsAllThress.get(i).templetCode.equals
                                                        ("NEWS_NOMAR")) {
                                                    //普通新闻
                                                    mColumnsMoreThressType = "NEWS_NOMAR";
                                                    type = "NEWS_NOMAR";
                                                    mBaseAdapter = getNewsListAdapter();
                                                    xlvinformationitem.setAdapter(mNewsListAdapter);
                                                } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode) && mListColumnsAllThress.get(i)
                                                        .templetCode.equals("NEWS_VIDEO_PLF")) {
                                                    //视频播放adapter
                                                    mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                                                    type = "NEWS_VIDEO_PLF";
                                                    mBaseAdapter = mAdapterVideo;
                                                    xlvinformationitem.setAdapter(mAdapterVideo);
                                                } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode) && mListColumnsAllThress.get(i).templetCode
                                                        .equals("NEWS_TWO_LINE_PLF")) {
                                                    mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                                                    type = "NEWS_TWO_LINE_PLF";
                                                    mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                                                    mBaseAdapter = mNewsListAdapterTwoItem;
                                                    xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                                                }

                                                videoMoreThreeIndex = i;
                                                // Every tab tap reloads page one for that
                                                // sub-column. The type passed is empty when the
                                                // template is none of the three, so dealNewsListData
                                                // adds the rows to the news list.
                                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(i).id, "", "", 0, false, false, "",
                                                        "", "", mListColumnsAllThress.get(i).name, type);
                                            } else {
                                                mListViewLine.get(i).setVisibility(View.GONE);
                                                ll_activity_item.getChildAt(i).setSelected(false);
                                            }
                                        }
                                    }
                                }
                            });
                            ll_activity_item.addView(viewactivity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A HorizontalScrollView holds one child, so any existing child is removed
                    // before the tab row is added.
                    hs_activity_item.removeAllViews();
                    hs_activity_item.addView(ll_activity_item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infos.add("");
                infostitle.add("");
                mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
                params.height = screenWidth / 2 * 1;
                mAdView.setLayoutParams(params);

                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                xlvinformationitem.addHeaderView(viewHead);

                // The first sub-column sets the starting adapter and is fetched at once. Unlike a
                // tab tap, it sends the parent column's name, which becomes the cache key for
                // these rows.
                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
                    if (!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode.equals("NEWS_NOMAR")) {
                        //普通新闻
                        mColumnsMoreThressType = "NEWS_NOMAR";
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                    } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode
                            .equals("NEWS_VIDEO_PLF")) {
                        //视频播放adapter
                        mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                        mBaseAdapter = mAdapterVideo;
                        xlvinformationitem.setAdapter(mAdapterVideo);
                    } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode) && mListColumnsAllThress.get(0).templetCode
                            .equals("NEWS_TWO_LINE_PLF")) {
                        mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                        mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                        mBaseAdapter = mNewsListAdapterTwoItem;
                        xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                    }

                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
                        getNewsList(Configs.appId, "true", mListColumnsAllThress.get(0).id, "", "", 0, false, false, "", "", "", columnsInfo.name,
                                mColumnsMoreThressType);
                    }
                }
            } else if (getType().equals("NEWS_TWO_LINE_PLF")) {
                // No first page is requested here; setUserVisibleHint fetches it when the page is
                // shown.
                mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                mBaseAdapter = mNewsListAdapterTwoItem;

                xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);

            } else if (getType().equals("FORUM_PLF")) {
                // A new posts adapter over mListReadilyShootData. Posts load in
                // setUserVisibleHint, refreshShootList and the pull callbacks.
                mReadilyShootAdapter = getReadilyShootAdapter();
                mBaseAdapter = mReadilyShootAdapter;

                xlvinformationitem.setAdapter(mReadilyShootAdapter);

                xlvinformationitem.setOnKeyListener(backlistener);
            } else if (getType().equals("JJ_DUOMEITI")) {
                // The media page has a carousel header above a grid of channels. Pull actions are
                // switched off here, and the check below turns refresh back on, while the channel
                // list and the banners are fetched at once.
                viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_allmedia, null);
                infos.add("");
                infostitle.add("");
                mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_viewallmedia);
                mArrayListAllMedia = new ArrayList<>();
                mCommonAdapterAllMedia = new CommonAdapter(mContext,
                        mArrayListAllMedia,R.layout.item_allmmedia_layout, ViewHolderAllMedia.class,mHandleCallBackAllMedia);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
                params.height = screenWidth / 2 * 1;
                mAdView.setLayoutParams(params);
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                xlvinformationitem.addHeaderView(viewHead);
                xlvinformationitem.setAdapter(mCommonAdapterAllMedia);
                xlvinformationitem.setPullLoadEnable(false);
                xlvinformationitem.setPullRefreshEnable(false);
                getAllMedia();
                getNewsBannerList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);
            } else {

                // Any other template checks the database for children. When some exist,
                // addThreeView builds the tab header and loads the first child; otherwise the
                // plain news adapter is used and setUserVisibleHint loads the column itself.
                String temp = "";
                if (columnsInfo != null) {
                    temp = columnsInfo.parentCode + "." + columnsInfo.id;
                }

                try {
                    mListColumnsVideoTemp = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo
                            .class)
                            .queryBuilder().where().eq("parentCode", temp).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                if (mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0) {
                    addThreeView(temp);
                } else {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);
                }
            }

            // Runs after every branch, so this final setting wins: JJ_DUOMEITI can refresh but not
            // load more, and every other template can do both.
            if (columnsInfo != null && columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
                xlvinformationitem.setPullLoadEnable(false);
                xlvinformationitem.setPullRefreshEnable(true);
            } else {
                xlvinformationitem.setPullLoadEnable(true);
                xlvinformationitem.setPullRefreshEnable(true);
            }

            xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh goes through the same reload used by the no-data header's
                    // click.
                    refreshOrReload();
                }

                @Override
                public void onLoadMore() {
                    // Without a network the pull stops at once and nothing is requested.
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        stopLoadAndRefresh();
                        return;
                    }

                    BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
                    isRefresh = false;

                    // Load-more sends the last shown item's id, sortNo and onlineTime as a cursor,
                    // with true as getNewsList's isRefresh argument so the callback appends. This
                    // branch serves tab headers built by addThreeView and follows the template of
                    // the selected tab.
                    if (getType().equals("NEWS_CHILD_NOTOP_PLF") || (mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0)) {
                        if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex && mListArticleListInfo != null
                                && mListArticleListInfo.size() > 0) {
                            if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_NOMAR");
                            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_VIDEO_PLF");
                            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                                // For two-line layouts the cursor index is the right column's size
                                // minus one; with left 5 and right 4 it reads entry 3 of
                                // mListArticleListInfo. When both columns are empty, nothing is
                                // sent.
                                if (mListArticleListInfoleft != null && mListArticleListInforight != null) {
                                    if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
                                        if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        } else {//mListArticleListInfoleft.size() <= mListArticleListInforight.size()
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        }
                                    } else if (mListArticleListInfoleft.size() > 0) {
                                        getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                                mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                        - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                    }
                                }
                            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get
                                    (videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_NORMAL_NOTOP_PLF");
                            } else {
                                getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsVideoThress
                                                .get(videoThreeIndex).name, "NEWS_NOMAR");
                            }
                        } else {
                            stopLoadAndRefresh();
                        }
                    } else if (getType().equals("NEWS_CHILD_PLF")) {
                        // When the first sub-column is plain news, the type of the selected tab
                        // decides the layout, and any non-news tab pauses playing video first.
                        // Otherwise the cursor goes to the tab at selectorActivity with the parent
                        // column's name and template.
                        if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0 && !TextUtils.isEmpty(mListColumnsAllThress.get
                                (videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get
                                    (videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                                mColumnsMoreThressType = "NEWS_NOMAR";
                            }else {
                                pauseVideo();
                                mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                            }

                            if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get
                                    (videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                                if (mListArticleListInfoleft != null && mListArticleListInforight != null) {
                                    if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
                                        if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
                                            getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsAllThress.get(videoMoreThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        } else {//mListArticleListInfoleft.size() <= mListArticleListInforight.size()
                                            getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, true, false,
                                                    mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                            - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                    mListColumnsAllThress.get(videoMoreThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                        }
                                    } else if (mListArticleListInfoleft.size() > 0) {
                                        getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, true, false,
                                                mListArticleListInfo.get(mListArticleListInforight.size() - 1).id, mListArticleListInfo.get(mListArticleListInforight.size()
                                                        - 1).sortNo, mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
                                                mListColumnsAllThress.get(videoMoreThreeIndex).name, "NEWS_TWO_LINE_PLF");
                                    }
                                }
                            } else if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, true, false,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() -
                                                1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, mListColumnsAllThress
                                                .get(videoMoreThreeIndex).name, mColumnsMoreThressType);
                            } else {
                                stopLoadAndRefresh();
                            }
                        } else {
                            if (mListColumnsAllThress != null && mListColumnsAllThress.size() > selectorActivity && mListArticleListInfo != null && mListArticleListInfo
                                    .size() > 0) {
                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, true, false, mListArticleListInfo.get
                                        (mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
                                        mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnsInfo.name, columnsInfo.templetCode);
                            } else if (mListColumnsAllThress != null && mListColumnsAllThress.size() > selectorActivity) {
                                // With no items loaded yet, load-more asks for the tab's first
                                // page, but still as an append.
                                getNewsList(Configs.appId, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, true, false, "", "", "",
                                        columnsInfo.name, columnsInfo.templetCode);
                            }else {
                                stopLoadAndRefresh();
                            }
                        }
                    } else if (getType().equals("FORUM_PLF")) {
                        // Posts page with the last post's id as lastId. When the list is empty,
                        // the request is a first page.
                        if (mListReadilyShootData.size() > 0) {
                            getShootInfoList(true, Configs.appId, "", shootType, mListReadilyShootData.get(mListReadilyShootData.size() - 1).id,
                                    columnsInfo, null);
                        } else {
                            getShootInfoList(false, Configs.appId, "", shootType, "", columnsInfo, null);
                        }
                    } else {
                        // Plain columns take the cursor from the single list first, then from the
                        // longer of the two-line columns: with left 6 and right 5 the left
                        // column's last item is used, and when they are equal the right one is.
                        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                            getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo
                                    .get(mListArticleListInfo.size() - 1).sortNo, mListArticleListInfo.get
                                    (mListArticleListInfo.size() - 1).onlineTime, columnsInfo
                                    .name, columnsInfo
                                    .templetCode);
                        } else if (mListArticleListInfoleft.size() > 0 && mListArticleListInforight.size() > 0) {
                            if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
                                getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false,
                                        mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id, mListArticleListInfoleft.get(mListArticleListInfoleft.size() -
                                                1).sortNo, mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime, columnsInfo.name,
                                        columnsInfo
                                                .templetCode);
                            } else {
                                if (mListArticleListInforight != null && mListArticleListInforight.size() > 0) {
                                    getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false,
                                            mListArticleListInforight.get(mListArticleListInforight.size() - 1).id, mListArticleListInforight.get(mListArticleListInforight.size() -
                                                    1).sortNo, mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime, columnsInfo
                                                    .name,
                                            columnsInfo.templetCode);
                                } else {
                                    stopLoadAndRefresh();
                                }
                            }
                        } else if (mListArticleListInforight != null && mListArticleListInforight.size() > 0) {
                            getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, true, false,
                                    mListArticleListInforight.get(mListArticleListInforight.size() - 1).id, mListArticleListInforight.get(mListArticleListInforight.size() -
                                            1).sortNo, mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime, columnsInfo.name,
                                    columnsInfo.templetCode);
                        } else {
                            stopLoadAndRefresh();
                        }
                    }
                }
            });
        }
        xlvinformationitem.mFooterView.hide();

        // A retained view may still be attached to the container of an earlier view creation.
        // Detaching it here lets the framework add it again without an IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initThirdColumns() {
        // Appends to columnsDataList on each call, which happens once because onCreateView builds
        // its view only once.
        columnsDataList.add(new HomeThirdColumnsBean("1", "https://img.tukuppt.com//png_preview/00/03/63/eCd7MxKjen.jpg", "看电视"));
        columnsDataList.add(new HomeThirdColumnsBean("2", "https://img.tukuppt.com//png_preview/00/03/60/D43nM9MgBn.jpg", "新闻网"));
        columnsDataList.add(new HomeThirdColumnsBean("3", "https://img.tukuppt.com//png_preview/00/03/60/RYYkWRep7a.jpg", "听广播"));
        columnsDataList.add(new HomeThirdColumnsBean("4", "https://img.tukuppt.com//png_preview/00/05/65/9xO24KplSQ.jpg", "看报纸"));
        columnsDataList.add(new HomeThirdColumnsBean("5", "https://img.tukuppt.com//png_preview/00/04/81/f9VlRnxGs3.jpg", "问政"));
        columnsDataList.add(new HomeThirdColumnsBean("6", "https://img.tukuppt.com//png_preview/00/00/68/gUA7LeYtDT.jpg", "活动"));
        columnsDataList.add(new HomeThirdColumnsBean("7", "https://img.tukuppt.com//png_preview/00/03/71/bnR0aGx6B8.jpg", "专题"));
        columnsDataList.add(new HomeThirdColumnsBean("8", "https://img.tukuppt.com//png_preview/00/02/23/NB2iLa5FTz.jpg", "商城"));
    }

    //停止加载和刷新
    private void stopLoadAndRefresh() {
        // Ends both pull animations and hides the footer. The catch also covers calls that arrive
        // before the list exists.
        try {
            xlvinformationitem.stopLoadMore();
            xlvinformationitem.stopRefresh();
            xlvinformationitem.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 抢先看头部标题选项 关注/推荐
     */
    public void refreshShootList(String typeForum, TextView textViewLeft) {
        // Switches the posts header tab: the choice is stored as typeForumPlf and shootType, the
        // list is emptied, and page one of that type is requested. typeForumPlf "2" also makes
        // onResume reload the posts list.
        xlvinformationitem.removeHeaderView(viewNoMyShootView);//先移除上一次的空白判断布局
        typeForumPlf = typeForum;
        mListReadilyShootData.clear();
        mReadilyShootAdapter.notifyDataSetChanged();
        shootType = typeForum;
        getShootInfoList(false, Configs.appId, "", typeForum, "", columnsInfo, textViewLeft);
    }

    /**
     * Page visibility drives the first load: each time this page becomes visible, page one is
     * fetched again for the current template or selected tab. Visible or not, the video templates
     * stop any playing video.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.dismissProgressDialog();
        if (isVisibleToUser) {
            this.isFirstIn = false;
            // The tab at videoThreeIndex picks the adapter and mColumnsVideoThressType, then its
            // page one is fetched. An unknown template keeps the previous type.
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                    if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                        if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsVideoThressType = "NEWS_NOMAR";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            mAdapterVideo = getAdapterVideo();
                            mBaseAdapter = mAdapterVideo;
                            xlvinformationitem.setAdapter(mAdapterVideo);
                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            //两个内容对齐摆放
                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                            mBaseAdapter = mNewsListAdapterTwoItem;
                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                            //普通单一类型样式
                            if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                                mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF");
                                mBaseAdapter = mNewsListAdapter;
                                xlvinformationitem.setAdapter(mNewsListAdapter);
                                mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                            }
                        }
                    }
                    if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                        getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    }
                }


            } else if (getType().equals("FORUM_PLF")) {
                getShootInfoList(false, Configs.appId, "", shootType, "", columnsInfo, null);
            } else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
                // NEWS_CHILD_PLF reloads the tab at videoMoreThreeIndex when the first sub-column
                // is plain news, stopping and releasing video when that tab is not. Otherwise it
                // reloads the parent column itself.
                if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        mColumnsMoreThressType = "NEWS_NOMAR";
                    } else {
                        pauseVideo();
                        MediaHelp.release();
                        mBaseAdapter = mAdapterVideo;
                        xlvinformationitem.setAdapter(mAdapterVideo);
                        mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                    }
                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                        getNewsList(Configs.appId, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, columnsInfo.templetCode);
                    } else {
                        this.stopLoadAndRefresh();
                    }
                } else {
                    getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
                }
            } else {
                getNewsList(Configs.appId, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
            }
        }
        // Runs on both showing and hiding, so a video column switched away from stops playing, and
        // one switched back to starts with no row playing.
        if (mAdapterVideo != null && mListArticleListInfo != null && columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") ||
                columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            mAdapterVideo.setindexPostion(-1);
            mAdapterVideo.setisPlaying(false);
            mAdapterVideo.notifyDataSetChanged();
            MediaHelp.release();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 判断List适配器
     *
     * @return
     */
    private String getType() {
        // Maps the column's templet code to one of nine layout keys. Codes not listed, and null or
        // empty codes, all become "NEWS_NOMAR", so "NOMAL_LINK" on a top-level column lays out as
        // plain news.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
            if (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) {
                return "NEWS_VIDEO_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                return "NEWS_CHILD_NOTOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
                return "NEWS_NORMAL_TOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_PLF")) {
                return "NEWS_CHILD_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_TWO_LINE_PLF")) {
                return "NEWS_TWO_LINE_PLF";
            } else if (columnsInfo.templetCode.equals("FORUM_PLF")) {
                return "FORUM_PLF";
            } else if (columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
                return "JJ_DUOMEITI";
            } else if (columnsInfo.templetCode.equals("INDEX_PLF")) {
                return "INDEX_PLF";
            } else {
                return "NEWS_NOMAR";
            }
        }
        return "NEWS_NOMAR";
    }

    /**
     * 获取新闻list列表
     */
    private void getNewsList(String appId, String isCarousel, String columnId, String businessValue, String unionValue, int getNumber, boolean isRefresh, boolean isLoadMore, String lastId, String lastSortNo, String lastOnlineTime, String bannerListInfoColumnsName, String bannerListInfoColumnsType) {
        RequestParams requestDatas = new RequestParams(Net.URL + "info/news.html");
        requestDatas.addBodyParameter("appId", Configs.appId);
        requestDatas.addBodyParameter("sessionId", Configs.getUserSession());//sessionId
        requestDatas.addBodyParameter("token", Configs.getUserToken());// token
        requestDatas.addBodyParameter("isCarousel", isCarousel);
        requestDatas.addBodyParameter("columnId", columnId);
        requestDatas.addBodyParameter("businessValue", businessValue);//业务值
        requestDatas.addBodyParameter("unionValue", unionValue);
        requestDatas.addBodyParameter("lastId", lastId);
        requestDatas.addBodyParameter("lastSortNo", lastSortNo);
        requestDatas.addBodyParameter("lastOnlineTime", lastOnlineTime);
        // HttpsUtils.setXtuilsHttps returns the params to send, so its result must replace
        // requestDatas before posting.
        requestDatas = HttpsUtils.setXtuilsHttps(requestDatas);
        x.http().post(requestDatas, new CallBackNewsList(isRefresh, bannerListInfoColumnsType, isCarousel, bannerListInfoColumnsName));
    }

    /**
     * 处理新闻列表数据
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> articleListInfo, List<NewListItemDataClass.NewListInfo> bannerListInfo, boolean isRefresh, String bannerListInfoColumnsType, String isCarousel, String bannerListInfoColumnsName) {
        // A first page clears only the lists that this layout fills: the two columns for
        // NEWS_TWO_LINE_PLF, and the single, video and image lists for anything else.
        if (!isRefresh) {
            if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }


        // Banners are rebuilt only for carousel templates with isCarousel "true" and a non-empty
        // banner list. A carousel template that gets no banners has its cycle view hidden with one
        // placeholder slide; other templates leave the banners alone.
        if (TextUtils.isEmpty(bannerListInfoColumnsType) || (!bannerListInfoColumnsType.equals("JJ_DUOMEITI") && !bannerListInfoColumnsType.equals("NEWS_NORMAL_TOP_PLF") && !bannerListInfoColumnsType.equals("NEWS_CHILD_PLF") && !bannerListInfoColumnsType.equals("INDEX_PLF")) || TextUtils.isEmpty(isCarousel) || !isCarousel.equals("true") || bannerListInfo == null || bannerListInfo.size() <= 0) {
            if (!TextUtils.isEmpty(bannerListInfoColumnsType) && !TextUtils.isEmpty(bannerListInfoColumnsType) && (bannerListInfoColumnsType.equals("JJ_DUOMEITI") || bannerListInfoColumnsType.equals("NEWS_NORMAL_TOP_PLF") || bannerListInfoColumnsType.equals("NEWS_CHILD_PLF") || bannerListInfoColumnsType.equals("INDEX_PLF")) && !TextUtils.isEmpty(isCarousel) && isCarousel.equals("true")) {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                infos.add("");
                infostitle.add("");
                mListBannerListInfo.clear();
                if (bannerListInfo != null) {
                    mListBannerListInfo.addAll(bannerListInfo);
                }
                mAdView.setVisibility(View.GONE);
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }
        } else {//轮播图数据
            infos.clear();
            infostitle.clear();
            infosAdver.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(bannerListInfo);
            for (int i = 0; i < bannerListInfo.size(); i++) {
                try {
                    // A comma-separated images value uses only its first entry: "a.jpg,b.jpg"
                    // gives "a.jpg".
                    if (-1 != bannerListInfo.get(i).images.indexOf(",")) {
                        infos.add(bannerListInfo.get(i).images.split(",")[0]);
                    } else {
                        infos.add(bannerListInfo.get(i).images);
                    }
                    if (Configs.isAdver(bannerListInfo.get(i))) {
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infostitle.add(bannerListInfo.get(i).title);
                mAdView.setAdverIsShow(infosAdver);
            }
            mAdView.setVisibility(View.VISIBLE);
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }

        if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_VIDEO_PLF") && articleListInfo != null && articleListInfo.size() > 0) {
            // Video rows fill three index-aligned lists: the article, a VideoBean built from its
            // contentUrl, and its images value as the default picture.
            mListArticleListInfo.addAll(articleListInfo);
            if (articleListInfo != null && articleListInfo.size() > 0) {
                for (int i = 0; i < articleListInfo.size(); i++) {
                    mListVideo.add(new VideoBean(articleListInfo.get(i).contentUrl));
                    mListDefaultImg.add(articleListInfo.get(i).images);
                }
            }
            mAdapterVideo.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_TWO_LINE_PLF") && articleListInfo != null && articleListInfo.size() > 0) {

            //两个一对齐摆放
            boolean isStartLeft = mListArticleListInfoleft.size() <= mListArticleListInforight.size();
            for (int i = 0; i < articleListInfo.size(); i++) {
                if ((i % 2 == 0) == isStartLeft) {
                    mListArticleListInfoleft.add(articleListInfo.get(i));
                } else {
                    mListArticleListInforight.add(articleListInfo.get(i));
                }
            }
            mNewsListAdapterTwoItem.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_CHILD_NOTOP_PLF")) {
            // Sub-column tabs use the selected tab's type: "NEWS_NOMAR" feeds only the news
            // adapter, and any other type also fills the video lists.
            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(articleListInfo);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(articleListInfo);
                if (articleListInfo != null && articleListInfo.size() > 0) {
                    for (int i = 0; i < articleListInfo.size(); i++) {
                        mListVideo.add(new VideoBean(articleListInfo.get(i).contentUrl));
                        mListDefaultImg.add(articleListInfo.get(i).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (!TextUtils.isEmpty(bannerListInfoColumnsType) && bannerListInfoColumnsType.equals("NEWS_CHILD_PLF")) {
            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(articleListInfo);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(articleListInfo);
                if (articleListInfo != null && articleListInfo.size() > 0) {
                    for (int i = 0; i < articleListInfo.size(); i++) {
                        mListVideo.add(new VideoBean(articleListInfo.get(i).contentUrl));
                        mListDefaultImg.add(articleListInfo.get(i).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (articleListInfo != null && articleListInfo.size() > 0) {
            // Any other layout appends to the news list only when rows arrived; an empty page
            // leaves it unchanged.
            mListArticleListInfo.addAll(articleListInfo);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Same endpoint and parameters as getNewsList, but the response goes to
     * CallBackNewsBannerList, which uses only the carousel part.
     */
    private void getNewsBannerList(String appId, String isCarousel, String columnId, String businessValue, String unionValue, int getNumber, boolean isRefresh, boolean isLoadMore, String lastId, String lastSortNo, String lastOnlineTime, GetColumnRequestDataClass.ColumnsInfo bannerListInfoColumns) {
        RequestParams requestDatas = new RequestParams(Net.URL + "info/news.html");
        requestDatas.addBodyParameter("appId", Configs.appId);
        requestDatas.addBodyParameter("sessionId", Configs.getUserSession());//sessionId
        requestDatas.addBodyParameter("token", Configs.getUserToken());// token
        requestDatas.addBodyParameter("isCarousel", isCarousel);
        requestDatas.addBodyParameter("columnId", columnId);
        requestDatas.addBodyParameter("businessValue", businessValue);//业务值
        requestDatas.addBodyParameter("unionValue", unionValue);
        requestDatas.addBodyParameter("lastId", lastId);
        requestDatas.addBodyParameter("lastSortNo", lastSortNo);
        requestDatas.addBodyParameter("lastOnlineTime", lastOnlineTime);
        requestDatas = HttpsUtils.setXtuilsHttps(requestDatas);
        x.http().post(requestDatas, new CallBackNewsBannerList(isRefresh, bannerListInfoColumns));
    }

    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> bannerListInfo, boolean isRefresh, String bannerListInfoColumnsType) {
        // Rebuilds the slides only when the column has a templet code and banners arrived;
        // otherwise one blank slide is shown and mListBannerListInfo is emptied, so taps do
        // nothing. A banner with empty images adds no URL but still adds a title and an ad flag.
        try {
            if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && bannerListInfo != null && bannerListInfo.size() > 0) {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                mListBannerListInfo.clear();
                mListBannerListInfo.addAll(bannerListInfo);
                for (int i = 0; i < bannerListInfo.size(); i++) {
                    if (!bannerListInfo.get(i).images.isEmpty()) {
                        if (-1 != bannerListInfo.get(i).images.indexOf(",")) {
                            infos.add(bannerListInfo.get(i).images.split(",")[0]);//备注：split（)作用是根据match规则切割字符串成一个数组
                        } else {
                            infos.add(bannerListInfo.get(i).images);
                        }
                    }
                    if (Configs.isAdver(bannerListInfo.get(i))) {
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                    infostitle.add(bannerListInfo.get(i).title);
                }
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                mAdView.setAdverIsShow(infosAdver);
            } else {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                mListBannerListInfo.clear();
                infos.add(" ");
                infostitle.add(" ");
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐/关注
     */
    private void getShootInfoList(boolean isRefresh, String appId, String shootInfoId, String type, String lastId, GetColumnRequestDataClass.ColumnsInfo bannerListInfoColumns, TextView textViewLeftView) {
        // POSTs to the post list endpoint with v=1, the tab type and lastId as cursor. The first
        // argument reaches CallBackShootInfoList as isAdd, so true appends.
        RequestParams requesResultData = new RequestParams(Net.URL + "shootInfo.html");
        requesResultData.addBodyParameter("v", "1");
        requesResultData.addBodyParameter("appId", Configs.appId);//appId
        requesResultData.addBodyParameter("sessionId", Configs.getUserSession());//sessionId
        requesResultData.addBodyParameter("token", Configs.getUserToken());// token
        requesResultData.addBodyParameter("shootInfoId", shootInfoId);// 抢先看文章ID
        requesResultData.addBodyParameter("type", type);
        requesResultData.addBodyParameter("lastId", lastId);
        requesResultData = HttpsUtils.setXtuilsHttps(requesResultData);
        x.http().post(requesResultData, new CallBackShootInfoList(isRefresh, bannerListInfoColumns, type, textViewLeftView));
    }
		
		/**
		 * 显示我要爆料数据
		 * 
		 * @param list
		 * @param islistmore
		 * @param type
		 * @param status
		 * @param msg
		 */
		private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> list, boolean islistmore, String type, String status , String msg) {
			// Callers pass the column name as type and the post type as status. A new page
			// replaces the list and scrolls to the top; an append adds to the end. An empty result
			// on tab "2" with nothing loaded shows the empty-state header.
			if (list != null && list.size() > 0) {
				if (!islistmore) {
					// 刷新
					xlvinformationitem.setSelection(0);
					mListReadilyShootData.clear();
				}
				for (int i = 0; i < list.size(); i++) {
					// Each post's id is copied into informationId before display, so posts carry
					// the same key that news rows use.
					list.get(i).informationId = list.get(i).id;
				}
				mListReadilyShootData.addAll(list);
				mReadilyShootAdapter.notifyDataSetChanged();
			} else {
				if (!islistmore) {
					mListReadilyShootData.clear();
					mReadilyShootAdapter.notifyDataSetChanged();
				}
					
				if(!TextUtils.isEmpty(status) && status.equals("2") && mListReadilyShootData.size() == 0 ){
					xlvinformationitem.addHeaderView(viewNoMyShootView);
				}
				if (!TextUtils.isEmpty(msg)) {
					showToast(msg);
				}
			
			}

		}
		
		/** 数据库重建数据 */
		private void writeDatabase(String isMore, String ios_channelType, List<NewListItemDataClass.NewListInfo> mListmResult,GetColumnRequestDataClass.ColumnsInfo columnsInfo,String threeindexname,String TempletCode ,String channelType, boolean isDelete) {
			// Caches one page of results. When isDelete is true, rows with this column name and
			// the same isMore tag ("banner", "newslist" or "") are removed first, so a refresh
			// replaces rather than stacks its rows. A null or empty list writes and deletes
			// nothing.
			if (mListmResult != null && mListmResult.size() > 0) {
				try {
					Dao<NewListItemDataClass.NewListInfo, Integer> userDaoOpe = DatabaseHelper
							.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class);
					if (isDelete) {
						// 如果是刷新必须删除保存的所有此栏目的内容
						DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> deleteBuilder = userDaoOpe
								.deleteBuilder();
						Where<NewListItemDataClass.NewListInfo, Integer> where = deleteBuilder.where();
						where.eq("indexname", columnsInfo.name).and()
								.eq("isDataType", isMore);
						deleteBuilder.delete();
					}

					NewListItemDataClass.NewListInfo userInfo = new NewListItemDataClass.NewListInfo();
					// One entity object is refilled for every row, so every field is set again on
					// each pass and create() inserts that row's values.
					userInfo.setDao(userDaoOpe);
					for (int j = 0; j < mListmResult.size(); j++) {}
					for (int i = 0; i < mListmResult.size(); i++) {
						userInfo.setId(mListmResult.get(i).id);
						
						// 这两种模板存三级栏目名，其余存栏目名
						if (TextUtils.isEmpty(TempletCode)||!TempletCode.equals("NEWS_CHILD_NOTOP_PLF") && !TempletCode.equals("NEWS_CHILD_PLF")) {
							userInfo.setIndexname(columnsInfo.name);
						}else {
							userInfo.setThreeindexname(threeindexname);
						}

						userInfo.setSortNo(mListmResult.get(i).sortNo);
						userInfo.setTitlename(mListmResult.get(i).titlename);
						userInfo.setListViewType(mListmResult.get(i).listViewType);
						userInfo.setTitle(mListmResult.get(i).title);
						userInfo.setInfoSource(mListmResult.get(i).infoSource);
						userInfo.setOnlineDate(mListmResult.get(i).onlineDate);
						userInfo.setOnlineTime(mListmResult.get(i).onlineTime);
						userInfo.setReplyCount(mListmResult.get(i).replyCount);
						userInfo.setViewCount(mListmResult.get(i).viewCount);
						// Posts store the request's tab type in "type", so
						// CallBackShootInfoList.onError can select cached posts by tab.
						if (!TextUtils.isEmpty(ios_channelType) && ios_channelType.equals("FORUM_PLF"))
						{
							userInfo.setType(channelType);
						}else {
							userInfo.setType(mListmResult.get(i).type);
						}
						userInfo.setInfoLabel(mListmResult.get(i).infoLabel);
						userInfo.setImages(mListmResult.get(i).images);
						userInfo.setMultipleImgCount(mListmResult.get(i).multipleImgCount);
						userInfo.setInformationId(mListmResult.get(i).informationId);
						userInfo.setContentUrl(mListmResult.get(i).contentUrl);
					
						// The tag lets the error fallbacks tell banner rows from list rows.
						userInfo.setIsDataType(isMore);
						
  			          userInfo.setDetailViewType(mListmResult.get(i).detailViewType);
  			          userInfo.setSourceType(mListmResult.get(i).sourceType);
  			          userInfo.setContent(mListmResult.get(i).content);
  			          //处理爆料投稿显示数据
  			          userInfo.setUserId(mListmResult.get(i).userId);
  			          userInfo.setPriseCount(mListmResult.get(i).priseCount);
  			          userInfo.setShootType(mListmResult.get(i).shootType);
  			          userInfo.setCreateTime(mListmResult.get(i).createTime);
  			          userInfo.setPlace(mListmResult.get(i).place);
  			          userInfo.setUserImg(mListmResult.get(i).userImg);
  			          userInfo.setNickname(mListmResult.get(i).nickname);
  			          userInfo.setDescs(mListmResult.get(i).descs);
  			          userInfo.setIsPraised(mListmResult.get(i).isPraised);
  			          userInfo.setStatus(mListmResult.get(i).status);
						userInfo.create();
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

		}
		
		private void jumpWebview(String url){
			// Opens the given URL in the X5 web view with the title bar shown and its more-menu
			// hidden.
			WebViewIntentParam paramsNew = new WebViewIntentParam();
			paramsNew.setHideTop(false);
			paramsNew.setHideTopMore(true);
			IntentManager.intentToX5WebView(mContext, paramsNew, IntentManager.setInfoUrl(url));
		}
		

		/**
		 * Click handler for the INDEX_PLF shortcuts, the write button, the empty-post button and
		 * the no-data header. Both posting paths need a user token; without one they open
		 * LoginActivity with request 1003, and a successful login continues into posting.
		 */
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
		
			case R.id.llRegister:
				jumpWebview("http://static.newsapp.example/tl/yuyue/");
				break;
			case R.id.llIllegalquery:
				jumpWebview("http://www.weiwubao.com/traffic/YOUR_APP_ID/add_bind/?btype=2&client=YOUR_CLIENT_KEY");
				break;
			case R.id.llNetworkpolitics:
				// Switches the bottom menu to tab 2, which needs MainActicityBottomMenu.instance
				// to exist.
				MainActicityBottomMenu.instance.setChioceItem(2);
				break;
			case R.id.llMobilephonecalls:
				jumpWebview("http://h5.newsapp.example/life/toLife.html?appId=10&type=4");
				break;
			case R.id.ivwrite_shoot:
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                intent = new Intent(mContext, ReleaseMessageActivity.class);
                startActivityForResult(intent, RELEASECODE);
				break;
			case R.id.rlShowMsgNote:
				// 显示数据
				refreshOrReload();
				break;
			case R.id.llclick_send_my_shoot:
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                intent = new Intent(mContext, ReleaseMessageActivity.class);
				 startActivityForResult(intent, RELEASECODE);
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			if (resultCode == Activity.RESULT_OK) {

				int index = 0;
				if (intent != null) {
					index = intent.getIntExtra("position", 0);
					VideoAdapter.setVideoPlay(index);
				}

				switch (requestCode) {
				case RELEASECODE:
					// Only the posts list reloads; the column editor's result shares this code.
					if (getType().equals("FORUM_PLF")) {
						getShootInfoList(false, Configs.appId, "", shootType, "", columnsInfo, null);
					}
					break;
				case 1003:
					// A successful login (request 1003) opens the posting screen straight away
					// with RELEASECODE.
					intent = new Intent(mContext, ReleaseMessageActivity.class);
					startActivityForResult(intent, RELEASECODE);
					break;

				default:
					break;
				}
			}
		}
	
		private NewsListAdapter getNewsListAdapter() {
			// Created once and bound to mListArticleListInfo. NEWS_NORMAL_NOTOP_PLF paths replace
			// mNewsListAdapter with their own instance, and this getter then keeps returning that
			// replacement.
			if (mNewsListAdapter == null) {
				try {
					mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo,columnsInfo.name,columnsInfo.id,columnsInfo.templetCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mNewsListAdapter;
		}
		
		private ReadilyShootAdapterNew getReadilyShootAdapter() {
			// A new adapter on each call, sharing mListReadilyShootData and this fragment.
			mReadilyShootAdapter = new ReadilyShootAdapterNew(getActivity(), mListReadilyShootData,mNewListFragement);
			return mReadilyShootAdapter;
		}
		
		private VideoAdapter getAdapterVideo() {
			// Created once over the video, default-image and article lists. dealNewsListData keeps
			// the three aligned, so index i of each describes the same video.
			if (mAdapterVideo == null) {
				mAdapterVideo = new VideoAdapter(getActivity(), mListVideo,mListDefaultImg,mListArticleListInfo,llhomeview);
			}
			return mAdapterVideo;
		}
		
		private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
			// Created once over the left and right column lists that dealNewsListData fills.
			if (mNewsListAdapterTwoItem == null) {
				mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(), mListArticleListInfoleft,mListArticleListInforight,columnsInfo.name,columnsInfo.id);
			}
			return mNewsListAdapterTwoItem;
		}
		private void pauseVideo() {
			  // Clears the playing row (-1), redraws the list and releases the media player.
			  // Nothing happens before the video adapter exists.
			  if(null!=mAdapterVideo){
				  mAdapterVideo.setindexPostion(-1);
				  mAdapterVideo.setisPlaying(false);
				  mAdapterVideo.notifyDataSetChanged();
				  MediaHelp.release();
		        }
			
		}
		/**
		 * webview的处理
		 * @param view
		 * @param id
		 * @return
		 */
		private WebView getWebview(View view,int id) {
			// Configures the sub-column WebView only on the first call. It gets zoom, DOM storage,
			// JavaScript with two bridges and blocked mixed content. Its height is the screen
			// height less 180dp; on a 1920px screen at density 3 that is 1920 − 540 = 1380. Each
			// call sets a new chrome client and publishes the view to F1_firstf_new.instance.
			if(nomal_link_web==null){
				
				nomal_link_web = (WebView) view.findViewById(id);
				settings = nomal_link_web.getSettings();
				nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		        listener = new AudioManager.OnAudioFocusChangeListener() {
		            @Override
		            public void onAudioFocusChange(int focusChange) {
		            }
		        };
		  
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setDisplayZoomControls(false);
				settings.setDomStorageEnabled(true);
				settings.setAppCacheMaxSize(1024*1024*9);
		  		settings.setAllowFileAccess(true);
				settings.setAppCacheEnabled(true);
				settings.setJavaScriptEnabled(true);
				WebViewUtils.setUserAgentString(nomal_link_web,getActivity().getApplicationContext());
				  
				
				int screenHeight = ScreenUtils.getScreenHeight(mContext);// 获取屏幕高度
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nomal_link_web.getLayoutParams();
				if (!TextUtils.isEmpty(getType())&&getType().equals("NEWS_CHILD_SLIDER_PLF")) {
					layoutParams.height = screenHeight - BaseTools.getInstance().dip2px(mContext, 275);
					nomal_link_web.setLayoutParams(layoutParams);
				}else if (!TextUtils.isEmpty(getType())&&getType().equals("NEWS_CHILD_NOTOP_PLF")) {
					layoutParams.height = screenHeight - BaseTools.getInstance().dip2px(mContext, 180);
					nomal_link_web.setLayoutParams(layoutParams);
				}else {
					layoutParams.height = screenHeight - BaseTools.getInstance().dip2px(mContext, 180);
					nomal_link_web.setLayoutParams(layoutParams);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(false);
		        }
			
				nomal_link_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  // 设置 缓存模式
				nomal_link_web.getSettings().setUseWideViewPort(true);
				nomal_link_web.getSettings().setLoadWithOverviewMode(true);
				nomal_link_web.getSettings().setAllowFileAccess(true);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					WebSettings webSettings = nomal_link_web.getSettings();
					// 不允许混合内容
					webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
				}
				nomal_link_web.getSettings().setLoadWithOverviewMode(true);
				nomal_link_web.addJavascriptInterface(new JavascriptInterfaceUtils(
						null, getActivity(),
						nomal_link_web, null, null,null),
						"AppJsObj");
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					WebSettings webSettings = nomal_link_web.getSettings();
					webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(false);
		        }
				nomal_link_web.addJavascriptInterface(new JavascriptInterfaceUtils_New(mContext,nomal_link_web), "New_AppJsObj");
				
				  nomal_link_web.setWebViewClient(new WebViewClient() {

		              @Override
		              public void onPageStarted(WebView view, String url, Bitmap favicon) {
		                  // Network images are blocked while a page loads and unblocked in
		                  // onPageFinished, so the text appears first.
		                  settings.setBlockNetworkImage(true);
		                  super.onPageStarted(view, url, favicon);
		                  showProgressDialog();
		              }

		              @Override
		              public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		                  super.onReceivedError(view, errorCode, description, failingUrl);
		              }

		              @Override
		              public void onPageFinished(WebView view, String url) {
		                  super.onPageFinished(view, url);
		                  settings.setBlockNetworkImage(false);
		                  dismissProgressDialog();

		                  if(url.startsWith("tel:")){
		                      Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		                      startActivity(intent);
		                  }

		              }

		              @Override
		              public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                  super.shouldOverrideUrlLoading(view, url);
		                  // tel: links go to the system dialer and the WebView does not load them;
		                  // every other URL is loaded into this same view.
		                  if(url.startsWith("tel:")){
		                      Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		                      startActivity(intent);
		                      return true;
		                  }
		                  view.loadUrl(url);
		                  return false;
		              }
		          });
			}
			
			// Runs on every call, so each use gets a fresh chrome client for alerts and file
			// choosers.
			nomal_link_web.setWebChromeClient(new MyWebChromeClient());
			F1_firstf_new.instance.webViewNormal = nomal_link_web;
			F1_firstf_new.instance.mContextNormal = mContext;
			return nomal_link_web;
		}
		private void openFileChooserImpl(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams){
		        mUploadMessageForAndroid5 = uploadMsg;
		        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
					if (fileChooserParams.getAcceptTypes()[0].contains("video") || fileChooserParams.getAcceptTypes()[0].contains("mp4")) {
						intent.setType("video/*");
					}else {
						intent.setType(fileChooserParams.getAcceptTypes()[0]);
					}
				}else {
					intent.setType("*/*");
				}
		        ((Activity)mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
		    }
		
		// 触摸网页时禁止列表拦截滑动事件，抬起后恢复
		private void  noSlidingListView(final  XListView listView,WebView webview){
			// Returning false leaves every touch to the WebView itself; only the list's
			// interception is switched.
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						listView.requestDisallowInterceptTouchEvent(false);
					} else {
						listView.requestDisallowInterceptTouchEvent(true);
					}
					return false;
				}
			});
		}
		private void getImageFromNet(ImageView imageView,String url) {
			// An empty URL hides the image view instead of leaving an old picture in it.
			if (!TextUtils.isEmpty(url)) {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, imageView);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}

    /**
     * 添加子栏目的横向标签头布局，并加载第一个子栏目的数据
     */
    private void addThreeView(String parentCode) {
        // Tabs use the image URL with "3.png" appended when selected and "30.png" otherwise. A tap
        // clears the data of the chosen layout before fetching, so old rows never show under a new
        // adapter. The first child sets the starting adapter and is fetched at once.
        mListThreeImageView = new ArrayList<>();
        try {
            mListColumnsVideoThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", parentCode).query();
            mListViewVideoLine = new ArrayList<>();
            viewVideoHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure_video, null);
            viewItemVideoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout_video, null);
            hs_activity_itemVideo = (HorizontalScrollView) viewVideoHead.findViewById(R.id.hs_activity_item);
            viewheaddivisionVideo = viewVideoHead.findViewById(R.id.viewheaddivision);
            ll_activity_itemVideo = (LinearLayout) viewItemVideoLayout.findViewById(R.id.ll_activity_item);
            ll_item_viewVideo = (LinearLayout) viewVideoHead.findViewById(R.id.ll_item_view);
            ll_item_viewVideo.setVisibility(View.GONE);
            hs_activity_itemVideo.setVisibility(View.VISIBLE);
            viewheaddivisionVideo.setVisibility(View.VISIBLE);
            // Same pager lock as the NEWS_CHILD_PLF strip: swipes on the tab strip scroll the
            // strip, not the pages.
            hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    try {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (myViewPagerScrollble != null) {
                                myViewPagerScrollble.setScanScroll(false);
                            }
                            if (myViewPagerScrollbleOther != null) {
                                myViewPagerScrollbleOther.setScanScroll(false);
                            }
                        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                            if (myViewPagerScrollble != null) {
                                myViewPagerScrollble.setScanScroll(false);
                            }
                            if (myViewPagerScrollbleOther != null) {
                                myViewPagerScrollbleOther.setScanScroll(false);
                            }
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            if (myViewPagerScrollble != null) {
                                myViewPagerScrollble.setScanScroll(true);
                            }
                            if (myViewPagerScrollbleOther != null) {
                                myViewPagerScrollbleOther.setScanScroll(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
                for (int i = 0; i < mListColumnsVideoThress.size(); i++) {

                    final View avtivity_itemVideo = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_video, null);
                    TextView tvactivity = (TextView) avtivity_itemVideo.findViewById(R.id.tvactivity);
                    final ImageView ivThreePiC = (ImageView) avtivity_itemVideo.findViewById(R.id.ivThreePiC);
                    mListThreeImageView.add(ivThreePiC);
                    View viewindexlinevideo = avtivity_itemVideo.findViewById(R.id.viewindexlinevideo);
                    tvactivity.setText(mListColumnsVideoThress.get(i).name);
                    mListViewVideoLine.add(viewindexlinevideo);
                    if (i == 0) {
                        getImageFromNet(ivThreePiC, mListColumnsVideoThress.get(i).imageUrl + "3.png");
                        if (avtivity_itemVideo != null && viewindexlinevideo != null) {
                            avtivity_itemVideo.setSelected(true);
                            viewindexlinevideo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getImageFromNet(ivThreePiC, mListColumnsVideoThress.get(i).imageUrl + "30.png");
                    }
                    avtivity_itemVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String newsItem = "";
                            // A tap first hides any visible web page and stops video, so the list
                            // area is empty before the new layout is chosen.
                            if (nomal_link_web != null && nomal_link_web.isShown()) {
                                nomal_link_web.setVisibility(View.GONE);
                            }
                            pauseVideo();
                            if (ll_activity_itemVideo != null && ll_activity_itemVideo.getChildCount() > 0 && mListColumnsVideoThress != null && mListColumnsVideoThress.size() >= ll_activity_itemVideo.getChildCount()) {
                                for (int i = 0; i < ll_activity_itemVideo.getChildCount(); i++) {
                                    if (ll_activity_itemVideo.getChildAt(i).equals(avtivity_itemVideo)) {
                                        if (mListThreeImageView != null && mListThreeImageView.size() > i) {
                                            getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "3.png");
                                        }
                                        mListViewVideoLine.get(i).setVisibility(View.VISIBLE);
                                        ll_activity_itemVideo.getChildAt(i).setSelected(true);
                                        if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NOMAR")) {
                                            mBaseAdapter = getNewsListAdapter();
                                            xlvinformationitem.setAdapter(mNewsListAdapter);
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_NOMAR";
                                            newsItem = "NEWS_NOMAR";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_VIDEO_PLF")) {
                                            if (mAdapterVideo == null) {
                                                mAdapterVideo = getAdapterVideo();
                                            }
                                            mBaseAdapter = mAdapterVideo;
                                            xlvinformationitem.setAdapter(mAdapterVideo);
                                            mListArticleListInfo.clear();
                                            mListVideo.clear();
                                            mListDefaultImg.clear();
                                            mAdapterVideo.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                                            newsItem = "NEWS_VIDEO_PLF";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                                            mBaseAdapter = mNewsListAdapterTwoItem;
                                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                                            mListArticleListInfoleft.clear();
                                            mListArticleListInforight.clear();
                                            mNewsListAdapterTwoItem.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                                            newsItem = "NEWS_TWO_LINE_PLF";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF");
                                            mBaseAdapter = mNewsListAdapter;

                                            xlvinformationitem.setAdapter(mNewsListAdapter);
                                            mColumnsVideoThressType = "NEWS_NOMAR";
                                            newsItem = "NEWS_NORMAL_NOTOP_PLF";
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("NOMAL_LINK")) {
                                            // Link tabs show the header WebView with the tab's
                                            // URL, turn off pulling and take the adapter off the
                                            // list, so only the page is seen.
                                            nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
                                            nomal_link_web.setVisibility(View.VISIBLE);
                                            xlvinformationitem.setPullLoadEnable(false);
                                            xlvinformationitem.setPullRefreshEnable(false);
                                            noSlidingListView(xlvinformationitem, nomal_link_web);
                                            nomal_link_web.loadUrl(mListColumnsVideoThress.get(i).getColumnsUrl());
                                            xlvinformationitem.setAdapter(null);
                                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && mListColumnsVideoThress.get(i).templetCode.equals("HOT_PHONE_PLF")) {
                                            // The hotline tab leaves newsItem empty, so the
                                            // non-NOMAL_LINK check below also sends a news request
                                            // with an empty type.
                                            xlvinformationitem.setAdapter(hotlineListAdapter);
                                            requireHotLineData("");
                                        } else {
                                            mBaseAdapter = getNewsListAdapter();
                                            xlvinformationitem.setAdapter(mNewsListAdapter);
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter.notifyDataSetChanged();
                                            mColumnsVideoThressType = "NEWS_NOMAR";
                                            newsItem = "NEWS_NOMAR";
                                        }
                                        // A tab with an empty templet code gets no news request.
                                        if (!TextUtils.isEmpty(mListColumnsVideoThress.get(i).templetCode) && !mListColumnsVideoThress.get(i).templetCode.equals("NOMAL_LINK")) {
                                            mListArticleListInfo.clear();
                                            mNewsListAdapter.notifyDataSetChanged();
                                            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(i).id, "", "", 0, false, true, "", "", "", mListColumnsVideoThress.get(i).name,newsItem);
                                        }
                                        // Stored so load-more, refresh and the visibility handler
                                        // act on the tab the user chose.
                                        videoThreeIndex = i;
                                    } else {
                                        if (mListThreeImageView != null && mListThreeImageView.size() > i) {
                                            getImageFromNet(mListThreeImageView.get(i), mListColumnsVideoThress.get(i).imageUrl + "30.png");
                                        }
                                        // INVISIBLE keeps each underline's space, so the tab
                                        // widths do not shift when the selection moves.
                                        mListViewVideoLine.get(i).setVisibility(View.INVISIBLE);
                                        ll_activity_itemVideo.getChildAt(i).setSelected(false);
                                    }
                                }
                            }
                        }
                    });
                    ll_activity_itemVideo.addView(avtivity_itemVideo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hs_activity_itemVideo.removeAllViews();
            hs_activity_itemVideo.addView(ll_activity_itemVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        xlvinformationitem.setOnKeyListener(backlistener);
        // The tab header is added even when no children were found, leaving an empty strip above
        // the list.
        xlvinformationitem.addHeaderView(viewVideoHead);
        if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
            if (nomal_link_web != null && nomal_link_web.isShown()) {
                nomal_link_web.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_NOMAR")) {
                mBaseAdapter = getNewsListAdapter();
                xlvinformationitem.setAdapter(mNewsListAdapter);
                mColumnsVideoThressType = "NEWS_NOMAR";
            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_VIDEO_PLF")) {
                mAdapterVideo = getAdapterVideo();
                mBaseAdapter = mAdapterVideo;
                xlvinformationitem.setAdapter(mAdapterVideo);
                mColumnsVideoThressType = "NEWS_VIDEO_PLF";
            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                mBaseAdapter = mNewsListAdapterTwoItem;
                xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
            } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NOMAL_LINK")) {
                nomal_link_web = getWebview(viewVideoHead, R.id.nomal_link_web);
                nomal_link_web.setVisibility(View.VISIBLE);
                nomal_link_web.loadUrl(mListColumnsVideoThress.get(0).columnsUrl);
                noSlidingListView(xlvinformationitem, nomal_link_web);
                xlvinformationitem.setAdapter(null);
            } else {
                mBaseAdapter = getNewsListAdapter();
                xlvinformationitem.setAdapter(mNewsListAdapter);
                mColumnsVideoThressType = "NEWS_NOMAR";
            }
            // The first child is fetched whatever its template, including a link page, and
            // mColumnsVideoThressType carries its chosen layout.
            getNewsList(Configs.appId, "true", mListColumnsVideoThress.get(0).id, "", "", 0, false, true, "", "", "", mListColumnsVideoThress.get(0).name,mColumnsVideoThressType);
        }
        xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // 正在播放的视频滑出可见范围时停止播放
                if (mAdapterVideo != null && (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 2 || mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 2) && mAdapterVideo.getisPlaying()) {
                    mAdapterVideo.setindexPostion(-1);
                    mAdapterVideo.setisPlaying(false);
                    mAdapterVideo.notifyDataSetChanged();

                    MediaHelp.release();
                }
            }
        });
    }

    /**
     * 获取所有请求的渠道
     */
    private void getAllMedia() {
        // Requests the channel list for the media page; CallBackAllMedia fills mArrayListAllMedia.
        RequestParams params = new RequestParams(Net.URL + "getAllMedia.html");
        params.addBodyParameter("appId", Configs.appId);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBackAllMedia());
    }

    /**
     * 请求热线的数据
     */
    private void requireHotLineData(String typeid) {
        // Requests hotlines for one type id; the sub-column tab passes an empty id.
        RequestParams params = new RequestParams(Net.URL + "hotline.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("hotlineTypeId", typeid);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new HotLineCallBack());
    }

    // 刷新页面
    private void refreshOrReload() {
        // Reloads page one for whatever is on screen, with empty cursors. Without a network it
        // shows a toast and ends the pull.
        if (BaseActivity.isNetworkAvailable(mContext)) {
            BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
            isRefresh = true;

            // The test groups as (NEWS_CHILD_NOTOP_PLF with a valid videoThreeIndex) or (a
            // non-empty mListColumnsVideoTemp). In the second case mListColumnsVideoThress holds
            // the same rows, because addThreeView ran the same parentCode query.
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")
                    && mListColumnsVideoThress != null
                    && mListColumnsVideoThress.size() > videoThreeIndex
                    || mListColumnsVideoTemp != null
                    && mListColumnsVideoTemp.size() > 0) {
                String layoutType = "";
                if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                    if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_NOMAR")) {
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        layoutType = "NEWS_NOMAR";
                        mColumnsVideoThressType = "NEWS_NOMAR";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_VIDEO_PLF")) {
                        pauseVideo();
                        MediaHelp.release();
                        mBaseAdapter = mAdapterVideo;
                        xlvinformationitem.setAdapter(mAdapterVideo);
                        layoutType = "NEWS_VIDEO_PLF";
                        mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_TWO_LINE_PLF")) {
                        xlvinformationitem
                                .setAdapter(mBaseAdapter = mNewsListAdapterTwoItem);
                        layoutType = "NEWS_TWO_LINE_PLF";
                        mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                        mBaseAdapter = mNewsListAdapter = new NewsListAdapter(
                                getActivity(), mListArticleListInfo,
                                columnsInfo.name, columnsInfo.id,
                                "NEWS_NORMAL_NOTOP_PLF");
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                    } else if (mListColumnsVideoThress.get(videoThreeIndex)
                            .templetCode.equals("HOT_PHONE_PLF")) {
                        // The hotline tab reloads only hotlines, and the check below skips the
                        // news request for it.
                        requireHotLineData("");
                    } else {
                        mBaseAdapter = getNewsListAdapter();
                        xlvinformationitem.setAdapter(mNewsListAdapter);
                        layoutType = "NEWS_NOMAR";
                        mColumnsVideoThressType = "NEWS_NOMAR";
                    }

                } else {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);
                    layoutType = "NEWS_NOMAR";
                    mColumnsVideoThressType = "NEWS_NOMAR";
                }
                if (TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) || !mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("HOT_PHONE_PLF")) {
                    getNewsList(Configs.appId, "true",
                            mListColumnsVideoThress.get(videoThreeIndex)
                                    .id, "", "", 0, false, false, "", "", "",
                            mListColumnsVideoThress.get(videoThreeIndex)
                                    .name, layoutType);
                }

            } else {
                if (getType().equals("FORUM_PLF")) {
                    getShootInfoList(false, Configs.appId, "",
                            shootType, "", columnsInfo, null);
                } else if (getType().equals("NEWS_VIDEO_PLF")) {
                    pauseVideo();
                    getNewsList(Configs.appId, "true", columnsInfo.id, "",
                            "", 0, false, true, "", "", "",
                            columnsInfo.name, columnsInfo.templetCode);
                } else if (getType().equals("NEWS_CHILD_PLF")) {
                    // NEWS_CHILD_PLF reloads the tab at videoMoreThreeIndex with its own name and
                    // type. When that test fails but tabs exist, it reloads the tab at
                    // selectorActivity under the parent's name and template.
                    if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode)) {
                        if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsMoreThressType = "NEWS_NOMAR";
                        } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            pauseVideo();
                            MediaHelp.release();
                            mBaseAdapter = mAdapterVideo;
                            xlvinformationitem.setAdapter(mAdapterVideo);
                            mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                            xlvinformationitem
                                    .setAdapter(mBaseAdapter = mNewsListAdapterTwoItem = getNewsListAdapterTwoItem());
                        }
                        if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                            getNewsList(Configs.appId, "true",
                                    mListColumnsAllThress.get(videoMoreThreeIndex).id, "",
                                    "", 0, false, false, "", "", "",
                                    mListColumnsAllThress.get(videoMoreThreeIndex).name, mColumnsMoreThressType);
                        } else {
                            stopLoadAndRefresh();
                        }


                    } else if (mListColumnsAllThress.size() > 0) {
                        getNewsList(Configs.appId, "true",
                                mListColumnsAllThress.get(selectorActivity).id,
                                "", "", 0, false, true, "", "", "",
                                columnsInfo.name, columnsInfo.templetCode);
                    } else {
                        stopLoadAndRefresh();
                    }
                } else {
                    // The media page reloads both its banners and its channel list.
                    if (getType().equals("JJ_DUOMEITI")) {
                        // 多媒体进行加载图片轮播
                        getNewsBannerList(Configs.appId, "true",
                                columnsInfo.id, "", "", 0, false, true,
                                "", "", "", columnsInfo);
                        getAllMedia();
                    } else if (getType().equals("NEWS_NORMAL_TOP_PLF") || getType().equals("INDEX_PLF")) {
                        getNewsList(Configs.appId, "true", columnsInfo.id,
                                "", "", 0, false, false, "", "", "",
                                columnsInfo.name, columnsInfo.templetCode);
                    } else {
                        getNewsList(Configs.appId, "true", columnsInfo.id,
                                "", "", 0, false, true, "", "", "",
                                columnsInfo.name, columnsInfo.templetCode);
                    }
                }
            }

        } else {
            Toast.makeText(mContext, "\u5f53\u524d\u7f51\u7edc\u4e0d\u4f73", Toast.LENGTH_LONG).show();
            stopLoadAndRefresh();
        }

    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Image-only single-file picker with request code 1; the two-argument overload above
        // accepts any type.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Image-only picker for the array callback, wrapped in ACTION_CHOOSER and started from the
        // fragment with request code 2.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, 2);
    }

    // 无数据时显示的视图，点击可重新加载
    private View getNodataView() {
        // Built once and reused, so addHeaderView and removeHeaderView always work with the same
        // view; tapping it reloads through onClick.
        if (mNodataView == null) {
            mNodataView = LayoutInflater.from(mContext).inflate(R.layout.error_view, null);
            rlShowMsgNote = (RelativeLayout) mNodataView.findViewById(R.id.rlShowMsgNote);
            rlShowMsgNote.setOnClickListener(this);
        }
        return mNodataView;
    }

    /**
     * Fills the hotline list. onFinished ends the pull spinner whatever the outcome, and errors
     * leave the list as it was.
     */
    private class HotLineCallBack extends MainCallBack {

        public HotLineCallBack() {
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
            stopLoadAndRefresh();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            HotlineDataClass mHotlineDataListClass = new HotlineDataClass();
            mHotlineDataListClass.getDataClassFromStr(result);
            // The list is cleared only when rows arrive; with code "0" they replace it, and with
            // any other code only the message is shown, leaving it empty.
            if (mHotlineDataListClass.data != null) {
                if (mHotlineDataListClass.data.dataList != null
                        && mHotlineDataListClass.data.dataList
                        .size() > 0) {
                    hotlineInfos.clear();
                    if (mHotlineDataListClass.code != null
                            && mHotlineDataListClass.code.equals("0")
                            && mHotlineDataListClass.data.dataList.size() > 0) {
                        hotlineInfos.addAll(mHotlineDataListClass.data.dataList);
                        hotlineListAdapter.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(mHotlineDataListClass.msg)) {

                            showToast(mHotlineDataListClass.msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * Fills the media channel grid. A code of "0" replaces the list; any other code shows the
     * server message, or a fixed message when there is none. The grid is redrawn in both cases.
     */
    private class CallBackAllMedia extends MainCallBack {

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {

            AllMediaDataClass mAllMediaDataClass = new AllMediaDataClass();
            mAllMediaDataClass.getDataClassFromStr(result);
            if (xlvinformationitem != null) {
                xlvinformationitem.removeHeaderView(mNodataView);
            }
            if (!TextUtils.isEmpty(mAllMediaDataClass.code)
                    && mAllMediaDataClass.code.equals("0")) {
                mArrayListAllMedia.clear();
                mArrayListAllMedia.addAll(mAllMediaDataClass.data.dataList);

            } else {
                if (!TextUtils.isEmpty(mAllMediaDataClass.msg)) {
                    showToast(mAllMediaDataClass.msg);
                } else {
                    showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                }
            }
            mCommonAdapterAllMedia.notifyDataSetChanged();

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * Chrome client for the sub-column page: alerts become native dialogs, and file inputs open
     * the system picker through the fragment's chooser methods.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view
                    .getContext());
            b.setTitle("\u63d0\u793a");
            b.setMessage(message);
            b.setPositiveButton("\u786e\u5b9a", null);
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed as soon as the dialog shows, so the page's script continues
            // without waiting for the user.
            result.confirm();
            return true;
        }

        /**
         * The one- and two-argument forms route to openFileChooserImpl, with an empty accept type
         * meaning any file.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            openFileChooserImpl(uploadMsg, acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app handles this request and will answer
            // filePathCallback.
            openFileChooserImplForAndroid5(filePathCallback, fileChooserParams);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Handles one post list request. isAdd is true for load-more; columnsInfo and type decide the
     * cache rows written on success and read on error. mClickShoot is the header tab that started
     * the request, disabled until it ends.
     */
    private class CallBackShootInfoList extends MainCallBack {

        private TextView mClickShoot;
        private boolean isAdd;
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
        private String type;

        public CallBackShootInfoList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo, String type, TextView mClickShoot) {
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
            this.type = type;
            this.mClickShoot = mClickShoot;

        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            if (mListReadilyShootData == null) {
                return;
            }
            try {
                // A failed first page restarts the cache cursor at 0. Cached posts are read ten at
                // a time with index above the cursor, matching the column name and tab type, and
                // the cursor moves to the last row read: rows 1–10 set it to 10, so the next
                // load-more reads from 11.
                if (!isAdd) {
                    mListReadilyShootData.clear();
                    queryCurrentId = 0;
                }
                List<NewListItemDataClass.NewListInfo> unionInfos = DatabaseHelper
                        .getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("indexname", columnsInfo.name).and().eq("type", type).query();
                ArrayList<NewListItemDataClass.NewListInfo> addMyShootData = new ArrayList<>();
                if (unionInfos != null && unionInfos.size() > 0) {
                    addMyShootData.addAll(unionInfos);
                    if (addMyShootData.size() > 0) {
                        queryCurrentId = addMyShootData.get(addMyShootData.size() - 1).getIndex();
                    }

                    // Configs.NOTE_MSG is shown as a toast with the cached rows, and status gets
                    // the tab type, as dealShootInfoData expects.
                    dealShootInfoData(addMyShootData, isAdd, columnsInfo.name, type,
                            Configs.NOTE_MSG);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFinished() {
            // Re-enables the header tab and shows the empty-state header only for tab "2" with no
            // posts. The header is removed first so the same view is never added twice.
            if (mClickShoot != null) {
                mClickShoot.setClickable(true);
            }
            if (xlvinformationitem != null) {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
                if (mListReadilyShootData != null && mListReadilyShootData.size() > 0) {
                    xlvinformationitem.removeHeaderView(viewNoMyShootView);
                } else {
                    if (!TextUtils.isEmpty(type) && type.equals("2")) {
                        xlvinformationitem.addHeaderView(viewNoMyShootView);
                    } else {
                        xlvinformationitem.removeHeaderView(viewNoMyShootView);
                    }

                }
                BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
                stopLoadAndRefresh();
            }
            dismissProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            // A missing list view or data list means the view was never built; the response is
            // dropped.
            if (xlvinformationitem == null || mListReadilyShootData == null) {
                return;
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            NewListItemDataClass mNewListItemDataClass = new NewListItemDataClass();
            mNewListItemDataClass.getDataClassFromStr(result);
            if (xlvinformationitem != null) {
                xlvinformationitem.removeHeaderView(mNodataView);
            }
            if (mNewListItemDataClass.data != null) {
                if (mNewListItemDataClass.data.dataList != null
                        && mNewListItemDataClass.data.dataList.size() > 0) {

                    dealShootInfoData(mNewListItemDataClass.data.dataList, isAdd,
                            columnsInfo.name, type, mNewListItemDataClass.msg);
                    // Caches the page tagged with an empty isMore value, passing the template as
                    // ios_channelType so FORUM_PLF rows keep the tab type. A first page deletes
                    // the column's earlier rows first.
                    writeDatabase("", columnsInfo.templetCode, mNewListItemDataClass.data.dataList, columnsInfo, columnsInfo.name,
                            columnsInfo.templetCode, type, !isAdd);
                } else {
                    if (isAdd) {
                        showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    }
                }
            }

        }

        @Override
        public void onStarted() {
            // The progress dialog appears only when no posts are shown yet, so load-more does not
            // cover the list.
            if (mClickShoot != null) {
                mClickShoot.setClickable(false);
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0) {
                showProgressDialog();
            }

        }

        @Override
        public void onWaiting() {

        }

    }

	/**
	 * 栏目Banner数据监听
	 */
	private class CallBackNewsBannerList extends MainCallBack {
		/** 是否是添加 **/
		private boolean isAdd;
		/**
		 * Column whose name keys both the banner cache write and the fallback read.
		 */
		private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

		/**
		 * isAdd is true for appends; a first page (isAdd false) replaces cached banners on success
		 * and clears shown ones on error.
		 */
		public CallBackNewsBannerList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
			this.isAdd = isAdd;
			this.columnsInfo = columnsInfo;
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onMySuccess(String result) {
			// Only the carousel part of the response is used: it rebuilds the slides and is cached
			// under the "banner" tag.
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			dealNewsBanner(nlidc.data.carousels, isAdd, columnsInfo.name);
			writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "", !isAdd);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Fallback reads cached rows for the column name and keeps those tagged "banner" with
			// a non-empty listViewType. dealNewsBanner shows a blank slide when none are found.
			try {
				if (!isAdd) {
					mListBannerListInfo.clear();
				}
				mNewListInfo.clear();
				List<NewListInfo> query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().where().eq("indexname", columnsInfo.name).query();
				if (query.size() > 0) {
					for (int i = 0; i < query.size(); i++) {
						if (!TextUtils.isEmpty(query.get(i).getListViewType()) && query.get(i).getIsDataType().equals("banner")) {
							mNewListInfo.add(query.get(i));
						}
					}

				}
				dealNewsBanner(mNewListInfo, isAdd, columnsInfo.name);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// Ends both pull animations and the dialog, and resets isRefresh for the next pull.
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}
	}

	/***
	 * 栏目新闻列表数据监听
	 */
	private class CallBackNewsList extends MainCallBack {
		/**
		 * 记录名称,类型
		 */
		private String columnName, templetCode, isCarousel;
		/** 是否是添加 **/
		private boolean isAdd;

		public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
			// templetCode holds the layout key passed to getNewsList, which may be a sub-column
			// type such as "NEWS_TWO_LINE_PLF" rather than the column's own code.
			this.isAdd = isAdd;
			this.templetCode = templetCode;
			this.isCarousel = isCarousel;
			this.columnName = columnName;
		}

		@Override
		public void onStarted() {
			// The dialog shows only while the target list is empty, which for two-column layouts
			// means the left column.
			if (mListArticleListInfo != null && mListArticleListInfo.size() == 0) {
				showProgressDialog();
			} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
				if (mListArticleListInfoleft.size() == 0) {
					showProgressDialog();
				}
			}
		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			// The no-data header is removed at the start of every result, so a loaded page never
			// shows it.
			mNodataView = getNodataView();
			if (xlvinformationitem != null) {
				xlvinformationitem.removeHeaderView(mNodataView);
			}
			if (nlidc.data != null && nlidc.data.news != null) {
				// Banners in a first page are shown and cached before the news list, provided the
				// carousel view exists.
				if (nlidc.data.carousels != null && !isAdd) {
					if (mAdView != null) {
						dealNewsBanner(nlidc.data.carousels, isAdd, columnsInfo.name);
						writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode,"", !isAdd);
					}
				}
				// DataTools.filterOnSupportNews returns the list used from here on; its size
				// decides whether a page is shown or counts as empty.
				nlidc.data.news = DataTools.filterOnSupportNews(nlidc.data.news, columnsInfo.name, columnsInfo.templetCode);
				if (nlidc.data.news.size() > 0) {
					dealNewsListData(nlidc.data.news,nlidc.data.carousels,  isAdd, templetCode, isCarousel, columnName);
					writeDatabase("newslist", "", nlidc.data.news, columnsInfo, columnName, templetCode, "", !isAdd);
				} else {
					if (xlvinformationitem != null) {
						// An empty first page shows the no-data header, except on the media page.
						// An empty load-more only shows "no more data".
						if (!isAdd) {
							if (!TextUtils.isEmpty(templetCode) && !templetCode.equals("JJ_DUOMEITI")) {
								mNodataView = getNodataView();
								xlvinformationitem.addHeaderView(mNodataView);
							}
						}
					}
					if (isAdd) {
						showToast("没有更多数据");
					} else {
						// Then the lists of the current layout are emptied, so a first page with
						// no items clears old rows instead of leaving them on screen.
						if (nlidc.data.news.size() == 0) {
								if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_VIDEO_PLF")) {
									mListArticleListInfo.clear();
									mListVideo.clear();
									mListDefaultImg.clear();
									mAdapterVideo.notifyDataSetChanged();
								} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
									mListArticleListInfoleft.clear();
									mListArticleListInforight.clear();
									mNewsListAdapterTwoItem.notifyDataSetChanged();
								} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
									if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {
										mListArticleListInfo.clear();
										mNewsListAdapter.notifyDataSetChanged();

									} else {
										mListArticleListInfo.clear();
										mListVideo.clear();
										mListDefaultImg.clear();
										mAdapterVideo.notifyDataSetChanged();
									}
								} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {
									if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {
										mListArticleListInfo.clear();
										mNewsListAdapter.notifyDataSetChanged();
									} else {
										mListArticleListInfo.clear();
										mListVideo.clear();
										mListDefaultImg.clear();
										mAdapterVideo.notifyDataSetChanged();
									}
								} else if (mListColumnsVideoTemp != null && (mListColumnsVideoTemp.size() > 0)) {
									// video sub-columns present: keep the current list
								} else {
									mListArticleListInfo.clear();
									mNewsListAdapter.notifyDataSetChanged();
								}

						}
					}
				}
			}
			// An explicit empty carousel list resets the cycle view to one blank slide with no
			// banner items behind it.
			if (nlidc.data != null && nlidc.data.carousels != null && nlidc.data.carousels.size() == 0) {

				if (mAdView != null) {
					infos.clear();
					infostitle.clear();
					infosAdver.clear();
					infos.add("");
					infostitle.add("");
					mListBannerListInfo.clear();
					mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
					mAdView.setAdverIsShow(infosAdver);
				}

			}
			// Caches the carousels again under this callback's names; writeDatabase skips a null
			// or empty list.
			writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "", !isAdd);

		}

		/**
		 * Reads cached rows for the failed page. Child templates match the tab name in
		 * threeindexname and others match indexname, at most ten rows with index above
		 * queryCurrentId. A first page resets the cursor to 0, and the cursor then moves to the
		 * last list row read.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			try {
				if (!isAdd) {
					queryCurrentId = 0;
				}
				if (xlvinformationitem != null) {
					xlvinformationitem.removeHeaderView(mNodataView);
				}
				List<NewListItemDataClass.NewListInfo> query = null;
				if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
					query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("threeindexname", columnName).query();
				} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {
					query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("threeindexname", columnName).query();
				} else {
					query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("indexname", columnName).query();
				}
				mNewListInfoData.clear();
				mNewListInfo.clear();
				if (query.size() > 0) {
					for (int i = 0; i < query.size(); i++) {
						// Rows tagged "banner" with a listViewType go to the carousel, and every
						// other row goes to the list, so dealNewsListData handles cached rows as
						// it handles live ones.
						if (!TextUtils.isEmpty(query.get(i).getListViewType()) && query.get(i).getIsDataType().equals("banner")) {
							mNewListInfo.add(query.get(i));
						} else {
							mNewListInfoData.add(query.get(i));
						}
					}
					if (mNewListInfoData.size() > 0) {
						queryCurrentId = mNewListInfoData.get(mNewListInfoData.size() - 1).getIndex();
					}
				}
				dealNewsListData(mNewListInfoData, mNewListInfo,isAdd, templetCode, isCarousel, columnName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// Runs after success or failure: re-enables pulling, ends the spinners and the dialog,
			// and clears isRefresh.
			BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onWaiting() {

		}
	}


}
