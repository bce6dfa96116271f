/*
 * Shows a dialog with a grid of share platforms and page actions for one piece of content
 * described by a ShareDialogBean, then runs whichever action is tapped. Construction asks the
 * server whether the content is collected, and setDialogView builds the grid and shows the dialog;
 * it runs again when that answer arrives. Share taps go through BaseTools.doShare with
 * umShareListener, which logs the first successful share to the server and reports every outcome
 * to CommonWebView script. Praise, collect, report and delete post through xUtils, and the shared
 * CallBack class routes their replies by a numeric flag. Night and no-picture toggles rewrite the
 * settings row with id 1 through SettingDao.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.CollectedDataClass;
import com.teltavia.beibei.dataclass.DeleteShootInfoDataClass;
import com.teltavia.beibei.dataclass.DoPraiseDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.ShareLogDataClass;
import com.teltavia.beibei.family.speakOut.bean.NewBusinessDetail;
import com.teltavia.beibei.fragement.MyShootFragment;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.fragement.ShootFragment;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.IsCollectedInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.view.DialogView;
import com.teltavia.beibei.webview.view.CommonWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 友盟分享的dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Platform code set in the grid click handler just before doShare. sendShareLogServer and
     * shareLog send it, so it must already hold the chosen code when the share result arrives.
     */
    private String platform;
    /**
     * Holds the same code as platform and is set in the same branches. It is passed as the third
     * argument of callBackJs on every share outcome.
     */
    private String platformNum;
    /**
     * Second argument of the cq_callBack_collect script call. It is "1" after a successful collect
     * and "0" after a successful uncollect, and it stays null until the first successful toggle.
     */
    private String typecollect;
    /**
     * First argument of cq_callBack_collect. It is "1" when a collect reply has code 0 with data
     * true, and "0" when the server returns any other code except the login code.
     */
    private String valuecollect;
    /**
     * Describes the content: ids, titles, share URLs and the collected and praised flags. It must
     * be non-null, because both constructors call isCollect, which reads newsId and sourceType
     * from it.
     */
    private ShareDialogBean shareDialogBean = null;
    /**
     * Grid items in display order. initData rebuilds this list, and the praise and collect replies
     * change icons in it by grid position.
     */
    private ArrayList<ShareItemDataClass> mListShareData;
    private ShareItemDataClass mShareData;
    /**
     * Page used for font-size changes and for the collect script callback. It may be null, and the
     * font entry then only shows a toast.
     */
    private WebView webView;
    private CommonAdapter mCommonAdapter;
    private RelativeLayout llshareview;// 分享弹出框主布局
    private GridView gvshareview;//显示分享方式gridview
    /**
     * Extra entries requested by the caller, matched by exact label in initData. Labels it does
     * not know are ignored, and a null or empty array adds nothing.
     */
    private String[] shareItem = null;
    private MyShootFragment mMyShootFragment;

    private RelativeLayout rlsharecancel;//取消分享

    /**
     * Inflated from item_report_view on each initView. All report items and the submit and close
     * buttons are looked up in it, not in the main layout.
     */
    private View mReportView;// 举报对话框的布局view
    private com.teltavia.beibei.view.DialogView mDialogReport;// 举报功能对话框布局

    /**
     * Codes of the selected report types as strings "1" to "11", kept in tap order and never more
     * than three. initView creates a new list on each build.
     */
    private ArrayList<String> mListrReportCode;// 已选的举报code
    /**
     * Tint layer inside the report layout, coloured by the same night-style rule as the main
     * layout.
     */
    private LinearLayout lldaynighmode;

    // 举报类型的条目
    private RelativeLayout rladvertisement;
    private RelativeLayout rlTitleexaggeration;//标题夸张
    private RelativeLayout rlopposedfact;//反动事实
    private RelativeLayout rlTypos;//错别字
    /**
     * Report item for code 2. Its selected state is the only record of whether it is chosen.
     */
    private RelativeLayout rlobsolete;
    /**
     * Report item for code 3.
     */
    private RelativeLayout rlrepeat;
    private RelativeLayout rlObscene;//低俗
    private RelativeLayout rlContentformaterror;//内容格式错误
    private RelativeLayout rlArticlesuspectedplagiarism;//文章疑似抄袭
    private RelativeLayout rlArticlequalitydifference;//文章质量差
    private Button btreportsubmit;// 举报提交按钮
    private RelativeLayout rlclosedialog;//举报关闭按钮

    /**
     * When set, a successful delete refreshes this fragment instead of the three static shoot
     * screens.
     */
    private NewListFragement mNewListFragement;
    /**
     * Receives callBackJs after each share outcome. Only the second constructor sets it, so the
     * first constructor's shares notify no script.
     */
    private CommonWebView commonWebView;
    /**
     * Holds the last comma-joined code string passed to getReportNews.
     */
    private String reportCodeTemp = "";
    /**
     * Position supplied by the caller. It is returned unchanged through MyDialogListener after a
     * praise or collect succeeds.
     */
    private int backPosition = 0;
    /**
     * Activity used for toasts, inflation, display metrics and starting LoginActivity.
     */
    private Activity mContext;
    private MyDialogListener listener;
    /**
     * Report item for code 7.
     */
    private RelativeLayout rlErropointview;//政治错点
    /**
     * Root of the current share_dialog layout. Each setDialogView replaces it, and the night
     * toggle's findViewById searches the content view it set.
     */
    private View view;
    /**
     * Limits the share log to one send per dialog. Both constructors set it to true, and the first
     * onResult clears it.
     */
    private boolean shareSuccessSendServer = true;
    /**
     * Told the new collected state after a successful collect toggle. Only the second constructor
     * sets it.
     */
    private IsCollectedInterface isCollectedInterface = null;
    public interface OnBottomItemCallBcak {
        void bottomitem(boolean isNeedRefrash);
    }

    private OnBottomItemCallBcak onBottomItemCallBcak;

    /*分享项view Holder*/
    public static class ViewHolder {
        ImageView ivshare_picture;
        TextView tvshare_name;
        LinearLayout llshare_item;
    }

    /**
     * Listener passed to every doShare call. Each outcome calls callBackJs with event 5 and
     * platformNum: "1" on success, "0" on error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Only the first success on this dialog sends the share log. Any later success skips
            // the log but still dismisses the dialog and notifies the script.
            if (shareSuccessSendServer) {
                shareSuccessSendServer = false;
                sendShareLogServer();
                dismiss();
            }
            dismiss();

            if (commonWebView != null)
                commonWebView.callBackJs(5, "1", platformNum + "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error does not touch shareSuccessSendServer, so a later successful share from the
            // same dialog still logs.
            Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (commonWebView != null)
                commonWebView.callBackJs(5, "0", platformNum + "");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
            if (commonWebView != null)
                commonWebView.callBackJs(5, "0", platformNum + "");
        }
    };

    /**
     * Used when a business detail is shown, whose title getShareTitle prefers. This constructor
     * does not build the view. The dialog first appears when the isCollect reply arrives, and that
     * reply builds it whether the request succeeds, fails or is cancelled.
     */
    public ShareDialog(Activity context, WebView webView,
                       String[] shareItem, ShareDialogBean shareDialogBean,
                       MyDialogListener listener, int position, NewListFragement mNewListFragement, NewBusinessDetail.NewBusinessDetailInfo newBusinessDetailInfo) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        shareSuccessSendServer = true;
        this.webView = webView;
        this.shareItem = shareItem;
        this.shareDialogBean = shareDialogBean;
        this.listener = listener;
        this.backPosition = position;
        this.mNewListFragement = mNewListFragement;
        this.newBusinessDetailInfo = newBusinessDetailInfo;
        isCollect();
    }

    /**
     * Builds and shows the dialog at once, using the collected flag the bean already holds. The
     * isCollect reply then calls setDialogView again, which re-inflates the layout with the
     * server's collect state.
     */
    public ShareDialog(Activity context, WebView webView,
                       String[] shareItem, ShareDialogBean shareDialogBean,
                       MyDialogListener listener, int position, NewListFragement mNewListFragement, CommonWebView commonWebView, IsCollectedInterface isCollectedInterface) {
        super(context, R.style.transparentFrameWindowStyle);
        this.mContext = context;
        shareSuccessSendServer = true;
        this.isCollectedInterface = isCollectedInterface;
        this.webView = webView;
        this.commonWebView = commonWebView;
        this.shareItem = shareItem;
        this.shareDialogBean = shareDialogBean;
        this.listener = listener;
        this.backPosition = position;
        this.mNewListFragement = mNewListFragement;
        setDialogView();
        isCollect();
    }


    /**
     * 查询服务器看是否被收藏
     */
    private void isCollect() {
        // Posts to isCollected.html through xUtils with the HTTPS settings from HttpsUtils. The
        // reply goes to isCollectCallBack, which always ends in setDialogView.
        RequestParams params = new RequestParams(Net.URL + "isCollected.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("sourceId", shareDialogBean.newsId);
        params.addBodyParameter("sourceType", shareDialogBean.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new isCollectCallBack());
    }

    /**
     * 查询收藏处理
     */
    private class isCollectCallBack extends MainCallBack {

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onFinished() {

        }

        /**
         * Cancel and error both fall back to "not collected", so the dialog still appears, showing
         * the uncollected icon.
         */
        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            shareDialogBean.setIsCollected(false);
            setDialogView();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            shareDialogBean.setIsCollected(false);
            setDialogView();
        }

        @Override
        public void onMySuccess(String result) {

            try {
                // The reply's data field is read as a boolean. optBoolean gives false when data is
                // not a boolean or a boolean string. A missing field or an unparsable body also
                // counts as not collected.
                JSONObject obj = new JSONObject(result);
                if (obj.has("data")) {
                    boolean isCollect = obj.optBoolean("data");
                    shareDialogBean.setIsCollected(isCollect);
                } else {
                    shareDialogBean.setIsCollected(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                shareDialogBean.setIsCollected(false);
            }
            // On the success path the dialog is rebuilt too, so every completed isCollect request
            // ends with the dialog built and shown.
            setDialogView();

        }

    }


    /**
     * 设置dialog属性
     */
    private void setDialogView() {
        // Each call inflates a fresh layout, so the views, grid data, adapter, report dialog and
        // report selections are all replaced. initView must run before initData, because initData
        // sets the adapter on the gvshareview that initView finds.
        view = this.getLayoutInflater().inflate(
                R.layout.share_dialog, null);
        initView();
        initData();
        // The content spans the full width and wraps its height to the grid.
        super.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = super.getWindow();// 获得dialog的window窗口
        window.setWindowAnimations(R.style.main_menu_animstyle);// 设置window的动画
        WindowManager.LayoutParams wl = window.getAttributes();// 获得window窗口的属性
        wl.x = 0;
        // The vertical offset equals the display height in pixels, for example 1920 on a
        // 1920-pixel-tall screen, and the horizontal offset is 0.
        wl.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed x, y, width and height to the dialog window.
        super.onWindowAttributesChanged(wl);// 设置生效
        super.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        // setDialogView also shows the dialog, so callers of the constructors never call show
        // themselves.
        super.show();
    }

    /**
     * Find View by ID
     */
    private void initView() {
        // Reads the settings row with id 1. isNightStyle 0 leaves the main tint layer transparent,
        // and any other value tints it with translucent black. Any exception, including a null
        // row, is printed and the layout keeps its default background.
        try {
            SettingDao sDao = new SettingDao(this.getContext());
            SettingClass sc = sDao.queryForId(1);
            if (sc.isNightStyle == 0) {
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.lldaynighmode);
                if (layout != null)
                    layout.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.lldaynighmode);
                if (layout != null)
                    layout.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gvshareview = (GridView) view.findViewById(R.id.gvshareview);
        llshareview = (RelativeLayout) view.findViewById(R.id.llshareview);
        rlsharecancel = (RelativeLayout) view.findViewById(R.id.rlsharecancel);
        // A new selection list matches the freshly inflated report view, whose items all start
        // unselected.
        mListrReportCode = new ArrayList<String>();
        mReportView = LayoutInflater.from(mContext).inflate(// 获取到举报布局view
                R.layout.item_report_view, null);
        // DialogView wraps the report layout. The grid's report entry shows it, and it is closed
        // by rlclosedialog or by a successful report.
        mDialogReport = new DialogView(mContext, mReportView);

        rlsharecancel.setOnClickListener(this);
        llshareview.setOnClickListener(this);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);
        try {
            SettingDao sDao = new SettingDao(mContext);
            SettingClass sc = sDao.queryForId(1);
            if (sc.isNightStyle == 0) {
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every report item routes taps to onClick, which maps it to a code: advertisement 1,
        // obsolete 2, repeat 3, typos 4, obscene 5, title exaggeration 6, error point 7, opposed
        // fact 8, format error 9, plagiarism 10, quality 11.
        rladvertisement.setOnClickListener(this);// 广告内容布局
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);// 内容过时布局
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);// 重复内容布局
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);// 文章错别字

        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);//低俗

        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);//标题夸张

        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);//政治错点

        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);//反动事实

        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);//内容格式错误

        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);//文章疑似抄袭

        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);//文章质量差

        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);//关闭举报对话框

        // Submit joins the selected codes and posts them through getReportNews.
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);// 举报提交按钮
    }

    /**
     * 分享内容的数据
     */
    private void initData() {
        // The five share platforms always come first, at grid positions 0 to 4 in this order.
        // Extras from shareItem follow in the order the caller lists them, and a repeated label
        // adds a repeated entry.
        mListShareData = new ArrayList<ShareItemDataClass>();
        mShareData = new ShareItemDataClass();
        mShareData.setShareName("QQ好友");
        mShareData.setSharePicture(R.drawable.share_qq);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("QQ空间");
        mShareData.setSharePicture(R.drawable.share_zone);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("微信好友");
        mShareData.setSharePicture(R.drawable.share_weixin);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("朋友圈");
        mShareData.setSharePicture(R.drawable.share_pengyouquan);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("新浪微博");
        mShareData.setSharePicture(R.drawable.share_weibo);
        mListShareData.add(mShareData);

        if (shareItem != null) {
            if (shareItem.length > 0) {
                for (int i = 0; i < shareItem.length; i++) {
                    // The no-picture entry is added under one label only. handle later shows it
                    // under either of two labels, depending on the stored setting.
                    if ("无图模式".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("无图模式");
                        mShareData.setSharePicture(R.drawable.photo);
                        mListShareData.add(mShareData);
                    } else if ("夜间模式".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("夜间模式");
                        mShareData.setSharePicture(R.drawable.light);
                        mListShareData.add(mShareData);
                    } else if ("字体设置".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("字体设置");
                        mShareData.setSharePicture(R.drawable.size_setting);
                        mListShareData.add(mShareData);
                    } else if ("举报".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("举报");
                        mShareData.setSharePicture(R.drawable.share_jubao);
                        mListShareData.add(mShareData);
                    } else if ("收藏".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("收藏");
                        // The collect icon reflects isCollected at build time. This is why the
                        // rebuild after the isCollect reply shows the server's answer.
                        if (shareDialogBean.isCollected) {
                            mShareData
                                    .setSharePicture(R.drawable.share_soucang_yes);
                        } else {
                            mShareData
                                    .setSharePicture(R.drawable.share_soucang_no);
                        }
                        mListShareData.add(mShareData);
                    } else if ("删除".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("删除");
                        mShareData.setSharePicture(R.drawable.shoot_delete_btn);
                        mListShareData.add(mShareData);
                    } else if ("赞".equals(shareItem[i])) {
                        mShareData = new ShareItemDataClass();
                        mShareData.setShareName("赞");
                        // The praise icon reflects isPraised as the caller set it. No request in
                        // this class checks it.
                        if (shareDialogBean.isPraised) {
                            mShareData.setSharePicture(R.drawable.icon_new_zan_press);
                        } else {
                            mShareData.setSharePicture(R.drawable.icon_new_zan_bg);
                        }
                        mListShareData.add(mShareData);
                    }
                }
            }
        }
        // CommonAdapter inflates item_share for each row and calls mHandleCallBack.handle with
        // that row's ViewHolder and ShareItemDataClass.
        mCommonAdapter = new CommonAdapter(
                mContext,
                mListShareData,
                R.layout.item_share,
                ViewHolder.class,
                mHandleCallBack);
        gvshareview.setAdapter(mCommonAdapter);
    }

    /**
     * Binds one grid row and installs its click handler. The row position is captured, so praise
     * and collect replies can update that exact list item.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View convertView, ViewGroup parent,
                           Object holder, Object bean) {
            ViewHolder mHolder = (ViewHolder) holder;
            final ShareItemDataClass info = (ShareItemDataClass) bean;
            // The item's icon is set as the background. For the two mode entries, the code below
            // then sets an image resource on top, taken from the current settings.
            mHolder.ivshare_picture.setBackgroundResource(info.getSharePicture());
            mHolder.tvshare_name.setText(info.getShareName());
            try {
                SettingDao sDao = new SettingDao(mContext);
                SettingClass sc = sDao.queryForId(1);
                // Either label of the picture mode matches. With isNoPic 1 the row reads the
                // no-picture label with non_photo; with any other value it reads the with-picture
                // label with photo.
                if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("有图模式") || !TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("无图模式")) {
                    if (sc.getIsNoPic() == 1) {
                        mHolder.tvshare_name.setText("无图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                    } else {
                        mHolder.tvshare_name.setText("有图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                    }
                }
                // Either label of the night mode matches. isNightStyle 1 gives the night label and
                // icon; any other value gives the day label and light icon.
                if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("夜间模式") || !TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("日间模式")) {
                    if (sc.getIsNightStyle() == 1) {
                        mHolder.tvshare_name.setText("夜间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.night);
                    } else {
                        mHolder.tvshare_name.setText("日间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.light);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHolder.llshare_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The share text prefers shareDescription and falls back to shareContext, then
                    // passes through BaseTools.emptyWithSpace. The image URL prefers shareImgUrl,
                    // then shareImageUrl.
                    String contentText = !TextUtils.isEmpty(shareDialogBean.shareDescription) ? shareDialogBean.shareDescription : shareDialogBean.shareContext;

                    String shareText = BaseTools.getInstance().emptyWithSpace(contentText);
                    String shareTitle = shareDialogBean.shareTitle;
                    UMImage image = new UMImage(mContext, TextUtils.isEmpty(shareDialogBean.shareImgUrl) ? shareDialogBean.shareImageUrl : shareDialogBean.shareImgUrl);
                    // Each share branch sets platform and platformNum before doShare, so
                    // umShareListener and the share log see the chosen code. getShareUrl picks the
                    // link for that platform.
                    if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("QQ好友")) {
                        platform = "3";
                        platformNum = "3";
                        BaseTools.getInstance().doShare(mContext, getShareUrl(SHARE_MEDIA.QQ), shareTitle, image, shareText, SHARE_MEDIA.QQ, umShareListener);
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("QQ空间")) {
                        platform = "2";
                        platformNum = "2";
                        BaseTools.getInstance().doShare(mContext, getShareUrl(SHARE_MEDIA.QZONE), shareTitle, image, shareText, SHARE_MEDIA.QZONE, umShareListener);
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("微信好友")) {
                        platform = "1";
                        platformNum = "1";
                        BaseTools.getInstance().doShare(mContext, getShareUrl(SHARE_MEDIA.WEIXIN), shareTitle, image, shareText, SHARE_MEDIA.WEIXIN, umShareListener);
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("朋友圈")) {
                        platform = "0";
                        platformNum = "0";
                        BaseTools.getInstance().doShare(mContext, getShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE), shareTitle, image, shareText, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("新浪微博")) {
                        platform = "4";
                        platformNum = "4";
                        BaseTools.getInstance().doShare(mContext, getShareUrl(SHARE_MEDIA.SINA), shareTitle, image, shareText, SHARE_MEDIA.SINA, umShareListener);
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("赞")) {
                        // position is the grid index of the praise row. The reply uses it to swap
                        // that row's icon.
                        doPraise(position);// 点赞处理
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("举报")) {
                        //举报
                        mDialogReport.show();
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("收藏")) {
                        // The collect reply uses position the same way, to swap the collect row's
                        // icon.
                        collect(position);// 收藏
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("删除")) {
                        // The bean's newsId is sent as the id of the item to delete.
                        deleteShootInfo(shareDialogBean.newsId);
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("字体设置")) {
                        // Font size can only change when a WebView was passed in. Otherwise a
                        // toast explains that the current page is not a news page.
                        if (webView != null) {
                            Configs.showFontSizeAlert(mContext, webView);
                        } else {
                            BaseTools.getInstance().showToast(mContext,
                                    "当前页非新闻页,不支持改变字体大小");
                        }
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("有图模式") || !TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("无图模式")) {
                        // Flips isNoPic between 1 and 0, updates this row's label and icon at
                        // once, and writes the row back. For example, a stored 1 becomes 0 with
                        // the with-picture label.
                        try {
                            SettingDao sDao = new SettingDao(mContext);
                            SettingClass sc = sDao.queryForId(1);
                            if (sc.getIsNoPic() == 1) {
                                mHolder.tvshare_name.setText("有图模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                                sc.setIsNoPic(0);
                                SettingDao ssDao = new SettingDao(mContext);
                                ssDao.update(sc);
                            } else {
                                mHolder.tvshare_name.setText("无图模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                                sc.setIsNoPic(1);
                                SettingDao ssDao = new SettingDao(mContext);
                                ssDao.update(sc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("夜间模式") || !TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("日间模式")) {
                        // Flips isNightStyle between 1 and 0, sets id 1 explicitly before the
                        // update, restyles this row, and recolours the main tint layer to match.
                        try {
                            SettingDao sDao = new SettingDao(mContext);
                            SettingClass sc = sDao.queryForId(1);
                            if (sc.getIsNightStyle() == 1) {
                                sc.setId(1);
                                sc.setIsNightStyle(0);
                                SettingDao ssDao = new SettingDao(mContext);
                                ssDao.update(sc);
                                mHolder.tvshare_name.setText("日间模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.light);
                                ((LinearLayout) (findViewById(R.id.lldaynighmode))).setBackgroundColor(Color.parseColor("#00000000"));
                            } else {
                                sc.setId(1);
                                sc.setIsNightStyle(1);
                                SettingDao ssDao = new SettingDao(mContext);
                                ssDao.update(sc);
                                mHolder.tvshare_name.setText("夜间模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.night);
                                ((LinearLayout) (findViewById(R.id.lldaynighmode))).setBackgroundColor(Color.parseColor("#99000000"));
                            }
                            // Only the night toggle notifies the listener here. It passes false
                            // and the grid position, not backPosition.
                            if (listener != null) {
                                listener.onClick(info, false, position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after every branch, so any tap closes this dialog, including share,
                    // praise, collect and report. The report DialogView is shown just before this
                    // call.
                    dismiss();
                }
            });
        }
    };

    /**
     * 分享完成之后向服务器发送log记录
     */
    private void sendShareLogServer() {
        // Posts the share log through HttpHelper, which hands back a parsed ShareLogDataClass. The
        // platform field must still hold the code set at click time.
        Map params = new HashMap<>();
        params.put("appId", Configs.appId);
        params.put("v", "1");
        params.put("sessionId", Configs.getUserSession());
        params.put("token", Configs.getUserToken());
        params.put("platform", platform);
        params.put("sourceId", shareDialogBean.newsId);
        params.put("sourceType", shareDialogBean.sourceType);
        params.put("place", Configs.place);
        params.put("lat", Configs.lat);
        params.put("lng", Configs.lng);
        HttpHelper.getInstance().post(null, Net.URL + "shareLog.html", params, new HttpCallBack<ShareLogDataClass>() {

            @Override
            public void onSuccess(ShareLogDataClass obj) {
                // Code 0 with a point value that is neither empty nor "0" opens the integral
                // dialog with that value. Code 0 without points shows the server message, or the
                // fixed success text when msg is empty but not null, and nothing when msg is null.
                if ("0".equals(obj.code)) {
                    if (obj.data != null && !TextUtils.isEmpty(obj.data.point) && !obj.data.point.equals("0")) {
                        UserIntegralSystem.getInstance().createCustomDialog((LayoutInflater) mContext
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                                mContext, "分享成功", obj.data.point);
                    } else {
                        if (!TextUtils.isEmpty(obj.msg))
                            BaseTools.getInstance().showToast(mContext, obj.msg);
                        else if (obj.msg != null)
                            BaseTools.getInstance().showToast(mContext, "分享成功");
                    }
                }else {
                    BaseTools.getInstance().showToast(mContext, "分享成功");
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failed log request also shows the success text.
                BaseTools.getInstance().showToast(mContext, "分享成功");
            }
        });
    }

    /**
     * Handles taps on this dialog's own areas and on the report dialog's items. Tapping the outer
     * llshareview or the cancel row closes the share dialog through super.dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llshareview:
                super.dismiss();
                break;
            case R.id.rlsharecancel:
                super.dismiss();
                break;
            case R.id.rlobsolete:// 内容过时
                // Every report item follows the same rule: a new selection is refused once three
                // codes are held, while deselecting is always allowed. For example, with 1, 3 and
                // 4 held, tapping obscene does nothing; tapping typos removes 4 and frees a slot.
                if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
                    return;
                }
                if (rlobsolete.isSelected()) {
                    rlobsolete.setSelected(false);
                    // remove receives a String, so it removes the matching code rather than an
                    // index.
                    mListrReportCode.remove("2");
                } else {
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            case R.id.rlrepeat:// 重复内容
                if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
                    return;
                }
                if (rlrepeat.isSelected()) {
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                } else {
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;

            case R.id.rlTypos:// 错别字
                if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
                    return;
                }
                if (rlTypos.isSelected()) {
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                } else {
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;

            case R.id.rlObscene://低俗
                if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
                    return;
                }
                if (rlObscene.isSelected()) {
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                } else {
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;

            case R.id.rlTitleexaggeration://标题夸张
                if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
                    return;
                }
                if (rlTitleexaggeration.isSelected()) {
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                } else {
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            case R.id.rlErropointview: //政治错点
                if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
                    return;
                }
                if (rlErropointview.isSelected()) {
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                } else {
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;

            case R.id.rlopposedfact://反动事实
                if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
                    return;
                }
                if (rlopposedfact.isSelected()) {
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                } else {
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
            case R.id.rlContentformaterror://内容格式错误
                if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
                    return;
                }
                if (rlContentformaterror.isSelected()) {
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                } else {
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:// 文章疑似抄袭
                if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                }
                if (rlArticlesuspectedplagiarism.isSelected()) {
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                } else {
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference://文章质量差
                if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                    return;
                }
                if (rlArticlequalitydifference.isSelected()) {
                    rlArticlequalitydifference.setSelected(false);
                    mListrReportCode.remove("11");
                } else {
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;

            case R.id.rladvertisement:// 广告内容
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    return;
                }
                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;

            // Closing the report dialog keeps the current selections, so reopening it from the
            // same build shows them again.
            case R.id.rlclosedialog://关闭举报页面
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;

            case R.id.btreportsubmit:// 提交举报
                String reportCodes = "";
                // An empty selection only shows a toast, and nothing is posted.
                if (mListrReportCode.size() == 0) {
                    Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Codes are joined in tap order, each followed by a comma. For example,
                // advertisement then typos gives "1,4,".
                for (int i = 0; i < mListrReportCode.size(); i++) {
                    reportCodes += mListrReportCode.get(i) + ",";
                }
                reportCodeTemp = reportCodes;
                getReportNews(reportCodes);

                break;
        }

    }


    /**
     * 举报的接口
     *
     * @param reportCodes 逗号分隔的举报类型code
     */
    private void getReportNews(String reportCodes) {
        // Posts the report with empty content and type 0. The reply goes to CallBack with flag 3
        // and position -1, because no grid row changes.
        RequestParams params = new RequestParams(Net.URL + "/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", shareDialogBean.newsId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceType", shareDialogBean.sourceType);
        params.addBodyParameter("reportCodes", reportCodes);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(3, -1));

    }

    /**
     * 点赞处理的接口 POST
     */
    private void doPraise(int position) {
        // sourceId here is the bean's informationId, while the other requests send newsId. The
        // reply goes to CallBack flag 1 with the praise row's grid position.
        RequestParams params = new RequestParams(Net.URL + "/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("userId", shareDialogBean.userId);
        params.addBodyParameter("title", shareDialogBean.shareTitle);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceId", shareDialogBean.informationId);
        params.addBodyParameter("sourceType", shareDialogBean.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(1, position));

    }

    /**
     * 收藏接口 POST
     */
    private void collect(int position) {
        // The type sent is the reverse of the current state: 0 when already collected, 1
        // otherwise. The bean's flag changes only when the reply confirms.
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        if (shareDialogBean.isCollected) {
            params.addBodyParameter("type", "0");// 取消收藏传 0 收藏传1
        } else {
            params.addBodyParameter("type", "1");
        }
        params.addBodyParameter("title", shareDialogBean.shareTitle);// 标题
        params.addBodyParameter("sourceId", shareDialogBean.newsId);
        params.addBodyParameter("sourceType", shareDialogBean.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(2, position));
    }

    /**
     * 删除你的随手拍
     */
    private void deleteShootInfo(String id) {
        // Posts the delete request for the given id. The reply is handled by
        // CallBackDeleteShootInfo.
        RequestParams params = new RequestParams(Net.URL + "/shootInfoRemove.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("id", id);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBackDeleteShootInfo());

    }

    /**
     * 删除操作
     */
    private class CallBackDeleteShootInfo extends MainCallBack {
        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

        }

        @Override
        public void onMySuccess(String result) {

            // Only code 0 acts. Other codes, errors and cancellations show nothing.
            DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();
            dsidc.getDataClassFromStr(result);
            if (!TextUtils.isEmpty(dsidc.code)) {
                if (dsidc.code.equals("0")) {
                    Toast.makeText(mContext, "删除我的随手拍成功", Toast.LENGTH_SHORT)
                            .show();
                    dismiss();
                    // With a list fragment set, it refreshes with "2" and null. Otherwise this
                    // path uses the static instance of each of the three shoot screens, so all
                    // three must be set.
                    if (mNewListFragement != null)
                        mNewListFragement.refreshShootList("2", null);
                    else {
                        MyShootFragment.instance.refreshShootList();
                        ShootFragment.instance.refreshShootList();
                        MyReadilyShootActivity.instance.refreshShootList();
                    }
                }
            }

        }

    }

    /**
     * 分享的接口
     */
    private void shareLog() {
        // Sends the same log fields as sendShareLogServer, through xUtils instead. Its reply goes
        // to CallBack flag 4.
        RequestParams params = new RequestParams(Net.URL
                + "/shareLog.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserSession());
        params.addBodyParameter("token", Configs.getUserToken());
        params.addBodyParameter("platform", platform);//（0.朋友圈 1.微信好友 2.QQ空间 3.QQ Client 4.sinaWeibo）
        params.addBodyParameter("sourceId", shareDialogBean.newsId);
        params.addBodyParameter("sourceType", shareDialogBean.sourceType);
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("lng", Configs.lng);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(4, -1));
    }

    /**
     * One callback for four request kinds, chosen by flag: 1 praise, 2 collect, 3 report, 4 share
     * log. position is the grid index of the tapped row, or -1 when no row changes.
     */
    private class CallBack extends MainCallBack {

        private int flag;
        private int position;

        public CallBack(int flag, int position) {
            this.flag = flag;
            this.position = position;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            // Cancel and error show the same fetch-failed toast for every flag, and no state
            // changes.
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onMySuccess(String result) {
            // The share-log reply is parsed, and no state or view changes.
            if (flag == 4) {
                ShareLogDataClass sldc = new ShareLogDataClass();
                sldc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(sldc.code)) {
                    sldc.code.equals("0");
                }
            } else if (flag == 3) {

                // A report with code 0 clears both the code list and every item's selected state,
                // keeping them in step, and closes the report dialog. Any other code keeps the
                // selections and shows the server message or a fixed failure text.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    mListrReportCode.clear();
                    setReportSelectFalse();

                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                    if (mDialogReport != null && mDialogReport.isShowing())
                        mDialogReport.dismiss();
                } else {

                    if (!TextUtils.isEmpty(cdc.msg)) {
                        Toast.makeText(mContext, cdc.msg, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (flag == 1) {

                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(result);
                // A successful praise swaps the row's icon to the pressed image. It then tells the
                // listener with a new item labelled with the praise label, true and backPosition.
                if ("0".equals(dpdc.code)) {
                    mListShareData.get(position).setSharePicture(R.drawable.icon_new_zan_press);
                    mCommonAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        ShareItemDataClass sidc = new ShareItemDataClass();
                        sidc.setShareName("赞");
                        listener.onClick(sidc, true, backPosition);
                    }
                    // A non-empty point value opens the integral dialog with the server message,
                    // which defaults to a fixed success text. Otherwise a plain toast is shown.
                    if (!TextUtils.isEmpty(dpdc.data.point)) {
                        if (TextUtils.isEmpty(dpdc.msg)) {
                            dpdc.msg = "点赞成功";
                        }
                        UserIntegralSystem.getInstance().createCustomDialog(mContext.getLayoutInflater(), mContext, dpdc.msg, dpdc.data.point);
                    } else {
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    if (!TextUtils.isEmpty(dpdc.msg)) {
                        Toast.makeText(mContext, dpdc.msg, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, Configs.INTENT_ERROR,
                                Toast.LENGTH_SHORT).show();

                    }

                }

            } else if (flag == 2) {
                // Collect replies are parsed into CollectedDataClass, whose data field is a
                // boolean.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    // 成功收藏
                    if (cdc.data) {
                        valuecollect = "1";
                        shareDialogBean.isCollected = !shareDialogBean.isCollected;
                        if (shareDialogBean.isCollected) {
                            //收藏成功，改收藏条目图片
                            mListShareData.get(position).setSharePicture(R.drawable.share_soucang_yes);
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT)
                                    .show();
                            //收藏成功回调
                            if (isCollectedInterface != null)
                                isCollectedInterface.callBackIsCollected(true);
                            typecollect = "1";
                        } else {
                            mListShareData.get(position).setSharePicture(R.drawable.share_soucang_no);
                            Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT)
                                    .show();
                            //未收藏
                            if (isCollectedInterface != null)
                                isCollectedInterface.callBackIsCollected(false);
                            typecollect = "0";
                        }
                        mCommonAdapter.notifyDataSetChanged();
                        if (listener != null) {
                            ShareItemDataClass sidc = new ShareItemDataClass();
                            sidc.setShareName("收藏");
                            listener.onClick(sidc, true, backPosition);
                        }
                    } else {
                        // data false leaves the collected state unchanged and only shows an
                        // already-collected toast.
                        Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else if (("" + Configs.WANT_LOGIN_CODE).equals(cdc.code)) {


                    // The login code closes the dialog and opens LoginActivity. The bean and icons
                    // are left unchanged.
                    dismiss();
                    Intent intent = new Intent(mContext,
                            LoginActivity.class);
                    mContext.startActivity(intent);

                } else {
                    // Any other code marks the request as failed for the script and shows the
                    // server message.
                    valuecollect = "0";
                    BaseTools.getInstance().showToast(mContext, cdc.msg);
                }

                // Runs for every flag-2 reply when webView is set, including the login path. The
                // values are concatenated into script text, so a field that is still null appears
                // as null.
                if (webView != null) {
                    webView.loadUrl("javascript:cq_callBack_collect(" + valuecollect + "," + typecollect + ")");
                }
            }

        }
    }


    /**
     * 将举报条目设置成未选中
     */
    private void setReportSelectFalse() {
        // Clears the selected state of all eleven report items. It is called after a successful
        // report together with clearing mListrReportCode.
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }

    /**
     * Receives the item, a flag and a position. The night toggle passes false with the grid
     * position, and praise and collect successes pass true with backPosition.
     */
    public interface MyDialogListener {
        void onClick(ShareItemDataClass info, Boolean isNightStyle, int position);
    }

    /**
     * @return 获取分享标题
     */
    private String getShareTitle() {
        // Prefers the detail info's title when present and non-empty. Otherwise it uses the bean's
        // title, falling back to Configs.appName when that is empty.
        if (newBusinessDetailInfo != null && !TextUtils.isEmpty(newBusinessDetailInfo.getShareTitle())) {
            return TextUtils.isEmpty(newBusinessDetailInfo.getShareTitle()) ? Configs.appName : newBusinessDetailInfo.getShareTitle();
        } else {
            return TextUtils.isEmpty(shareDialogBean.getShareTitle()) ? Configs.appName : shareDialogBean.getShareTitle();
        }
    }

    /**
     * Returns the bean's link for the given platform. An empty link, or a platform outside the
     * five cases, falls back to shareUrl through BaseTools.emptyOrNot; for example, WEIXIN with an
     * empty getShareUrlWx yields shareUrl. A null bean gives an empty string.
     */
    private String getShareUrl(SHARE_MEDIA shareMedia) {
        if (shareDialogBean == null)
            return "";
        String shareUrl = "";
        switch (shareMedia) {
            case WEIXIN:
                shareUrl = shareDialogBean.getShareUrlWx();
                break;
            case WEIXIN_CIRCLE:
                shareUrl = shareDialogBean.getShareUrlWxMoments();
                break;
            case QQ:
                shareUrl = shareDialogBean.getShareUrlQQ();
                break;
            case QZONE:
                shareUrl = shareDialogBean.getShareUrlQzone();
                break;
            case SINA:
                shareUrl = shareDialogBean.getShareUrlWeibo();
                break;
        }

        return TextUtils.isEmpty(shareUrl) ? BaseTools.getInstance().emptyOrNot(shareDialogBean.shareUrl) : shareUrl;
    }

    /**
     * Detail info from the first constructor, read by getShareTitle. It stays null when the dialog
     * is built through the second constructor.
     */
    private NewBusinessDetail.NewBusinessDetailInfo newBusinessDetailInfo = null;
}
