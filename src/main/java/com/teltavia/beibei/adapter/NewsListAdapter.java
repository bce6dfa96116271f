/*
 * Binds a list of news items to the rows of an Android list. Each item gets one of seven row
 * layouts, which carry text, pictures, live-broadcast badges, edit-mode check boxes and an inline
 * video player. getItemViewType picks the layout code from the caller's column name, the template
 * code and each item's listViewType. getView then reuses a recycled row through the view holder
 * stored as its tag, or inflates a new one, and fills it from the same item. Row taps run
 * JumpEvent, which updates the item, records the position and opens a detail screen; check box
 * taps collect favorite ids that callers read through getIdsList and reset through setIdsList.
 */
package com.teltavia.beibei.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.VideoSuperPlayer;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;
import com.teltavia.videocomponet.builder.XHLVideoOptionBuilder;
import com.teltavia.videocomponet.customview.XHLVideoView;
import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器
 */
public class NewsListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Public and static, so one player reference is shared by every adapter instance and by any
     * other class that reads or assigns it. setVideoPause acts on it only when it is non-null.
     */
    public static VideoSuperPlayer mVideoViewLayouttemp;
    /**
     * View type codes returned by getItemViewType. There are no constants for 6 and 7, so
     * listViewType values with no constant fall back to 0 in its switch. Every code stays below
     * the 10 reported by getViewTypeCount, which the list needs so it can keep one recycle pool
     * per code.
     */
    private final int TYPE_ITEM0 = 0;
    private final int TYPE_ITEM1 = 1;
    private final int TYPE_ITEM2 = 2;
    private final int TYPE_ITEM3 = 3;
    private final int TYPE_ITEM4 = 4;
    private final int TYPE_ITEM5 = 5;
    private final int TYPE_ITEM8 = 8;
    private List<String> mListDefaultImg;
    /**
     * The backing list, read directly by getCount, getItem and every binding step. JumpEvent hands
     * this same reference to the news list fragment, so view counts and check states changed here
     * are visible there without copying.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private Context mContext;
    /**
     * columnsId is passed on to every detail screen opened by JumpEvent. columnitem is compared
     * with MyCollection and NewsSearchActivity to pick layouts and hide labels. templetCode equal
     * to NEWS_NORMAL_NOTOP_PLF forces type 4 for every row and changes picture-count and label
     * handling.
     */
    private String columnsId;
    private String columnitem;
    private String templetCode;
    /**
     * Favorite ids of the rows checked in edit mode. An id is added on check and removed by value
     * on uncheck; ArrayList.remove(Object) drops only the first equal entry, so an id added twice
     * needs two unchecks to disappear.
     */
    private ArrayList<String> mFavoriteIdList;
    /**
     * Positions of the rows that were checked at some point. Unchecking does not remove a
     * position, and setIdsList walks this list to clear the stored check state of those rows.
     */
    private ArrayList<Integer> mFavoriteIdRecordList;
    private boolean onePicFlag = true;
    private LayoutInflater inflater;
    private ArrayList<VideoBean> mList;
    /**
     * Screen width in pixels from ScreenUtils. It is read at construction and drives all row size
     * arithmetic in getView, so a width change after construction is not picked up.
     */
    private int screenWidth;
    private LinearLayout llhomeview;
    /**
     * Index and playing flag kept for callers through the accessors below. The initial values -1
     * and false are what callers read before any setter runs.
     */
    private int indexPostion=-1;
    private boolean isPlaying=false;
    private int indexClick = 0;
    private String typecollect = "0";
    private ImageView mPlayBtnViewPlay;
    private VideoSuperPlayer mSuperVideoPlayerPlay;
    public void setindexPostion(int positon){
        this.indexPostion=positon;
    }
    public int getindexPostion(){
        return  this.indexPostion;
    }
    public void setisPlaying(boolean data){
        this.isPlaying=data;
    }
    public boolean getisPlaying(){
        return this.isPlaying;
    }

    /**
     * Assigned by the owner through setmCommentListInterface and returned unchanged by the
     * matching getter.
     */
    CommentListInterface mCommentListInterface;

    public interface CommentListInterface {
        void showProgress();
    }
    private UserClass user ;
    private String sessionId,token;
    /**
     * Copies the current user's session id and token from Configs, turning null or empty values
     * into empty strings so later string use never meets null. Any exception thrown while reading
     * is printed and leaves both fields as they were, which is null if nothing was set yet. Only
     * the second constructor calls this.
     */
    private void getSessionIdAndToken(){
        try {
            user = Configs.getUserInfo();
            // TextUtils.isEmpty is true for both null and a zero-length string, so one check
            // covers both cases.
            if (TextUtils.isEmpty(user.getSessionId())){
                sessionId = "";
            }else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            }else {
                token = user.getToken();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses whatever player is held in the shared static field. Because the method is static,
     * callers can use it without a reference to any adapter instance.
     */
    public static void setVideoPause() {
        if (mVideoViewLayouttemp != null) {

            mVideoViewLayouttemp.pausePlay();
        }
    }

    /**
     * Lightweight setup. It stores the data and caller settings and creates empty favorite lists.
     * It builds no inflater, report dialog or network note dialog and does not read the session id
     * or token, so those fields stay null with this constructor.
     */
    public NewsListAdapter(Activity mContext, ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo, String columnitem, String Values, String templetcode, ArrayList<VideoBean> list, List<String> listDefaultImg) {
        this.mContext = mContext;
        this.mListArticleListInfo = mListArticleListInfo;
        this.columnitem = columnitem;
        this.columnsId = Values;
        this.mList = list;
        this.mListDefaultImg=listDefaultImg;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        this.templetCode = templetcode;

        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();
    }

    /**
     * Full setup. Besides the data, it reads the session id and token and inflates
     * item_report_view into a DialogView, with every report option and the submit button wired to
     * this adapter's onClick. It also inflates item_video_netnote into a second DialogView whose
     * start and stop buttons are wired the same way. Row binding in getView inflates its own
     * layouts and does not use these dialogs.
     */
    public NewsListAdapter(Activity mContext, ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo, String columnitem, String Values, String teplertCode, ArrayList<VideoBean> list, List<String> mListDefaultImg, LinearLayout llhomeview) {
        this.mContext = mContext;
        this.mListArticleListInfo = mListArticleListInfo;
        this.columnitem = columnitem;
        this.columnsId = Values;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        this.templetCode = teplertCode;

        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();
        this.mListDefaultImg=mListDefaultImg;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.llhomeview = llhomeview;
        getSessionIdAndToken();
        // Inflated with a null parent, so the root attributes of item_report_view give no layout
        // params here; the view is shown only inside the DialogView built from it.
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        mListrReportCode=new ArrayList<>();
        // Each report option is looked up inside the report view, not the list row, so these ids
        // must exist in item_report_view; a missing id would leave the field null and the
        // following setOnClickListener would throw.
        rladvertisement = mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);

        rlobsolete = mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);

        rlrepeat = mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);

        rlTypos = mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);

        rlObscene = mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);

        //标题夸张
        rlTitleexaggeration = mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);

        rlErropointview = mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);

        rlopposedfact = mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);

        rlContentformaterror = mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);

        rlArticlesuspectedplagiarism = mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);

        rlArticlequalitydifference = mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);

        rlclosedialog = mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);

        btreportsubmit = mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);

        // Repeats the width lookup done a few lines above with the same context, so the stored
        // value does not change.
        screenWidth = ScreenUtils.getScreenWidth(mContext);

        //视频播放网络提醒弹框
        mViewVideoNote = LayoutInflater.from(mContext).inflate(R.layout.item_video_netnote, null);
        tvstartplayvideo = mViewVideoNote.findViewById(R.id.tvstartplayvideo);
        tvstopplayvideo = mViewVideoNote.findViewById(R.id.tvstopplayvideo);
        tvstartplayvideo.setOnClickListener(this);
        tvstopplayvideo.setOnClickListener(this);
        mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
    }

    /**
     * Minimal setup taking any Context rather than an Activity. The video list, default images,
     * inflater and dialogs stay null. JumpEvent for detailViewType 3 and the fullscreen exit of
     * video rows cast mContext to Activity, so those paths need an Activity here.
     */
    public NewsListAdapter(Context mContext, ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo, String columnitem, String Values, String templetcode) {
        this.mContext = mContext;
        this.mListArticleListInfo = mListArticleListInfo;
        this.columnitem = columnitem;
        this.columnsId = Values;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        this.templetCode = templetcode;

        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();

    }

    /**
     * Views of item_onepicture, used by type 1 rows with a single small picture. No field is
     * assigned anywhere in this class except through BaseActivity.initComponents in getView.
     */
    public static class ViewHolderOne {
        LinearLayout llonepictureview;
        LinearLayout onepicture;
        ImageView ivonpictureimages;
        TextView tvonpicturetitle;
        TextView tvonpicturereplyCount;
        TextView tvonpictureonlineDate;
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        TextView tvoneviewCount;
        LinearLayout llDirectSeedingView;
        TextView tvinfosource;
        public CheckBox cbisdelete;
        LinearLayout llCommentViews;
        TextView  tvinfoLabel;
        View view_recommend;
    }

    public static class ViewHolderVideo {
        TextView tvbigtime;
        TextView viewCountTv;
        XHLVideoView video;

        TextView tvNewsTitle;

        ImageView playImg;

        ImageView videoCoverImg;


    }

     private ImageView ivcollectpop,ivpopzan;
    /**
     * Views of rc_item_news_video for type 8 rows: the cover image, the play button and the
     * XHLVideoView that plays contentUrl inline, plus title, view count, time and the edit-mode
     * check box.
     */
    public static class ViewHolderVideoList {
        public TextView tvbigtime;
        public TextView viewCountTv;
        Group clickToHideViewsGroup;
        public XHLVideoView video;
        public TextView tvNewsTitle;
        public ImageView playImg;
        public ImageView videoCoverImg;
        public ImageView viewCountImg;
        public CheckBox cbisdelete;

    }

    /**
     * Views of item_narrowpic for type 5 rows. It carries two label views, tvinfoLabel and
     * tvinfoLabel_new, and getView gives both the same text and visibility.
     */
    public static class ViewHolderNarrowpic {
        LinearLayout ll_container_bottom;

        LinearLayout llCommentViews;
        ImageView ivnarrowpicture;
        TextView tvnarrowtitle;
        TextView tvnarrowtime;
        TextView tvnarrowviewCount;
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        TextView tvinfosource;
        LinearLayout llDirectSeedingView;
        public CheckBox cbisdelete;
        TextView  tvinfoLabel;
        TextView  tvinfoLabel_new;
    }

    public static class ViewHolderSatin {
        TextView tvDivLineCrude;
        TextView tvDivLineThin;
        TextView item_satin_content;
        LinearLayout llZanAndCaiView;
        ImageView item_satin_zan;
        TextView item_satin_zan_count;
        ImageView item_satin_cai;
        TextView item_satin_cai_count;
        ImageView item_satin_comment;
        TextView item_satin_comment_count;
        public CheckBox cbisdelete;
        View view_recommend;
    }

    /**
     * Shared by types 2 and 4, which inflate item_bigpicture and item_bigpicturelist. getView
     * casts the params of ivbigpicture to FrameLayout and those of llonepictureview to
     * RelativeLayout, so both layouts must place these views in parents of those classes.
     */
    public static class ViewHolderBig {
        LinearLayout llCommentViews;
        LinearLayout bigpicture;
        ImageView ivbigpicture;
        TextView tvbigtitle;
        TextView tvbigcomment;
        TextView tvbigtime;
        LinearLayout llDirectSeedingView;
        LinearLayout llonepictureview;
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        TextView tvbigviewCount;
        public CheckBox cbisdelete;
        ImageView multpicture;
        TextView img_num;
        ImageView news_more_play;
        TextView tvinfosource;
        TextView tvinfoLabel;
        View view_recommend;

    }

    /**
     * Views of item_threepicture for type 3 rows. The three image views are filled in order from
     * the comma-separated images field.
     */
    public static class ViewHolderthree {
        LinearLayout llCommentViews;
        LinearLayout threepicture;
        TextView tvthreepicturetitle;
        TextView tvthreepicturereplyCount;
        TextView tvthreepictureonlineDate;
        LinearLayout llDirectSeedingView;
        LinearLayout llonepictureview;
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        ImageView tvthreepictureone;
        ImageView tvthreepicturetwo;
        ImageView tvthreepicturethree;
        TextView tvinfoLabel;
        TextView tvinfosource;
        TextView tvthreeviewCount;
        View view_recommend;
        public CheckBox cbisdelete;
    }

    /**
     * Views of item_nopicture. getView uses them for type 0 and for any type code it does not
     * otherwise handle.
     */
    public static class ViewHolderNo {
        LinearLayout nopicture;
        TextView tvnoviewCount;
        TextView tvnopicturetitle;
        LinearLayout llonepictureview;
        TextView tvnopicturereplyCount;
        TextView tvnopictureonlineDate;
        LinearLayout llCommentViews;
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        TextView  tvinfoLabel;
        LinearLayout llDirectSeedingView;
        TextView tvinfosource;
        public CheckBox cbisdelete;
        View view_recommend;
    }

    /**
     * Loads the item's images value into the given picture with Glide, using the same default
     * drawable as placeholder and as error image, then shows the two extra views. The
     * destroyed-Activity check comes first because Glide throws when a load is started for a
     * destroyed Activity. A context that is not an Activity skips the check.
     */
    private void resetData(ImageView ivnarrowpicture, NewListItemDataClass.NewListInfo mListArticleListItem, ImageView ivzan, ImageView ivprogressbar) {
            if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                return;
            }

                Glide.with(mContext).load(mListArticleListItem.images)
                        .apply(RequestOptions.placeholderOf(R.drawable.icon_default7x3))
                        .apply(RequestOptions.errorOf(R.drawable.icon_default7x3))
                        .into(ivnarrowpicture);

            ivprogressbar.setVisibility(View.VISIBLE);
            ivzan.setVisibility(View.VISIBLE);
    }

    /**
     * Request code given to startActivityForResult when JumpEvent opens
     * NewDetailZhuanTiActivity_AndroidCreate. The result is delivered to the starting Activity
     * with this code.
     */
    public static final int BACKSUCCEED = 291;

    /**
     * Restores the neutral badge look: default background, a fixed text color and no compound
     * drawables. getView calls this before any status styling so a recycled row never keeps the
     * icons or colors of the item it showed before.
     */
    private void resetdirectSeedingStatus(TextView tvDirectSeedingStatus) {
        tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
        tvDirectSeedingStatus.setTextColor(Color.parseColor("#b3b3b3"));
        tvDirectSeedingStatus.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Applies a single right-hand icon with a pressed background, 5 px drawable padding and a
     * fixed text color.
     */
    private void setdirectSeedingStatus(TextView tvDirectSeedingStatus) {
        Drawable drawableRight = null;
        // The getDrawable overload that takes a theme exists only from API 21, so older devices
        // fall back to the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding, null);
        } else {
            drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding);
        }
        // setCompoundDrawables uses each drawable's existing bounds instead of sizing it, so the
        // bounds are set from the drawable's minimum size before it is attached.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        tvDirectSeedingStatus.setCompoundDrawables(null, null, drawableRight, null);
        tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press);
        tvDirectSeedingStatus.setCompoundDrawablePadding(5);
        tvDirectSeedingStatus.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * Retry budget for video playback errors. It is a single field for the whole adapter, so every
     * video row draws from the same budget. onPrepared in any row refills it to 3, and each
     * delayed retry takes one.
     */
    private int repeatRequestLimitCount = 3;

    /**
     * Shortens long advertisement titles, as decided by Configs.isAdver. A title longer than 24
     * characters becomes its first 23 characters plus three dots, limited to two lines with end
     * ellipsis. For example, a 30-character ad title shows 23 characters followed by ..., while a
     * 24-character ad title is shown whole. Titles of items that are not ads are set as they are.
     */
    private void setTitle(TextView titleTextView, NewListItemDataClass.NewListInfo item) {
        if (Configs.isAdver(item)) {
            if (item.title.length() > 24) {
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                titleTextView.setMaxLines(2);
                titleTextView.setText(item.title.substring(0, 23) + "...");
            }else {
                titleTextView.setText(item.title);
            }
        }else {
            titleTextView.setText(item.title);
        }
    }

    public void setIsIntoForUnion(boolean isIntoForUnion) {
        this.isIntoForUnion = isIntoForUnion;
    }

    @Override
    public int getCount() {
        return mListArticleListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mListArticleListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot rather than the item when items
        // are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest code getItemViewType can return, which is 8, because the list
        // keeps one recycle pool per view type. 10 leaves room above that.
        return 10;
    }

    /**
     * Chooses the layout code for a row. In MyCollection, items whose sourceType is not 1 get type
     * 5 when sourceType is 5 and type 3 otherwise. Elsewhere, the NEWS_NORMAL_NOTOP_PLF template
     * forces type 4, and search and collection screens map listViewType 4 to the big-picture type
     * 2. Every other item uses its listViewType parsed as an integer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM0;//默认普通

        try {
            // Example: in MyCollection, an item with sourceType 2 becomes type 3. One with
            // sourceType 1 falls through to the branch below and, with listViewType 4, becomes
            // type 2.
            if ("MyCollection".equals(columnitem) && !"1".equals(mListArticleListInfo.get(position).sourceType)) {
                if ("5".equals(mListArticleListInfo.get(position).sourceType)) {
                    type = TYPE_ITEM5;
                } else {
                    type = TYPE_ITEM3;
                }
            } else {
                // A null item keeps the default type 0.
                if (mListArticleListInfo.get(position) != null) {

                    if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                        type = TYPE_ITEM4;
                    } else if (("MyCollection".equals(columnitem) || "NewsSearchActivity".equals(columnitem)) && "4".equals(mListArticleListInfo.get(position).listViewType)) {
                        //搜索 我的收藏 的图集样式
                        type = TYPE_ITEM2;
                    } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).listViewType)){
                        // Integer.parseInt also accepts signs, so a value such as -1 parses and
                        // then lands in the switch default, giving 0. A non-numeric value such as
                        // abc throws NumberFormatException, which is caught below and also gives
                        // 0.
                        type = Integer.parseInt(mListArticleListInfo.get(position).listViewType);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            type = TYPE_ITEM0;
        }

        // Returns each defined code unchanged and sends anything else to 0, so every result stays
        // inside the range that getViewTypeCount promises. For example, a listViewType of 7
        // returns 0.
        switch (type) {
            case TYPE_ITEM0:
                return 0;
            case TYPE_ITEM1:
                return 1;
            case TYPE_ITEM2:
                return 2;
            case TYPE_ITEM3:
                return 3;
            case TYPE_ITEM4:
                return 4;
            case TYPE_ITEM5:
                return 5;
            case TYPE_ITEM8:
                return 8;
            default:
                return 0;
        }
    }

    private boolean isIntoForUnion = false;

    /**
     * Binds one row in two phases. First it obtains a holder, either by reading the tag of a
     * recycled view or by inflating the layout for this type and creating a fresh holder. Then it
     * fills the holder from the item at this position. Both branches of each visibility check
     * assign a state, because a recycled row still shows the previous item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        ViewHolderNo noImgHolder = null;
        ViewHolderOne mOneImgViewHolder = null;
        ViewHolderBig mBigImgViewHolder = null;
        ViewHolderthree mThreeImgViewHolder = null;
        ViewHolderNarrowpic mNarrowViewHolder = null;
        ViewHolderVideoList mVideoViewHolderList = null;
        // Casting the tag is valid because the list only passes back a convertView that was
        // created for the same view type. That guarantee rests on getItemViewType giving the same
        // answer for the same item.
        if (convertView != null) {
            if (itemType == TYPE_ITEM0) {
                noImgHolder = (ViewHolderNo) convertView.getTag();
            } else if (itemType == TYPE_ITEM1) {
                mOneImgViewHolder = (ViewHolderOne) convertView.getTag();
            } else if (itemType == TYPE_ITEM2) {
                mBigImgViewHolder = (ViewHolderBig) convertView.getTag();
            } else if (itemType == TYPE_ITEM3) {
                mThreeImgViewHolder = (ViewHolderthree) convertView.getTag();
            } else if (itemType == TYPE_ITEM4) {
                // Type 4 reads the same holder class as type 2. Its views live in
                // item_bigpicturelist, but the recycle pools keep the two kinds of row apart.
                mBigImgViewHolder = (ViewHolderBig) convertView.getTag();
            } else if (itemType == TYPE_ITEM5) {
                mNarrowViewHolder = (ViewHolderNarrowpic) convertView.getTag();
            }else if (itemType == TYPE_ITEM8) {
                mVideoViewHolderList = (ViewHolderVideoList) convertView.getTag();
            }else {
                noImgHolder = (ViewHolderNo) convertView.getTag();
            }
        } else {
            // Layouts are inflated with a null parent, so their root layout params are dropped and
            // the list supplies default ones when it adds the row.
            if (itemType == TYPE_ITEM0) {
                noImgHolder = new ViewHolderNo();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                convertView.setTag(noImgHolder);
                // No holder field is assigned anywhere else in this class, so every binding step
                // below relies on this call to fill the holder from the inflated layout.
                BaseActivity.initComponents(mContext, convertView, noImgHolder);
            } else if (itemType == TYPE_ITEM1) {
                mOneImgViewHolder = new ViewHolderOne();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_onepicture, null);
                convertView.setTag(mOneImgViewHolder);
                BaseActivity.initComponents(mContext, convertView, mOneImgViewHolder);
            } else if (itemType == TYPE_ITEM2) {
                mBigImgViewHolder = new ViewHolderBig();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicture, null);
                convertView.setTag(mBigImgViewHolder);
                BaseActivity.initComponents(mContext, convertView, mBigImgViewHolder);
            } else if (itemType == TYPE_ITEM3) {
                mThreeImgViewHolder = new ViewHolderthree();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_threepicture, null);
                convertView.setTag(mThreeImgViewHolder);
                BaseActivity.initComponents(mContext, convertView, mThreeImgViewHolder);
            } else if (itemType == TYPE_ITEM4) {
                mBigImgViewHolder = new ViewHolderBig();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicturelist, null);
                convertView.setTag(mBigImgViewHolder);
                BaseActivity.initComponents(mContext, convertView, mBigImgViewHolder);
            } else if (itemType == TYPE_ITEM5) {
                mNarrowViewHolder = new ViewHolderNarrowpic();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_narrowpic, null);
                convertView.setTag(mNarrowViewHolder);
                BaseActivity.initComponents(mContext, convertView, mNarrowViewHolder);
            }else if (itemType == TYPE_ITEM8) {
                mVideoViewHolderList = new ViewHolderVideoList();
                // The three-argument inflate with attachToRoot false behaves like the null-parent
                // calls above, since no root is given.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.rc_item_news_video, null, false);
                convertView.setTag(mVideoViewHolderList);
                BaseActivity.initComponents(mContext, convertView, mVideoViewHolderList);
            }  else {
                noImgHolder = new ViewHolderNo();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                convertView.setTag(noImgHolder);
                BaseActivity.initComponents(mContext, convertView, noImgHolder);
            }
        }

        // Each case fills only the holder fetched or created for its own type; the holders of the
        // other types stay null in this call.
        switch (itemType) {
            case 0:
                // An empty or null viewCount shows 0, so the counter is never blank.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    noImgHolder.tvnoviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    noImgHolder.tvnoviewCount.setText("0");
                }
                // The source view is hidden entirely when infoSource is empty, rather than shown
                // with empty text.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    noImgHolder.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    noImgHolder.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    noImgHolder.tvinfosource.setVisibility(View.GONE);
                }

                // The recommendation divider follows a flag stored on the item itself, not the row
                // position.
                if (mListArticleListInfo.get(position).getRecommendViewLineIsShow()) {
                    noImgHolder.view_recommend.setVisibility(View.VISIBLE);
                } else {
                    noImgHolder.view_recommend.setVisibility(View.GONE);
                }

                // Items with type 4 are treated as live entries: the comment-and-date row is
                // hidden and the badge row is shown. liveType 1 uses the plain icon set and
                // liveType 2 the video icon set. liveStatus 0, 1 and 2 pick the label and style,
                // while -1 switches the row back to the normal layout. The size check ahead of get
                // keeps the condition from throwing for a position past the end.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position
                        && !TextUtils.isEmpty(mListArticleListInfo.get(position).type)
                        && mListArticleListInfo.get(position).type.equals("4")) {//直播和视频直播
                    noImgHolder.llCommentViews.setVisibility(View.GONE); // 回复数  发布时间
                    noImgHolder.tvnopictureonlineDate.setVisibility(View.GONE);
                    noImgHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    noImgHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);

                    // Reset first, so a badge recycled from another live item does not keep that
                    // item's icons or colors.
                    resetdirectSeedingStatus(noImgHolder.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {//直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                // The label ends in two spaces, which leave a gap before the
                                // right-hand icon that the styling call then attaches.
                                noImgHolder.tvDirectSeedingStatus.setText("直播未开始  ");
                                setdirectSeedingStatus(noImgHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                // The message view is shown for live items but emptied, which
                                // clears any text left from an earlier bind.
                                noImgHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                noImgHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatus(noImgHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                noImgHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                noImgHolder.tvDirectSeedingStatus.setText("直播结束  ");
                                setdirectSeedingStatus(noImgHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                noImgHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                // A liveStatus of -1 undoes the live layout set just above, so
                                // such an item looks like an ordinary article even though its type
                                // is 4.
                                noImgHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                noImgHolder.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                                noImgHolder.llDirectSeedingView.setVisibility(View.GONE);
                                noImgHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {//视频直播
                            // liveType 2 reuses the same status values with different labels and
                            // routes the styling through setdirectSeedingStatusVideo.
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                noImgHolder.tvDirectSeedingStatus.setText("预告中  ");
                                setdirectSeedingStatusVideo(noImgHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                noImgHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                noImgHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatusVideo(noImgHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                noImgHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                noImgHolder.tvDirectSeedingStatus.setText("回看  ");
                                setdirectSeedingStatusVideo(noImgHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                noImgHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                noImgHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                noImgHolder.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                                noImgHolder.llDirectSeedingView.setVisibility(View.GONE);
                                noImgHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    // Items that are not live always get the normal rows back, since this view may
                    // have shown a live item before.
                    noImgHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                    noImgHolder.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                    noImgHolder.llDirectSeedingView.setVisibility(View.GONE);
                    noImgHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                }
                
                // Title, reply count and date are set for every item. For live items the date view
                // is hidden but still receives its text.
                setTitle(noImgHolder.tvnopicturetitle,mListArticleListInfo.get(position));
                noImgHolder.tvnopicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                noImgHolder.tvnopictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);

                // llonepictureview must sit inside a RelativeLayout, because its params are cast
                // to that class; it is stretched to the full screen width.
                RelativeLayout.LayoutParams layoutParamsnoImgHolder1 = (RelativeLayout.LayoutParams) noImgHolder.llonepictureview.getLayoutParams();
                layoutParamsnoImgHolder1.width = (screenWidth);
                noImgHolder.llonepictureview.setLayoutParams(layoutParamsnoImgHolder1);

                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    noImgHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    noImgHolder.cbisdelete.setChecked(false);
                    noImgHolder.cbisdelete.setVisibility(View.GONE);
                }
                // Shows only the first non-empty comma-separated label. For example, ,hot,new
                // splits into an empty string, hot and new, so hot is shown. A value made only of
                // commas splits to an empty array, which leaves str null, and a TextView shows
                // null as empty text.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infoLabels = mListArticleListInfo.get(position).infoLabel.split(",");
                    String str = null;
                    for (int i = 0; i < infoLabels.length; i++) {
                        if (infoLabels[i].equals("") == false) {
                            str = infoLabels[i];
                            break;
                        }
                    }

                    noImgHolder.tvinfoLabel.setText(str);
                    noImgHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    noImgHolder.tvinfoLabel.setVisibility(View.GONE);
                }

                // The listener captures this bind's position, and setOnClickListener replaces the
                // earlier listener, so a recycled row never opens the item it showed before.
                // Exceptions thrown by JumpEvent are printed here, while the other row types let
                // them propagate.
                convertView.setOnClickListener((View v) -> {
                        try {
                            JumpEvent(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                });


                // Check state is stored on the item rather than the view, so scrolling away and
                // back restores it on whichever row view ends up showing the item.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    noImgHolder.cbisdelete.setChecked(true);
                } else {
                    noImgHolder.cbisdelete.setChecked(false);
                }
                CheckBox mBoxno = noImgHolder.cbisdelete;
                // A CheckBox toggles before its click listener runs, so isChecked already reports
                // the new state. Checking adds the favorite id and the position and marks the item
                // with 1. Unchecking removes the id by value and clears the mark but leaves the
                // position recorded. Example: checking position 3 and then unchecking it leaves
                // the id list empty and the position list holding 3.
                noImgHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxno.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });

                break;
            case 1:


                // The thumbnail is a quarter of the screen width at a 4:3 ratio. Integer division
                // runs left to right, so on a 1080 px screen the width is 270 and the height is
                // 270 * 3 / 4 = 202.
                LinearLayout.LayoutParams layPramOne = (LinearLayout.LayoutParams) mOneImgViewHolder.ivonpictureimages.getLayoutParams();
                layPramOne.width = (screenWidth / 4);
                layPramOne.height = (screenWidth / 4 * 3 / 4);
                mOneImgViewHolder.ivonpictureimages.setLayoutParams(layPramOne);

                RelativeLayout.LayoutParams layoutParamsOne = (RelativeLayout.LayoutParams) mOneImgViewHolder.llonepictureview.getLayoutParams();
                layoutParamsOne.width = (screenWidth);
                mOneImgViewHolder.llonepictureview.setLayoutParams(layoutParamsOne);
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    mOneImgViewHolder.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    mOneImgViewHolder.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    mOneImgViewHolder.tvinfosource.setVisibility(View.GONE);
                }
                if (mListArticleListInfo.get(position).getRecommendViewLineIsShow()) {
                    mOneImgViewHolder.view_recommend.setVisibility(View.VISIBLE);
                } else {
                    mOneImgViewHolder.view_recommend.setVisibility(View.GONE);
                }

                // Same live badge rules as type 0, applied to the single-picture holder.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position
                        && !TextUtils.isEmpty(mListArticleListInfo.get(position).type)
                        && mListArticleListInfo.get(position).type.equals("4")) {//直播和视频直播
                    mOneImgViewHolder.llCommentViews.setVisibility(View.GONE); // 回复数  发布时间
                    mOneImgViewHolder.tvonpictureonlineDate.setVisibility(View.GONE);
                    mOneImgViewHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    mOneImgViewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);

                    resetdirectSeedingStatus(mOneImgViewHolder.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {//直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mOneImgViewHolder.tvDirectSeedingStatus.setText("直播未开始  ");
                                setdirectSeedingStatus(mOneImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                // Overrides the text color that setdirectSeedingStatus just
                                // applied, so in this layout the not-started label ends with this
                                // color instead of the helper's.
                                mOneImgViewHolder.tvDirectSeedingStatus.setTextColor(0xff32cdf4);
                                mOneImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mOneImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatus(mOneImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mOneImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mOneImgViewHolder.tvDirectSeedingStatus.setText("直播结束  ");
                                setdirectSeedingStatus(mOneImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mOneImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mOneImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mOneImgViewHolder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                                mOneImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mOneImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {//视频直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mOneImgViewHolder.tvDirectSeedingStatus.setText("预告中  ");
                                setdirectSeedingStatusVideo(mOneImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mOneImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mOneImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatusVideo(mOneImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mOneImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mOneImgViewHolder.tvDirectSeedingStatus.setText("回看  ");
                                setdirectSeedingStatusVideo(mOneImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mOneImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mOneImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mOneImgViewHolder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                                mOneImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mOneImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mOneImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                    mOneImgViewHolder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                    mOneImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                    mOneImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                }

                //这是一张图
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mOneImgViewHolder.ivonpictureimages);
                } else {
                    try {
                        // SettingDao reads settings row 1. When getIsNoPic is 0 the remote picture
                        // is loaded; any other value keeps the default drawable. Any exception in
                        // this block is printed, and no image is set for the row in that bind.
                        SettingDao settingDao = new SettingDao(mContext);
                        if (settingDao.queryForId(1).getIsNoPic() == 0) {
                            ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, mOneImgViewHolder.ivonpictureimages);
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mOneImgViewHolder.ivonpictureimages);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Same first-non-empty label rule as type 0, without the MyCollection check that
                // type 2 adds.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infoLabels = mListArticleListInfo.get(position).infoLabel.split(",");
                    String str = null;
                    for (int i = 0; i < infoLabels.length; i++) {
                        if (infoLabels[i].equals("") == false) {
                            str = infoLabels[i];
                            break;
                        }
                    }

                    mOneImgViewHolder.tvinfoLabel.setText(str);

                    mOneImgViewHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    mOneImgViewHolder.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    mOneImgViewHolder.tvoneviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    mOneImgViewHolder.tvoneviewCount.setText("0");
                }
                setTitle(mOneImgViewHolder.tvonpicturetitle,mListArticleListInfo.get(position));
                mOneImgViewHolder.tvonpicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                mOneImgViewHolder.tvonpictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);

                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mOneImgViewHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mOneImgViewHolder.cbisdelete.setChecked(false);
                    mOneImgViewHolder.cbisdelete.setVisibility(View.GONE);
                }


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            JumpEvent(position);
                    }
                });

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mOneImgViewHolder.cbisdelete.setChecked(true);
                } else {
                    mOneImgViewHolder.cbisdelete.setChecked(false);
                }
                // The box reference is captured in a final local so the listener reads the view
                // that was clicked. Check handling is the same as in type 0.
                CheckBox mBox = mOneImgViewHolder.cbisdelete;
                mOneImgViewHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBox.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;

            case 2:
                // The big picture is full width at a 7:3 ratio: on a 1080 px screen its height is
                // 1080 * 3 / 7 = 462, after integer division. The cast here is why ivbigpicture
                // must sit inside a FrameLayout.
                FrameLayout.LayoutParams layoutParamsBittOne = (FrameLayout.LayoutParams) mBigImgViewHolder.ivbigpicture.getLayoutParams();
                layoutParamsBittOne.height = (screenWidth * 3 / 7);
                mBigImgViewHolder.ivbigpicture.setLayoutParams(layoutParamsBittOne);


                RelativeLayout.LayoutParams layoutParamsBittOne1 = (RelativeLayout.LayoutParams) mBigImgViewHolder.llonepictureview.getLayoutParams();
                layoutParamsBittOne1.width = (screenWidth);
                mBigImgViewHolder.llonepictureview.setLayoutParams(layoutParamsBittOne1);

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    mBigImgViewHolder.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    mBigImgViewHolder.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.tvinfosource.setVisibility(View.GONE);
                }
                if (mListArticleListInfo.get(position).getRecommendViewLineIsShow()) {
                    mBigImgViewHolder.view_recommend.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.view_recommend.setVisibility(View.GONE);
                }

                if (mListArticleListInfo != null && mListArticleListInfo.size() > position
                        && !TextUtils.isEmpty(mListArticleListInfo.get(position).type)
                        && mListArticleListInfo.get(position).type.equals("4")) {
                    // Same live badge rules as the other types. In this layout the time view
                    // tvbigtime is what is hidden for live items.
                    mBigImgViewHolder.llCommentViews.setVisibility(View.GONE); //直播  回复数  发布时间
                    mBigImgViewHolder.tvbigtime.setVisibility(View.GONE);
                    mBigImgViewHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);

                    resetdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {//直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("直播未开始  ");
                                setdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("直播结束  ");
                                setdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mBigImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mBigImgViewHolder.tvbigtime.setVisibility(View.VISIBLE);
                                mBigImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {//视频直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("预告中  ");
                                setdirectSeedingStatusVideo(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatusVideo(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("回看  ");
                                setdirectSeedingStatusVideo(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mBigImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mBigImgViewHolder.tvbigtime.setVisibility(View.VISIBLE);
                                mBigImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mBigImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); //直播  回复数  发布时间
                    mBigImgViewHolder.tvbigtime.setVisibility(View.VISIBLE);
                    mBigImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                    mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                }

                // The picture-count badge appears for contextType 1 or for the
                // NEWS_NORMAL_NOTOP_PLF template, unless multipleImgCount is exactly "0". For
                // example, a count of 5 shows 5图.
                if ("1".equals(mListArticleListInfo.get(position).contextType) || "NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {//多张图片
                    if ("0".equals(mListArticleListInfo.get(position).multipleImgCount)) {
                        mBigImgViewHolder.multpicture.setVisibility(View.GONE);
                        mBigImgViewHolder.img_num.setVisibility(View.GONE);
                    } else {
                        mBigImgViewHolder.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");
                        mBigImgViewHolder.multpicture.setVisibility(View.VISIBLE);
                        mBigImgViewHolder.img_num.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBigImgViewHolder.multpicture.setVisibility(View.GONE);
                    mBigImgViewHolder.img_num.setVisibility(View.GONE);
                }
                // The play overlay shows for contextType 5, and for contextType 2 only when the
                // title contains 视频 (video). When hidden, it is set INVISIBLE rather than GONE, so
                // it keeps its space in the layout.
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {//播放按钮
                    mBigImgViewHolder.news_more_play.setVisibility(View.VISIBLE);
                } else if ("2".equals(mListArticleListInfo.get(position).contextType)) {
                    if (mListArticleListInfo.get(position).title.contains("视频")) {
                        mBigImgViewHolder.news_more_play.setVisibility(View.VISIBLE);
                    } else {
                        mBigImgViewHolder.news_more_play.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mBigImgViewHolder.news_more_play.setVisibility(View.INVISIBLE);
                }

                // Under this template the label view is hidden here. The label block below may
                // make it visible again when infoLabel is non-empty and the column is not
                // MyCollection.
                if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                    mBigImgViewHolder.tvinfoLabel.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default7x3, mBigImgViewHolder.ivbigpicture);
                } else {
                    try {
                        SettingDao settingDao = new SettingDao(mContext);
                        if (settingDao.queryForId(1).getIsNoPic() == 0) {
                            // When images holds several comma-separated URLs, only the first one
                            // is shown. Java's split drops trailing empty strings, so a value of a
                            // single comma yields an empty array, and the length check covers that
                            // case.
                            if(mListArticleListInfo.get(position).images.indexOf(",") != -1){
                                String[] str=mListArticleListInfo.get(position).images.split(",");
                                if(str.length > 0){
                                    ImageLoader.getInstance().displayImage(str[0], mBigImgViewHolder.ivbigpicture);
                                }
                            }else{
                                ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, mBigImgViewHolder.ivbigpicture);
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default7x3, mBigImgViewHolder.ivbigpicture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infoLabels = mListArticleListInfo.get(position).infoLabel.split(",");
                    String str = null;
                    for (int i = 0; i < infoLabels.length; i++) {
                        if (infoLabels[i].equals("") == false) {
                            str = infoLabels[i];
                            break;
                        }
                    }

                    // In MyCollection the label stays hidden even when the item has one.
                    if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection")) {
                        mBigImgViewHolder.tvinfoLabel.setVisibility(View.GONE);
                    } else {
                        mBigImgViewHolder.tvinfoLabel.setText(str);
                        mBigImgViewHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBigImgViewHolder.tvinfoLabel.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    mBigImgViewHolder.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    mBigImgViewHolder.tvbigviewCount.setText("0");
                }
                // Uses setTitle, so long advertisement titles are shortened here as well.
                setTitle(mBigImgViewHolder.tvbigtitle,mListArticleListInfo.get(position));
                mBigImgViewHolder.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                mBigImgViewHolder.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);

                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mBigImgViewHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.cbisdelete.setChecked(false);
                    mBigImgViewHolder.cbisdelete.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);

                    }
                });

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mBigImgViewHolder.cbisdelete.setChecked(true);
                } else {
                    mBigImgViewHolder.cbisdelete.setChecked(false);
                }
                // Same check handling as the other types. The captured box reference is the
                // holder's check box, which is reused across binds of this row view.
                CheckBox mBoxbig = mBigImgViewHolder.cbisdelete;
                mBigImgViewHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxbig.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;

            case 3:

                // The first picture is a third of the full width, and the other two are a third of
                // the width minus 20 px, all at 4:3. On a 1080 px screen the first is 360 x 270.
                // The second and third are 353 x 264, because 1060 / 3 = 353 and 353 * 3 / 4 =
                // 264.
                LinearLayout.LayoutParams layoutParamsOnethree = (LinearLayout.LayoutParams) mThreeImgViewHolder.tvthreepictureone.getLayoutParams();
                layoutParamsOnethree.height = (((screenWidth / 3) * 3) / 4);
                layoutParamsOnethree.width = (screenWidth / 3);
                mThreeImgViewHolder.tvthreepictureone.setLayoutParams(layoutParamsOnethree);
                LinearLayout.LayoutParams layoutParamstwothree = (LinearLayout.LayoutParams) mThreeImgViewHolder.tvthreepicturetwo.getLayoutParams();
                layoutParamstwothree.height = (((screenWidth - 20) / 3) * 3) / 4;
                layoutParamstwothree.width = ((screenWidth - 20) / 3);
                mThreeImgViewHolder.tvthreepicturetwo.setLayoutParams(layoutParamstwothree);
                LinearLayout.LayoutParams layoutParamsthreethree = (LinearLayout.LayoutParams) mThreeImgViewHolder.tvthreepicturethree.getLayoutParams();
                layoutParamsthreethree.height = (((screenWidth - 20) / 3) * 3) / 4;
                layoutParamsthreethree.width = ((screenWidth - 20) / 3);
                mThreeImgViewHolder.tvthreepicturethree.setLayoutParams(layoutParamsthreethree);

                RelativeLayout.LayoutParams layoutParamsThree = (RelativeLayout.LayoutParams) mThreeImgViewHolder.llonepictureview.getLayoutParams();
                layoutParamsThree.width = (screenWidth);
                mThreeImgViewHolder.llonepictureview.setLayoutParams(layoutParamsThree);
                setTitle(mThreeImgViewHolder.tvthreepicturetitle,mListArticleListInfo.get(position));
                mThreeImgViewHolder.tvthreepicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                mThreeImgViewHolder.tvthreepictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    mThreeImgViewHolder.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    mThreeImgViewHolder.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    mThreeImgViewHolder.tvinfosource.setVisibility(View.GONE);
                }

                if (mListArticleListInfo.get(position).getRecommendViewLineIsShow()) {
                    mThreeImgViewHolder.view_recommend.setVisibility(View.VISIBLE);
                } else {
                    mThreeImgViewHolder.view_recommend.setVisibility(View.GONE);
                }

                if (mListArticleListInfo != null && mListArticleListInfo.size() > position
                        && !TextUtils.isEmpty(mListArticleListInfo.get(position).type)
                        && mListArticleListInfo.get(position).type.equals("4")) {//直播
                    // Live items hide the date view tvthreepictureonlineDate together with the
                    // comment row, following the same status rules as the other types.
                    mThreeImgViewHolder.llCommentViews.setVisibility(View.GONE); //直播  回复数  发布时间
                    mThreeImgViewHolder.tvthreepictureonlineDate.setVisibility(View.GONE);
                    mThreeImgViewHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    mThreeImgViewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);

                    resetdirectSeedingStatus(mThreeImgViewHolder.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {

                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {//直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mThreeImgViewHolder.tvDirectSeedingStatus.setText("直播未开始  ");
                                setdirectSeedingStatus(mThreeImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mThreeImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatus(mThreeImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mThreeImgViewHolder.tvDirectSeedingStatus.setText("直播结束  ");
                                setdirectSeedingStatus(mThreeImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mThreeImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mThreeImgViewHolder.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                                mThreeImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {//视频直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mThreeImgViewHolder.tvDirectSeedingStatus.setText("预告中  ");
                                setdirectSeedingStatusVideo(mThreeImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mThreeImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatusVideo(mThreeImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mThreeImgViewHolder.tvDirectSeedingStatus.setText("回看  ");
                                setdirectSeedingStatusVideo(mThreeImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mThreeImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mThreeImgViewHolder.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                                mThreeImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mThreeImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mThreeImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); //直播  回复数  发布时间
                    mThreeImgViewHolder.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                    mThreeImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                    mThreeImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                }

                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mThreeImgViewHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mThreeImgViewHolder.cbisdelete.setChecked(false);
                    mThreeImgViewHolder.cbisdelete.setVisibility(View.GONE);
                }
                // An empty or null viewCount shows 0, as in every other layout except the video
                // rows.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    mThreeImgViewHolder.tvthreeviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    mThreeImgViewHolder.tvthreeviewCount.setText("0");
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infoLabels = mListArticleListInfo.get(position).infoLabel.split(",");
                    String str = null;
                    for (int i = 0; i < infoLabels.length; i++) {
                        if (infoLabels[i].equals("") == false) {
                            str = infoLabels[i];
                            break;
                        }
                    }
                    mThreeImgViewHolder.tvinfoLabel.setText(str);
                    mThreeImgViewHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    mThreeImgViewHolder.tvinfoLabel.setVisibility(View.GONE);
                }
                // threepictureurl stays null when images is empty, and the chain below treats null
                // like an empty list.
                String[] threepictureurl = null;
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    threepictureurl = mListArticleListInfo.get(position).images.split(",");
                }
                try {
                    SettingDao settingDao = new SettingDao(mContext);
                    if (settingDao.queryForId(1).getIsNoPic() == 0) {
                        // Fills the three views in order from as many URLs as are present and puts
                        // the 4:3 default into each slot left over. Example: two URLs fill the
                        // first two views and the third gets the default. URLs beyond the third
                        // are ignored.
                        if (threepictureurl != null && threepictureurl.length > 2) {
                            ImageLoader.getInstance().displayImage(threepictureurl[0], mThreeImgViewHolder.tvthreepictureone);
                            ImageLoader.getInstance().displayImage(threepictureurl[1], mThreeImgViewHolder.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage(threepictureurl[2], mThreeImgViewHolder.tvthreepicturethree);
                        } else if (threepictureurl != null && threepictureurl.length > 1) {
                            ImageLoader.getInstance().displayImage(threepictureurl[0], mThreeImgViewHolder.tvthreepictureone);
                            ImageLoader.getInstance().displayImage(threepictureurl[1], mThreeImgViewHolder.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturethree);
                        } else if (threepictureurl != null && threepictureurl.length > 0) {
                            ImageLoader.getInstance().displayImage(threepictureurl[0], mThreeImgViewHolder.tvthreepictureone);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturethree);
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepictureone);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturethree);
                        }
                    } else {
                        // With pictures switched off in settings, all three slots show the default
                        // no matter how many URLs the item has.
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepictureone);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturetwo);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default4x3, mThreeImgViewHolder.tvthreepicturethree);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);

                    }
                });

                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mThreeImgViewHolder.cbisdelete.setChecked(true);
                } else {
                    mThreeImgViewHolder.cbisdelete.setChecked(false);
                }
                CheckBox mBoxthree = mThreeImgViewHolder.cbisdelete;
                // Same check handling as the other types. Here the mark is cleared before the id
                // is removed, which gives the same end state.
                mThreeImgViewHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxthree.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mListArticleListInfo.get(position).setIsCheckState("");
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                        }
                    }
                });

                break;

            case 4:
                // Type 4 uses the same holder as type 2 with the item_bigpicturelist layout and
                // the same 7:3 picture size. For example, a 720 px screen gives a height of 720 *
                // 3 / 7 = 308.
                FrameLayout.LayoutParams layoutParamsBittOneImg = (FrameLayout.LayoutParams) mBigImgViewHolder.ivbigpicture.getLayoutParams();
                layoutParamsBittOneImg.height = (screenWidth * 3 / 7);
                mBigImgViewHolder.ivbigpicture.setLayoutParams(layoutParamsBittOneImg);


                RelativeLayout.LayoutParams layoutParamsBittOneImg1 = (RelativeLayout.LayoutParams) mBigImgViewHolder.llonepictureview.getLayoutParams();
                layoutParamsBittOneImg1.width = (screenWidth);
                mBigImgViewHolder.llonepictureview.setLayoutParams(layoutParamsBittOneImg1);


                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mBigImgViewHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.cbisdelete.setChecked(false);
                    mBigImgViewHolder.cbisdelete.setVisibility(View.GONE);
                }

                // Unlike type 2, the count badge needs contextType 1, and the template alone does
                // not show it. The play overlay is set GONE rather than INVISIBLE when hidden, so
                // it gives up its space.
                if ("1".equals(mListArticleListInfo.get(position).contextType) && !"0".equals(mListArticleListInfo.get(position).multipleImgCount)) {//多张图片
                    mBigImgViewHolder.multpicture.setVisibility(View.VISIBLE);
                    mBigImgViewHolder.img_num.setVisibility(View.VISIBLE);
                    mBigImgViewHolder.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");
                } else {
                    mBigImgViewHolder.multpicture.setVisibility(View.GONE);
                    mBigImgViewHolder.img_num.setVisibility(View.GONE);
                }
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {//播放按钮
                    mBigImgViewHolder.news_more_play.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.news_more_play.setVisibility(View.GONE);
                }

                if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                    mBigImgViewHolder.tvinfoLabel.setVisibility(View.INVISIBLE);
                }

                // Same picture rules as type 2: the first URL of a comma-separated list, or the
                // 7:3 default when images is empty or pictures are switched off.
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default7x3, mBigImgViewHolder.ivbigpicture);
                } else {
                    try {
                        SettingDao settingDao = new SettingDao(mContext);

                        if (settingDao.queryForId(1).getIsNoPic() == 0) {
                            if(mListArticleListInfo.get(position).images.indexOf(",") != -1){
                                String[] str=mListArticleListInfo.get(position).images.split(",");
                                if(str.length > 0){
                                    ImageLoader.getInstance().displayImage(str[0], mBigImgViewHolder.ivbigpicture);
                                }
                            }else{
                                ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images , mBigImgViewHolder.ivbigpicture);
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default7x3, mBigImgViewHolder.ivbigpicture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    // Shows all labels joined with the commas removed, so hot,new becomes hotnew.
                    // Types 0 to 3 show only the first label.
                    mBigImgViewHolder.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
                    mBigImgViewHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.tvinfoLabel.setVisibility(View.GONE);
                }

                if (mListArticleListInfo.get(position).getRecommendViewLineIsShow()) {
                    mBigImgViewHolder.view_recommend.setVisibility(View.VISIBLE);
                } else {
                    mBigImgViewHolder.view_recommend.setVisibility(View.GONE);
                }

                // Same live badge rules as type 2, including hiding tvbigtime for live items.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position
                        && !TextUtils.isEmpty(mListArticleListInfo.get(position).type)
                        && mListArticleListInfo.get(position).type.equals("4")) {
                    mBigImgViewHolder.llCommentViews.setVisibility(View.GONE); //直播  回复数  发布时间
                    mBigImgViewHolder.tvbigtime.setVisibility(View.GONE);
                    mBigImgViewHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);

                    resetdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {//直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("直播未开始  ");
                                setdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("直播结束  ");
                                setdirectSeedingStatus(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mBigImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mBigImgViewHolder.tvbigtime.setVisibility(View.VISIBLE);
                                mBigImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {//视频直播
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("预告中  ");
                                setdirectSeedingStatusVideo(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatusVideo(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
                                mBigImgViewHolder.tvDirectSeedingStatus.setText("回看  ");
                                setdirectSeedingStatusVideo(mBigImgViewHolder.tvDirectSeedingStatus
                                        , mListArticleListInfo.get(position).liveStatus);
                                mBigImgViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mBigImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mBigImgViewHolder.tvbigtime.setVisibility(View.VISIBLE);
                                mBigImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mBigImgViewHolder.llCommentViews.setVisibility(View.VISIBLE); //直播  回复数  发布时间
                    mBigImgViewHolder.tvbigtime.setVisibility(View.VISIBLE);
                    mBigImgViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                    mBigImgViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    mBigImgViewHolder.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    mBigImgViewHolder.tvbigviewCount.setText("0");
                }
                setTitle(mBigImgViewHolder.tvbigtitle,mListArticleListInfo.get(position));
                mBigImgViewHolder.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                mBigImgViewHolder.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);

                // No exception handling around JumpEvent here; anything it throws reaches the
                // click dispatch.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);

                    }
                });
                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mBigImgViewHolder.cbisdelete.setChecked(true);
                } else {
                    mBigImgViewHolder.cbisdelete.setChecked(false);
                }
                CheckBox mBoxbiglist = mBigImgViewHolder.cbisdelete;
                mBigImgViewHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxbiglist.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });

                break;

            case 5:
                // Narrow banner rows differ from the other types in live mode: the date view stays
                // visible next to the badge, and the liveType 1 labels carry no trailing spaces.
                if(mListArticleListInfo!=null&&mListArticleListInfo.size()>position
                        &&!TextUtils.isEmpty(mListArticleListInfo.get(position).type)&&mListArticleListInfo.get(position).type.equals("4")){

                    mNarrowViewHolder.llCommentViews.setVisibility(View.GONE);
                     mNarrowViewHolder.tvnarrowtime.setVisibility(View.VISIBLE);
                    mNarrowViewHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    mNarrowViewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);

                    resetdirectSeedingStatus(mNarrowViewHolder.tvDirectSeedingStatus);
                    if(!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)){
                        if(!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType)&&"1".equals(mListArticleListInfo.get(position).liveType)){//直播
                            if(mListArticleListInfo.get(position).liveStatus.equals("0")){
                                mNarrowViewHolder.tvDirectSeedingStatus.setText("直播未开始");
                                setdirectSeedingStatus(mNarrowViewHolder.tvDirectSeedingStatus
                                        ,mListArticleListInfo.get(position).liveStatus);
                                mNarrowViewHolder.tvdirectSeedingMsg.setText("");
                            }else if(mListArticleListInfo.get(position).liveStatus.equals("1")){
                                mNarrowViewHolder.tvDirectSeedingStatus.setText("正在直播");
                                setdirectSeedingStatus(mNarrowViewHolder.tvDirectSeedingStatus
                                        ,mListArticleListInfo.get(position).liveStatus);
                                mNarrowViewHolder.tvdirectSeedingMsg.setText("");
                            }else if(mListArticleListInfo.get(position).liveStatus.equals("2")){
                                mNarrowViewHolder.tvDirectSeedingStatus.setText("直播结束");
                                setdirectSeedingStatus(mNarrowViewHolder.tvDirectSeedingStatus
                                        ,mListArticleListInfo.get(position).liveStatus);
                                mNarrowViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mNarrowViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mNarrowViewHolder.tvnarrowtime.setVisibility(View.VISIBLE);
                                mNarrowViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mNarrowViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }else if(!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType)&&"2".equals(mListArticleListInfo.get(position).liveType)){//视频直播
                            if(mListArticleListInfo.get(position).liveStatus.equals("0")){
                                mNarrowViewHolder.tvDirectSeedingStatus.setText("预告中  ");
                                setdirectSeedingStatusVideo(mNarrowViewHolder.tvDirectSeedingStatus
                                        ,mListArticleListInfo.get(position).liveStatus);
                                mNarrowViewHolder.tvdirectSeedingMsg.setText("");
                            }else if(mListArticleListInfo.get(position).liveStatus.equals("1")){
                                mNarrowViewHolder.tvDirectSeedingStatus.setText("正在直播  ");
                                setdirectSeedingStatusVideo(mNarrowViewHolder.tvDirectSeedingStatus
                                        ,mListArticleListInfo.get(position).liveStatus);
                                mNarrowViewHolder.tvdirectSeedingMsg.setText("");
                            }else if(mListArticleListInfo.get(position).liveStatus.equals("2")){
                                mNarrowViewHolder.tvDirectSeedingStatus.setText("回看  ");
                                setdirectSeedingStatusVideo(mNarrowViewHolder.tvDirectSeedingStatus
                                        ,mListArticleListInfo.get(position).liveStatus);
                                mNarrowViewHolder.tvdirectSeedingMsg.setText("");
                            }else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                mNarrowViewHolder.llCommentViews.setVisibility(View.VISIBLE); // 回复数  发布时间
                                mNarrowViewHolder.tvnarrowtime.setVisibility(View.VISIBLE);
                                mNarrowViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                                mNarrowViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }else{
                    mNarrowViewHolder.llCommentViews.setVisibility(View.VISIBLE);
                    mNarrowViewHolder.tvnarrowtime.setVisibility(View.VISIBLE);
                    mNarrowViewHolder.llDirectSeedingView.setVisibility(View.GONE);
                    mNarrowViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                }

                // The title is set as it is, without the advertisement shortening that setTitle
                // applies in the other layouts.
                mNarrowViewHolder.tvnarrowtitle.setText(mListArticleListInfo.get(position).title);
                mNarrowViewHolder.tvnarrowtime.setText(mListArticleListInfo.get(position).onlineDate);

                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)){
                    mNarrowViewHolder.tvnarrowviewCount.setText(mListArticleListInfo.get(position).viewCount);
                }else {
                    mNarrowViewHolder.tvnarrowviewCount.setText("0");
                }
                // Both label views get the same comma-stripped text and the same visibility, so
                // hot,new shows as hotnew in each.
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    mNarrowViewHolder.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
                    mNarrowViewHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                }else{
                    mNarrowViewHolder.tvinfoLabel.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    mNarrowViewHolder.tvinfoLabel_new.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
                    mNarrowViewHolder.tvinfoLabel_new.setVisibility(View.VISIBLE);
                }else{
                    mNarrowViewHolder.tvinfoLabel_new.setVisibility(View.GONE);
                }


                // A full-width picture at an 11:3 ratio: a 1080 px screen gives a height of 1080 *
                // 3 / 11 = 294 px.
                LinearLayout.LayoutParams layoutParamsnarrowpicture = (LinearLayout.LayoutParams) mNarrowViewHolder.ivnarrowpicture.getLayoutParams();
                layoutParamsnarrowpicture.width = (screenWidth );
                layoutParamsnarrowpicture.height = (layoutParamsnarrowpicture.width * 3 /11);
                mNarrowViewHolder.ivnarrowpicture.setLayoutParams(layoutParamsnarrowpicture);

                if(TextUtils.isEmpty(mListArticleListInfo.get(position).images)){
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default7x3, mNarrowViewHolder.ivnarrowpicture);
                }else{
                    try {
                        SettingDao settingDao = new SettingDao(mContext);

                        if (settingDao.queryForId(1).getIsNoPic() == 0) {
                            if(mListArticleListInfo.get(position).images.indexOf(",") != -1){
                                String[] str=mListArticleListInfo.get(position).images.split(",");
                                if(str.length > 0){
                                    // Remote pictures for this type are loaded with Glide through
                                    // GlideUtils, which receives the 7:3 default resource id. The
                                    // default-only paths still go through Universal Image Loader.
                                    GlideUtils.loadImage(mContext, str[0], mNarrowViewHolder.ivnarrowpicture,R.drawable.icon_default7x3);
                                }
                            }else{
                                GlideUtils.loadImage(mContext, mListArticleListInfo.get(position).images , mNarrowViewHolder.ivnarrowpicture,R.drawable.icon_default7x3);
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default7x3, mNarrowViewHolder.ivnarrowpicture);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mNarrowViewHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mNarrowViewHolder.cbisdelete.setChecked(false);
                    mNarrowViewHolder.cbisdelete.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mNarrowViewHolder.cbisdelete.setChecked(true);
                } else {
                    mNarrowViewHolder.cbisdelete.setChecked(false);
                }
                // Same check handling as the other types, bound before the row click listener in
                // this layout.
                CheckBox mBoxSatin = mNarrowViewHolder.cbisdelete;
                mNarrowViewHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxSatin.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);
                    }
                });

                break;
            case 8:
                // The cover URL is the first comma-separated entry of images, the whole value when
                // there is no comma, and an empty string when images is null.
                String str="";
                if(null!=mListArticleListInfo.get(position).images&&mListArticleListInfo.get(position).images.contains(",")){
                    String[] imageurlarry=mListArticleListInfo.get(position).images.split(",");
                    str=imageurlarry[0];
                }else if(null!=mListArticleListInfo.get(position).images){
                    str=mListArticleListInfo.get(position).images;
                }else{
                    str="";
                }

                GlideUtils.loadImage(mContext,str, mVideoViewHolderList.videoCoverImg);
                mVideoViewHolderList.tvNewsTitle.setText(mListArticleListInfo.get(position).title);
                // viewCount is concatenated directly with 浏览, so unlike the other layouts there is
                // no 0 default for an empty count.
                mVideoViewHolderList.viewCountTv.setText(mListArticleListInfo.get(position).viewCount+"浏览");
                mVideoViewHolderList.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                // Final locals let the player callbacks and click lambdas below reach this bind's
                // views. Because the holder is reused, they are the same view objects that later
                // binds of this row update.
                final XHLVideoView mListVideo = mVideoViewHolderList.video;
                final ImageView playImg=mVideoViewHolderList.playImg;
                final  ImageView videoCoverImg=mVideoViewHolderList.videoCoverImg;
                final TextView tvNewsTitle=mVideoViewHolderList.tvNewsTitle;
                //是可以删除，或者是编辑状态
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mVideoViewHolderList.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mVideoViewHolderList.cbisdelete.setChecked(false);
                    mVideoViewHolderList.cbisdelete.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mVideoViewHolderList.cbisdelete.setChecked(true);
                } else {
                    mVideoViewHolderList.cbisdelete.setChecked(false);
                }
                // Same check handling as the other types. The mark is cleared before the id is
                // removed on uncheck.
                CheckBox mBoxView = mVideoViewHolderList.cbisdelete;
                mVideoViewHolderList.cbisdelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (mBoxView.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mListArticleListInfo.get(position).setIsCheckState("");
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                        }
                    }
                });
                // A non-empty contentUrl rebuilds the inline player for this item. release runs
                // first so a recycled row stops whatever it was playing for its previous item
                // before the new options are applied.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contentUrl)) {
                    mListVideo.release();
                    XHLVideoOptionBuilder gsyVideoOptionBuilder = new XHLVideoOptionBuilder();
                    // Options: touch gestures on, no automatic rotation or landscape lock, no
                    // fullscreen animation or fullscreen lock, seek ratio 1, no bottom progress
                    // bar and no caching while playing.
                    gsyVideoOptionBuilder.setIsTouchWiget(true);
                    gsyVideoOptionBuilder.setRotateViewAuto(false);
                    gsyVideoOptionBuilder.setLockLand(false);
                    gsyVideoOptionBuilder.setShowFullAnimation(false);
                    gsyVideoOptionBuilder.setNeedLockFull(false);
                    gsyVideoOptionBuilder.setSeekRatio(1f);
                    gsyVideoOptionBuilder.setBottomProgressBarDrawable(null);
                    gsyVideoOptionBuilder.setUrl(mListArticleListInfo.get(position).contentUrl);
                    gsyVideoOptionBuilder.setCacheWithPlay(false);
                    gsyVideoOptionBuilder.setVideoTitle(mListArticleListInfo.get(position).title);
                    // The callback closes over this bind's player, play button, cover and option
                    // builder, so the retry logic rebuilds the player with the same options.
                    gsyVideoOptionBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                                    if (mListVideo.getCurrentState() != 2 && mListVideo.getCurrentState() != 3) {
                                        playImg.setVisibility(View.VISIBLE);
                                    } else {
                                        playImg.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    repeatRequestLimitCount = 3;
                                }

                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    super.onAutoComplete(url, objects);
                                    playImg.setVisibility(View.VISIBLE);
                                    videoCoverImg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onPlayError(String url, Object... objects) {
                                    super.onPlayError(url, objects);
                                    if(objects!=null){
                                        for (Object o : objects) {
                                            if (o instanceof StandardGSYVideoPlayer) { // 播放出错时延迟1秒重试，最多重试三次
                                                if (repeatRequestLimitCount > 0) {
                                                    gsyVideoOptionBuilder.setUrl(url).build((StandardGSYVideoPlayer) o);
                                                    // new Handler() binds to the Looper of the thread
                                                    // running this callback, so the restart and the
                                                    // budget decrement run on that thread one second
                                                    // later.
                                                    new Handler().postDelayed(() -> {
                                                        ((StandardGSYVideoPlayer) o).startPlayLogic();
                                                        repeatRequestLimitCount--;
                                                    }, 1000L);
                                                } else {
                                                    Log.i("zp", "已经请求了三次了");
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            });
                    // When the player UI returns to its normal state, the cover, play button and
                    // title are shown again, reversing what the play click hides.
                    gsyVideoOptionBuilder.setUiChangeStateInterface(new PlayerUiStateChangeInterfaceImpl() {
                                @Override
                                public void changeUiToNormal() {
                                    playImg.setVisibility(View.VISIBLE);
                                    videoCoverImg.setVisibility(View.VISIBLE);
                                    tvNewsTitle.setVisibility(View.VISIBLE);

                                }
                            });
                    // The options take effect only once set on the view. Playback itself starts
                    // from the play button below, not here.
                    mListVideo.setBuilder(gsyVideoOptionBuilder);
                } else {
                    // A row with an empty contentUrl shows this toast each time it is bound.
                    Toast.makeText(mContext, "视频地址有误", Toast.LENGTH_SHORT).show();
                }

                //播放按钮点击
                mVideoViewHolderList.playImg.setOnClickListener(view -> {
                    mListVideo.startPlayLogic();
                    videoCoverImg.setVisibility(View.GONE);
                    playImg.setVisibility(View.GONE);
                });
                // Taps elsewhere on the row still open the detail screen through JumpEvent.
                convertView.setOnClickListener(view -> {
                    JumpEvent(position);
                });


                break;

        }

        return convertView;
    }

    public CommentListInterface getmCommentListInterface() {
        return mCommentListInterface;
    }

    public void setmCommentListInterface(CommentListInterface mCommentListInterface) {
        this.mCommentListInterface = mCommentListInterface;
    }

    /**
     * Returns the list itself, not a copy, so the caller sees later check changes and the clearing
     * done by setIdsList.
     */
    public ArrayList<String> getIdsList() {
        return mFavoriteIdList;
    }

    /**
     * Ends a selection: it empties the favorite id list and clears isCheckState on every recorded
     * position that still lies inside the list. Positions are checked against the current size
     * because items may have been removed since they were recorded. The position list is kept, and
     * nothing here redraws the rows.
     */
    public void setIdsList() {
        mFavoriteIdList.clear();
        if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > 0) {
            for (int i = 0; i < mFavoriteIdRecordList.size(); i++) {
                if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > i && mFavoriteIdRecordList.get(i) != null) {
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > mFavoriteIdRecordList.get(i)) {
                        mListArticleListInfo.get(mFavoriteIdRecordList.get(i)).setIsCheckState("");
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for a tapped row. Taps that BaseTools.isFastClick reports as too
     * soon after the previous one are dropped. Otherwise it adds one to a numeric viewCount,
     * records the position in preferences and shares the list with NewListFragement. It then picks
     * the destination from detailViewType, videoFormat and type.
     */
    private void JumpEvent(int position) {
        if (BaseTools.isFastClick()) {
            return;
        }
        // Example: a viewCount of 12 becomes 13, while a value that does not parse, such as 1.2k,
        // stays unchanged. The new count appears the next time the row is bound.
        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
            try {
                mListArticleListInfo.get(position).setViewCount("" + (Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1));
            } catch (Exception e) {
                // 浏览数不是数字时保持原值
            }
        }
        // Both preference values are written before any navigation starts, so they are already set
        // by the time the next screen opens.
        SPreferencesmyy.setData(mContext, "ischangereplycount", true);
        SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
        // Assigns the same list object, so the fragment works on the very items shown here,
        // including the count just incremented.
        NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
        // detailViewType 3 opens NewDetailZhuanTiActivity_AndroidCreate for a result. The whole
        // item goes in as a Serializable extra along with columnsId, and type 2 items also pass
        // isHideComment.
        if (mListArticleListInfo != null && mListArticleListInfo.size() > position && mListArticleListInfo.get(position) != null
                && !TextUtils.isEmpty(mListArticleListInfo.get(position).detailViewType)
                && mListArticleListInfo.get(position).detailViewType.equals("3")) {
            Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
            intent.putExtra("columnsId", columnsId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mListArticleListInfo.get(position));
            if ("2".equals(mListArticleListInfo.get(position).type)) {
                bundle.putBoolean("isHideComment", true);
            }
            intent.putExtra("isHideBottomZan", false);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, BACKSUCCEED);
        } else if (mListArticleListInfo != null && mListArticleListInfo.size() > position
                && mListArticleListInfo.get(position) != null && mListArticleListInfo.get(position).videoFormat == 2) {
            NewsEntity entity = GsonUtils.fromJson(GsonUtils.toJson(mListArticleListInfo.get(position)), NewsEntity.class);
            TikTokDetailActivity.Companion.start(mContext, entity);
        } else {
            // All remaining items open through IntentManager's web view route. The bottom bar is
            // hidden only for sourceType 27, and the top bar, like-button flags and columnsId are
            // set the same way for every item.
            WebViewIntentParam param = new WebViewIntentParam();
            param.setHideTop(false);
            if (mListArticleListInfo != null && mListArticleListInfo.get(position).sourceType != null
                    && mListArticleListInfo.get(position).sourceType.equals("27")) {
                param.setHideBottom(true);
            } else {
                param.setHideBottom(false);
            }
            param.setColumnsId(columnsId);
            // Only types 4 and 2 call setHideTopMore(false); other types leave that parameter at
            // its default.
            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type)
                    && (mListArticleListInfo.get(position).type.equals("4") || mListArticleListInfo.get(position).type.equals("2"))) {
                param.setHideTopMore(false);
            }
            param.setShowZan(true);
            param.setHideBottomZan(false);
            IntentManager.intentToX5WebView(mContext, param, mListArticleListInfo.get(position));
        }
    }

    /**
     * Styles the badge for plain live items. liveStatus 0, 1 and 2 each get their own left and
     * right icons and text color on a shared background with 12 px padding. A null or any other
     * status leaves the view as resetdirectSeedingStatus left it.
     */
    private void setdirectSeedingStatus(TextView tvDirectSeedingStatus, String liveStatus) {
        if (liveStatus != null) {
            if ("0".equals(liveStatus)) {
                Drawable drawableRight;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer, null);
                } else {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer);
                }
                Drawable drawableLeft;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer, null);
                } else {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer);
                }
                // Bounds come from each drawable's minimum size, since setCompoundDrawables does
                // not size drawables itself.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDirectSeedingStatus.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvDirectSeedingStatus.setCompoundDrawablePadding(12);
                tvDirectSeedingStatus.setTextColor(Color.parseColor("#01c1f1"));
            } else if ("1".equals(liveStatus)) {
                Drawable drawableRight;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now, null);
                } else {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now);
                }
                Drawable drawableLeft;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now, null);
                } else {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now);
                }
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDirectSeedingStatus.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvDirectSeedingStatus.setCompoundDrawablePadding(12);
                tvDirectSeedingStatus.setTextColor(Color.parseColor("#d70908"));
            } else if ("2".equals(liveStatus)) {
                Drawable drawableRight;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback, null);
                } else {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback);
                }
                Drawable drawableLeft;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback, null);
                } else {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback);
                }
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDirectSeedingStatus.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvDirectSeedingStatus.setCompoundDrawablePadding(12);
                tvDirectSeedingStatus.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Same structure as the plain version but with the video icon set. The text colors for
     * statuses 0, 1 and 2 match the plain version, so only the icons tell the two kinds apart.
     */
    private void setdirectSeedingStatusVideo(TextView tvDirectSeedingStatus, String liveStatus) {
        if (liveStatus != null) {
            if ("0".equals(liveStatus)) {
                Drawable drawableRight;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer, null);
                } else {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer);
                }
                Drawable drawableLeft;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer, null);
                } else {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer);
                }
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDirectSeedingStatus.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvDirectSeedingStatus.setCompoundDrawablePadding(12);
                tvDirectSeedingStatus.setTextColor(Color.parseColor("#01c1f1"));
            } else if ("1".equals(liveStatus)) {
                Drawable drawableRight;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now, null);
                } else {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now);
                }
                Drawable drawableLeft;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now, null);
                } else {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now);
                }
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDirectSeedingStatus.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvDirectSeedingStatus.setCompoundDrawablePadding(12);
                tvDirectSeedingStatus.setTextColor(Color.parseColor("#d70908"));
            } else if ("2".equals(liveStatus)) {
                Drawable drawableRight;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback, null);
                } else {
                    drawableRight = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback);
                }
                Drawable drawableLeft;
                if (Build.VERSION.SDK_INT >= 21) {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback, null);
                } else {
                    drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback);
                }
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDirectSeedingStatus.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                tvDirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvDirectSeedingStatus.setCompoundDrawablePadding(12);
                tvDirectSeedingStatus.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    //举报相关
    private ArrayList<String> mListrReportCode;
    /**
     * Report dialog pieces, created only by the second constructor. With the other constructors
     * these fields stay null.
     */
    private View mReportView;
    private DialogView mDialogReport;
    /**
     * Report option rows and the close row, each registered with this adapter as its click
     * listener in the second constructor.
     */
    private RelativeLayout rladvertisement, rlobsolete, rlrepeat, rlTypos, rlObscene, rlTitleexaggeration,
            rlErropointview, rlopposedfact, rlContentformaterror, rlArticlesuspectedplagiarism, rlArticlequalitydifference,
            rlclosedialog;
    private Button btreportsubmit;

    //视频网络提醒弹框
    private View mViewVideoNote;
    /**
     * Network note dialog and its start and stop buttons, also created only by the second
     * constructor.
     */
    private DialogView mDialogVideoNoteView;
    private TextView tvstartplayvideo, tvstopplayvideo;

    public void intentToSpecialNewsAct() {
    }

    /**
     * Receives clicks from every report option, the report submit button and both buttons of the
     * network note dialog, as registered in the second constructor.
     */
    @Override
    public void onClick(View v) {
    }
}
