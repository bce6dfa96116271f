/*
 * A top bar for web pages that handles back, close, title and the "more" menu. It inflates its own
 * layout and wires the click targets when it is built. setData then hands it the web view, the
 * current list item and the fragment, and intent parameters decide what is shown; setTopBarConfig,
 * setTitle and setThemeConfig can change it later. Tapping "more" picks menu entries from
 * communityId, the item's contextType or sourceType and flag, fills shareDialogBean from page
 * data, item fields or defaults, and opens the share dialog. Detail requests and setBusinessDetail
 * refresh the share fields and the praise and collect state.
 */
package com.teltavia.beibei.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.ValueCallback;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.ShareDialog;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.common.ActContainer;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.IsCollectedInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.webview.controller.X5Fragment;
import com.teltavia.beibei.webview.model.TopBarConfig;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.net.URL;
import java.net.URLConnection;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements IsCollectedInterface so that `this` can be passed to openShareDialog, which lets the
 * dialog report collect state back and reach the fragment's day/night switch.
 */
public class CommonTopBar extends LinearLayout implements View.OnClickListener, IsCollectedInterface {
    /**
     * An empty communityId selects the per-item menus and the getBusinessDetail endpoint. A
     * non-empty one selects the fixed four-entry menu and the info/getNewBusinessDetail endpoint.
     * setData overwrites any value set through setCommunityId.
     */
    private String communityId;
    private ImageView tv_main_search;
    private ImageView img_top_title;
    private CommonWebView commonWebView;
    private WebViewIntentParam mIntentParam;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private boolean mIsBackToMain;
    private LinearLayout ll_back;
    private TextView tv_close;
    private TextView tv_top_title;
    /**
     * Holds the text "icon" with an ImageSpan over all four characters, so tv_right draws the
     * more-icon bitmap instead of those letters. setData uses it as tv_right's default text.
     */
    private SpannableString spanString;
    private TextView tv_right;
    private Context context;
    /**
     * isCollected and isPraised are copied into shareDialogBean each time the dialog opens. The
     * detail callbacks and setBusinessDetail update both; callBackIsCollected updates isCollected.
     */
    public boolean isCollected;
    public boolean isPraised;
    private View view;
    private LinearLayout lltopbar;
    private RelativeLayout rl_parent;
    private ImageView iv_back;
    /**
     * Holds the last detail response. It is passed to getShareValue and stays null until a
     * callback or setBusinessDetail assigns it.
     */
    private InfomationDetailDataClass dc;
    /**
     * While flag holds its initial empty string, neither comparison in the sourceType "4" menu
     * branch matches, and names stays empty.
     */
    private String flag="";
    //设置了js成分享的数据标志
    private boolean isJsSetShareData;
    /**
     * Shared by the click path, both network callbacks, setBusinessDetail and setShareDialogBean,
     * which can replace the whole object.
     */
    private ShareDialogBean shareDialogBean = new ShareDialogBean();
    private X5Fragment x5fragment;

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /**
     * This is the constructor used for XML inflation. init runs at once, so every child view
     * exists before setData or setTopBarConfig touches it.
     */
    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // applied. addView at the end of init attaches the layout with this LinearLayout's default
        // layout params.
        view = LayoutInflater.from(context).inflate(R.layout.all_top, null);
        iv_back = view.findViewById(R.id.iv_back);
        lltopbar = view.findViewById(R.id.lltopbar);
        rl_parent = view.findViewById(R.id.rl_parent);
        ll_back = view.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_close = view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_top_title = view.findViewById(R.id.tv_top_title);
        tv_main_search = view.findViewById(R.id.tv_main_search);
        img_top_title = view.findViewById(R.id.img_top_title);
        tv_right = view.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_right.setText("");
        tv_main_search.setOnClickListener(this);
        // Builds the default more icon. The span runs from 0 to 4, which covers the whole "icon"
        // string, so none of the letters are drawn.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);
        ImageSpan imgSpan = new ImageSpan(getContext(), bmp);
        spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // tv_right and tv_main_search share one branch, so the text "more" button and the image
        // "more" button behave the same way.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.tv_close:
                // The activity is removed from ActContainer before it finishes, and it returns
                // RESULT_OK to its caller.
                ActContainer.getInstance().removeActivity((Activity) context);
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
                break;


            case R.id.tv_right:
            case R.id.tv_main_search:
                // When tv_right reads "完成" after trimming, the button acts as a done button and
                // finishes the activity. When tv_right shows spanString, its text is "icon", so
                // the menu opens instead.
                if (!TextUtils.isEmpty(tv_right.getText()) && tv_right.getText().toString().trim().equals("完成")) {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                    return;
                }

                // Starts as an empty array and stays empty when none of the branches below match.
                String[] names=new String[]{};
                //如果监听到不为空且为社区的图片则显示分享点赞分享菜单
                if (TextUtils.isEmpty(communityId)){
                    // The checks run in order, so contextType "5" wins even when sourceType also
                    // matches a later branch. For example, sourceType "19" with no contextType
                    // gives the five-entry menu ending in "收藏".
                    if (mNewListInfo != null && mNewListInfo.contextType != null && mNewListInfo.contextType.equals("5")) {
                        //社区图片
                        names = new String[]{"赞", "收藏", "举报"};
                    } else if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("4")) {
                        if ("MyShoot".equals(flag)){
                            names = new String[]{"赞", "举报"};
                        }else if ("我的随手拍".equals(flag)){
                            names = new String[]{"删除", "举报"};
                        }
                    } else if (mNewListInfo != null && mNewListInfo.sourceType != null && (mNewListInfo.sourceType.equals("2") || mNewListInfo.sourceType.equals("6")) && !TextUtils.isEmpty(communityId)) {
                        names = new String[]{"举报"};
                    } else if (mNewListInfo != null && mNewListInfo.sourceType != null && (mNewListInfo.sourceType.equals("1") || mNewListInfo.sourceType.equals("19"))) {
                        //1资讯 19网页 显示分享菜单
                        names = new String[]{"无图模式", "夜间模式", "字体设置", "举报", "收藏"};
                    }
                }else {
                    //集团需要的分享
                    names = new String[]{"无图模式", "夜间模式", "字体设置", "举报"};
                }

            // setShareDialogBean can store null, so a fresh bean is created before any field is
            // read.
            if (shareDialogBean==null){
                        shareDialogBean=new ShareDialogBean();
                }
                    // For advertising items, getData starts an asynchronous request. The dialog
                    // below still opens at once with whatever the bean holds; CallBack fills the
                    // bean later.
                    if (Configs.isAdver(mNewListInfo)) {
                        getData();
                    } else {
                            // The image is filled only when the bean has none. Order: item
                            // shareImgUrl, then the first comma-separated entry of imgs, then that
                            // of images, which overrides imgs, then Configs.shareImageUrl.
                            // Example: imgs "a.jpg,b.jpg" and images "c.jpg" give "c.jpg". This
                            // path reads mNewListInfo without a null check.
                            if (TextUtils.isEmpty(shareDialogBean.shareImageUrl)) {
                                if (!TextUtils.isEmpty(mNewListInfo.shareImgUrl)) {
                                    shareDialogBean.shareImageUrl = mNewListInfo.shareImgUrl;
                                } else {
                                    String imgs = "";
                                    //点赞分享取图片
                                    if (!TextUtils.isEmpty(mNewListInfo.imgs)) {
                                        if (!TextUtils.isEmpty(mNewListInfo.imgs)) {
                                            imgs = mNewListInfo.imgs.split(",")[0];
                                        }
                                        shareDialogBean.shareImageUrl = imgs;
                                    }
                                    //图片
                                    if (!TextUtils.isEmpty(mNewListInfo.images)) {
                                        if (!TextUtils.isEmpty(mNewListInfo.images)) {
                                            imgs = mNewListInfo.images.split(",")[0];
                                        }
                                        shareDialogBean.shareImageUrl = imgs;
                                    }

                                    if (TextUtils.isEmpty(shareDialogBean.shareImageUrl)) {
                                        shareDialogBean.shareImageUrl = Configs.shareImageUrl;
                                    }
                                }
                            }
                            // Each field is filled only when it is empty, so values set by the
                            // page or by a detail callback survive. The title prefers shareTitle
                            // and falls back to title.
                            if (TextUtils.isEmpty(shareDialogBean.shareTitle)) {
                                shareDialogBean.shareTitle = !TextUtils.isEmpty(mNewListInfo.shareTitle) ? mNewListInfo.shareTitle : mNewListInfo.title;
                            }
                            if (TextUtils.isEmpty(shareDialogBean.shareUrl)) {
                                shareDialogBean.shareUrl = mNewListInfo.shareUrl;
                            }
                            if (TextUtils.isEmpty(shareDialogBean.shareDescription)) {
                                shareDialogBean.shareDescription = mNewListInfo.synopsis;
                            }
                    }
                    // newsId and sourceType are filled for advertising and non-advertising items
                    // alike.
                    if (TextUtils.isEmpty(shareDialogBean.newsId)) {
                        shareDialogBean.newsId = mNewListInfo.id;
                    }
                    if (TextUtils.isEmpty(shareDialogBean.sourceType)) {
                        shareDialogBean.sourceType = mNewListInfo.sourceType;
                    }
                // The latest praise, collect and community values are copied on every open, so the
                // dialog reflects the most recent response.
                shareDialogBean.isPraised= isPraised;
                shareDialogBean.isCollected= isCollected;
                shareDialogBean.communityId = communityId;
                    // dc may still be null here if no detail has arrived yet.
                    if (!isJsSetShareData){
                        BaseTools.getInstance().getShareValue(names,dc,mNewListInfo,shareDialogBean);
                    }
                    // Needs commonWebView from setData. shareListener receives the item clicks,
                    // and `this` receives collect and day/night calls.
                    BaseTools.getInstance().openShareDialog((Activity) context, commonWebView.getWebview(), names, shareDialogBean, shareListener, 0, null,commonWebView,this);
                break;
        }
    }

    /**
     * Checks run in this order. A back-to-main flag restarts the main screen. Type "99" hands back
     * to the page. Otherwise the page is asked whether it defines appReturn before history
     * navigation or finishing.
     */
    public void onBackPressed() {
        if (mIsBackToMain) {
            // The intent carries no flags. The current activity finishes after starting the main
            // screen and then runs a slide transition.
            Intent intent = new Intent(context, MainActicityBottomMenu.class);
            context.startActivity(intent);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // For type "99" pages, the page's appReturn handles back. Without a network
            // connection, the activity is removed and finished directly instead.
            if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getType()) && mNewListInfo.getType().trim().equals("99")) {
                if (!BaseTools.getInstance().isNetworkOK(context)) {
                    ActContainer.getInstance().removeActivity((Activity) context);
                    ((Activity) context).finish();
                    return;
                }
                commonWebView.loadUrl("javascript:appReturn();");
            } else {

                if (commonWebView != null && commonWebView.canGoBack()) {
                    // evaluateJavascript delivers the expression's value as a string, "true" when
                    // appReturn is a function. An empty result returns early, so the tap then does
                    // nothing.
                    commonWebView.getWebview().evaluateJavascript("javascript:typeof appReturn =='function'", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            if (value.equals("true")) {
                                //h5有自定义返回事件
                                commonWebView.loadUrl("javascript:appReturn()");
                            } else {
                                // After stepping back in history, the close button is shown so the
                                // user can leave the whole page stack in one tap.
                                commonWebView.goBack();
                                tv_close.setVisibility(VISIBLE);
                            }
                        }
                    });
                } else {
                    // With no history left and no appReturn, the close button is hidden, the web
                    // view is paused, and the activity is removed and finished with RESULT_OK.
                    // This branch calls commonWebView without a null check.
                    commonWebView.getWebview().evaluateJavascript("javascript:typeof appReturn =='function'", new ValueCallback<String>() {
                        @Override

                        public void onReceiveValue(String value) {
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            if (value.equals("true")) {
                                //h5有自定义返回事件
                                commonWebView.loadUrl("javascript:appReturn()");
                            } else {
                                // This finds the same view as tv_close, because init adds the
                                // inflated layout as this view's child.
                                findViewById(R.id.tv_close).setVisibility(INVISIBLE);
                                commonWebView.onPause();
                                ActContainer.getInstance().removeActivity((Activity) context);
                                ((Activity) context).setResult(Activity.RESULT_OK);
                                ((Activity) context).finish();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Marks the bean as page-supplied, so later clicks skip getShareValue and keep its fields.
     */
    public void setShareDialogBean(ShareDialogBean shareDialogBean) {
        this.shareDialogBean = shareDialogBean;
        isJsSetShareData = true;
    }
    /**
     * Unboxing the Boolean throws a NullPointerException when null is passed.
     */
    public void setCollect(Boolean collected) {
        this.isCollected = collected;
    }


    /**
     * The three references are stored before the null check, so they are kept even when
     * mIntentParam is null; in that case no visibility changes happen. Later steps override
     * earlier ones. For example, getHideTopMore false plus a non-zero getMoreDrawable leaves
     * tv_right visible with empty text and tv_main_search visible with that drawable.
     */
    public void setData(WebViewIntentParam mIntentParam, CommonWebView commonWebView, NewListItemDataClass.NewListInfo mNewListInfo, X5Fragment x5fragment) {
        this.commonWebView = commonWebView;
        this.mNewListInfo = mNewListInfo;
        this. x5fragment = x5fragment;
        //网页顶部的返回和更多按钮
        this.mIntentParam = mIntentParam;
        if (this.mIntentParam == null) {
            return;
        }
        mIsBackToMain = this.mIntentParam.getBackMenu();
        communityId = mIntentParam.communityId;
        if (!TextUtils.isEmpty(this.mIntentParam.getTitleTop())) {
            tv_top_title.setText(this.mIntentParam.getTitleTop());
        }

        //show hide more
        if (!this.mIntentParam.getHideTopMore()) {
            tv_right.setVisibility(VISIBLE);
            tv_main_search.setVisibility(INVISIBLE);
        } else {
            tv_right.setVisibility(INVISIBLE);
            tv_main_search.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(this.mIntentParam.getTopMoreText())) {
            tv_right.setText(this.mIntentParam.getTopMoreText());
        } else {
            // Without custom text, tv_right shows the more icon built in init.
            tv_right.setText(spanString);
        }

        // Only "0" shows the close button. Any other value leaves it as the layout or a later back
        // action sets it.
        if (this.mIntentParam.getIsHideClose() != null && this.mIntentParam.getIsHideClose().trim().equals("0")) {
            tv_close.setVisibility(VISIBLE);
        }

        // x5fragment must be non-null and attached to an activity here. Any "source" extra
        // switches to the image more button, and the value "finish" hides both more controls.
        if (x5fragment.getActivity().getIntent().hasExtra("source")) {
            tv_main_search.setVisibility(VISIBLE);
            tv_main_search.setImageResource(R.drawable.icon_more_black);
            tv_right.setText("");
            if (x5fragment.getActivity().getIntent().getStringExtra("source").equals("finish")) {
                tv_main_search.setVisibility(INVISIBLE);
                tv_right.setVisibility(INVISIBLE);
            }
        }
        // A non-zero drawable id replaces the image button's icon and clears tv_right's text,
        // including any custom text set above.
        if (this.mIntentParam.getMoreDrawable() != 0) {
            tv_main_search.setVisibility(VISIBLE);
            tv_main_search.setImageResource(this.mIntentParam.getMoreDrawable());
            tv_right.setText("");
        }

    }

    public void setTitle(String title) {
        if (title.trim().startsWith("http") || title.trim().startsWith("https")) {
            tv_top_title.setVisibility(INVISIBLE);
            img_top_title.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(title, img_top_title);
        } else {
            tv_top_title.setVisibility(VISIBLE);
            img_top_title.setVisibility(INVISIBLE);
            tv_top_title.setText(title);
        }
    }


    /**
     * Each flag acts only on "0" or "1"; any other value leaves that part unchanged, and a null
     * flag throws on trim. A fresh WebViewIntentParam carries just the hideTop choice to
     * onRefreshHeight, so an unmatched isShowTop passes that class's default.
     */
    public void setTopBarConfig(TopBarConfig topBarConfig) {
        WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
        if (topBarConfig.getIsShowTop().trim().equals("0")) {
            setVisibility(GONE);
            webViewIntentParam.setHideTop(true);
        } else if (topBarConfig.getIsShowTop().trim().equals("1")) {
            setVisibility(VISIBLE);
            webViewIntentParam.setHideTop(false);
        }
        if (topBarConfig.getIsShowBackBtn().trim().equals("0")) {
            ll_back.setVisibility(INVISIBLE);
        } else if (topBarConfig.getIsShowBackBtn().trim().equals("1")) {
            ll_back.setVisibility(VISIBLE);
        }
        if (commonWebView != null) {
            commonWebView.onRefreshHeight(webViewIntentParam);
        }

        // Unlike setTitle, this value is not trimmed before the URL check, so a leading space
        // makes a URL show as plain text.
        if (topBarConfig.getIsShowTitle() != null) {
            if (topBarConfig.getIsShowTitle().startsWith("http") || topBarConfig.getIsShowTitle().startsWith("https")) {
                tv_top_title.setVisibility(INVISIBLE);
                img_top_title.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(topBarConfig.getIsShowTitle(), img_top_title);

            } else {
                img_top_title.setVisibility(INVISIBLE);
                tv_top_title.setVisibility(VISIBLE);
                tv_top_title.setText(topBarConfig.getIsShowTitle());

            }
        }

        // "1" shows the text button and hides the image button. "0" hides only the text button.
        if (topBarConfig.getIsShowMoreBtn().trim().equals("0")) {
            tv_right.setVisibility(INVISIBLE);

        } else if (topBarConfig.getIsShowMoreBtn().trim().equals("1")) {
            tv_right.setVisibility(VISIBLE);
            tv_main_search.setVisibility(INVISIBLE);
        }

    }

    /**
     * Converts HTML to styled text. Each img tag starts a background download and immediately gets
     * a placeholder drawable.
     */
    private Spanned getSpanned(String content) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                new AsyncTask<String, Float, Drawable>() {
                    @Override
                    protected Drawable doInBackground(String... params) {
                        try {
                            URL url = new URL(params[0]);

                            URLConnection conn = url.openConnection();

                            // The connect timeout is in milliseconds, so 50000 allows 50 seconds
                            // to connect. Any failure prints the stack trace and yields null.
                            conn.setConnectTimeout(50000);

                            Drawable drawable = Drawable.createFromStream(conn.getInputStream(), "");
                            // An ImageSpan draws within its drawable's bounds, so without
                            // setBounds the image would have zero size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            return drawable;

                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(Drawable result) {
                    }
                }.execute(source);

                // The placeholder is what fromHtml receives for every image, sized to its own
                // intrinsic width and height.
                BitmapDrawable defaultDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.icon_default4x3));
                defaultDrawable.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
                return defaultDrawable;
            }
        };

        return Html.fromHtml(content, imgGetter, null);
    }

    /**
     * Posts a detail request whose response is handled by CallBack. A missing user, or a user
     * without a session or token, sends empty strings. sourceId is informationId for advertising
     * items, id for sourceType "1", and informationId otherwise. Nothing is sent when sourceType
     * is empty.
     */
    public void getData() {
        UserClass uc=Configs.getUserInfo();
        String url = "";
        if (TextUtils.isEmpty(communityId)) {
            url = Net.URL + "getBusinessDetail.html";
        } else {
            url = Net.URL + "info/getNewBusinessDetail.html";
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else {
            params.addBodyParameter("sessionId", uc.getSessionId()==null?"":uc.getSessionId());
            params.addBodyParameter("token", uc.getToken()==null?"":uc.getToken());
        }

        if (Configs.isAdver(mNewListInfo)) {
            params.addBodyParameter("sourceId", mNewListInfo.informationId);
        } else {
            if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {//1为data资讯对象
                params.addBodyParameter("sourceId", mNewListInfo.getId());
            } else {
                params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
            }
        }
        params.addBodyParameter("v", "1");
        // communityId is sent only when set, matching the endpoint chosen above.
        if (!TextUtils.isEmpty(communityId))
        params.addBodyParameter("communityId", communityId);


        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        if (mNewListInfo.sourceType != null && !TextUtils.isEmpty(mNewListInfo.sourceType)) {
            RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
            x.http().post(params1, new CallBack());
        }
    }

    @Override
    public void callBackIsCollected(Boolean criterion) {
        isCollected = criterion;
    }

    @Override
    public void callBackIsPraised(Boolean criterion) {

    }

    /**
     * Forwards the day/night switch to the fragment, and does nothing when setData supplied no
     * fragment.
     */
    @Override
    public void settinglldaynighmode() {
        if (x5fragment!=null){
            x5fragment.settinglldaynighmode();
        }
    }

    /**
     * A "赞" click with changed set marks the item as praised; this listener never clears it. Any
     * other name containing "间", such as "夜间模式", toggles day/night mode on the fragment.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass sidc, Boolean changed, int _drawable) {
            if ("赞".equals(sidc.getShareName())) {
                if (changed) {
                    mNewListInfo.isPraised="1";
                }
            } else if (!TextUtils.isEmpty(sidc.getShareName()) && sidc.getShareName().contains("间")&&x5fragment!=null) {
                x5fragment.setLldaynighmode();//分享修改dom
            }
        }

    };
    /**
     * Builds the same kind of menu as the click path, with some differences: sourceType "19" gets
     * no menu, the last entry reads "加入收藏", and the image fallback skips imgs and images.
     * getShareValue runs only when the bean is null, regardless of isJsSetShareData.
     */
    private void showShareDialog() {
        String[] names = new String[]{};
//如果监听到不为空且为社区的图片则显示分享点赞分享菜单
        if (TextUtils.isEmpty(communityId)) {
            if (mNewListInfo != null && mNewListInfo.contextType != null && mNewListInfo.contextType.equals("5")) {
                //社区图片
                names = new String[]{"赞", "收藏", "举报"};
            } else if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("4")) {
                if ("MyShoot".equals(flag)){
                    names = new String[]{"赞", "举报"};
                }else if ("我的随手拍".equals(flag)){
                    names = new String[]{"删除", "举报"};
                }
            } else if (mNewListInfo != null && mNewListInfo.sourceType != null && (mNewListInfo.sourceType.equals("2") || mNewListInfo.sourceType.equals("6")) && !TextUtils.isEmpty(communityId)) {
                names = new String[]{"举报"};
            } else if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("1")) {
                //1资讯 显示分享菜单
                names = new String[]{"无图模式", "夜间模式", "字体设置","举报", "加入收藏"};
            }
        } else {
            names = new String[]{"无图模式", "夜间模式", "字体设置", "举报"};
        }
//如果未获取到分享数据，则使用默认分享数据
        if (shareDialogBean == null) {
            BaseTools.getInstance().getShareValue(names,null,mNewListInfo,shareDialogBean);
        }

        if (Configs.isAdver(mNewListInfo)) {
            getData();
        } else {
                if (TextUtils.isEmpty(shareDialogBean.shareImageUrl)) {
                    shareDialogBean.shareImageUrl = !TextUtils.isEmpty(mNewListInfo.shareImgUrl)?mNewListInfo.shareImgUrl:Configs.shareImageUrl;
                }
                if (TextUtils.isEmpty(shareDialogBean.shareTitle)) {
                    shareDialogBean.shareTitle = !TextUtils.isEmpty(mNewListInfo.shareTitle)?mNewListInfo.shareTitle:mNewListInfo.title;
                }
                if (TextUtils.isEmpty(shareDialogBean.shareUrl)) {
                    shareDialogBean.shareUrl = mNewListInfo.shareUrl;
                }
                if (TextUtils.isEmpty(shareDialogBean.shareDescription)) {
                    shareDialogBean.shareDescription = mNewListInfo.synopsis;
                }
        }
        if (TextUtils.isEmpty(shareDialogBean.newsId)) {
            shareDialogBean.newsId = mNewListInfo.id;
        }
        if (TextUtils.isEmpty(shareDialogBean.sourceType)) {
            shareDialogBean.sourceType = mNewListInfo.sourceType;
        }
        shareDialogBean.isPraised= isPraised;
        shareDialogBean.isCollected= isCollected;
        shareDialogBean.communityId = communityId;
        BaseTools.getInstance().openShareDialog((Activity) context, commonWebView.getWebview(), names, shareDialogBean, shareListener, 0, null,commonWebView,this);
    }

    /**
     * The host must forward its permission result here for the toasts to appear. Only the first
     * grant is checked, and an empty result array counts as denied.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //读写内存权限打开
                    BaseTools.getInstance().showToast(context, "授权成功");
                } else {
                    //读写内存权限禁止
                    BaseTools.getInstance().showToast(context, "授权失败");
                }
                return;
            }
        }
    }


    /**
     * Parses the response into dc. With no data section it returns and leaves the bean alone.
     * Otherwise it copies every share field unconditionally, so empty server values replace
     * existing ones. The other callback methods do nothing, so a failed request leaves the bean
     * unchanged.
     */
    public class CallBack extends MainCallBack {


        @Override
        public void onMySuccess(String result) {
            dc = new InfomationDetailDataClass();
            dc.getDataClassFromStr(result);
            if (dc.data == null) {
                return;
            }

            shareDialogBean.shareImageUrl = dc.data.shareImgUrl;
            shareDialogBean.shareUrlQQ = dc.data. shareUrlQQ;
            shareDialogBean.shareUrlQzone = dc.data. shareUrlQzone;
            shareDialogBean.shareUrlWx = dc.data. shareUrlWx;
            shareDialogBean.shareUrlWxMoments = dc.data. shareUrlWxMoments;
            shareDialogBean.shareUrlWeibo = dc.data. shareUrlWeibo;
            shareDialogBean.shareTitle = dc.data. shareTitle;
            shareDialogBean.shareDescription = dc.data. shareDescription;
            // If setPriseCount throws, for example on a null item, isCollected and isPraised keep
            // their old values. The bean fields written above stay changed.
            try {
                if (dc != null && dc.data != null ) {
                    mNewListInfo.setPriseCount(dc.data.praiseCount);
                    isCollected = dc.data.isCollected;
                    isPraised = dc.data.isPraised;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {
        }


        @Override
        public void onWaiting() {
        }


    }
    /**
     * Same request as getData, except it always uses getBusinessDetail and never sends
     * communityId. The response goes to ShareDataCallBack, which merges fields instead of
     * overwriting them.
     */
    public void getShareData() {
        UserClass uc=Configs.getUserInfo();
        String url = "";
        url = Net.URL + "getBusinessDetail.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else {
            params.addBodyParameter("sessionId", uc.getSessionId()==null?"":uc.getSessionId());
            params.addBodyParameter("token", uc.getToken()==null?"":uc.getToken());
        }

        if (Configs.isAdver(mNewListInfo)) {
            params.addBodyParameter("sourceId", mNewListInfo.informationId);
        } else {
            if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {//1为data资讯对象
                params.addBodyParameter("sourceId", mNewListInfo.getId());
            } else {
                params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
            }
        }
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        if (mNewListInfo.sourceType != null && !TextUtils.isEmpty(mNewListInfo.sourceType)) {
            RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
            x.http().post(params1, new ShareDataCallBack());
        }
    }

    /**
     * Merges the response into the bean: only non-empty server values replace the bean's share
     * fields. Without a server image, the image falls back to the item's fields in the click
     * path's order, and this fallback replaces any image already in the bean.
     */
    public class ShareDataCallBack extends MainCallBack {


        @Override
        public void onMySuccess(String result) {
            dc = new InfomationDetailDataClass();
            dc.getDataClassFromStr(result);
            if (dc.data == null) {
                return;
            }

            if (!TextUtils.isEmpty(dc.data.shareImgUrl)) {
                // Both image fields receive the server URL, so either one the dialog reads is
                // current.
                shareDialogBean.shareImgUrl = dc.data.shareImgUrl;
                shareDialogBean.shareImageUrl = dc.data.shareImgUrl;
            } else {
                if (mNewListInfo != null) {
                    if (!TextUtils.isEmpty(mNewListInfo.shareImgUrl)) {
                        shareDialogBean.shareImageUrl = mNewListInfo.shareImgUrl;
                    } else {
                        String imgs = "";
                        //点赞分享取图片
                        if (!TextUtils.isEmpty(mNewListInfo.imgs)) {
                            if (!TextUtils.isEmpty(mNewListInfo.imgs)) {
                                imgs = mNewListInfo.imgs.split(",")[0];
                            }
                            shareDialogBean.shareImageUrl = imgs;
                        }
                        //图片
                        if (!TextUtils.isEmpty(mNewListInfo.images)) {
                            if (!TextUtils.isEmpty(mNewListInfo.images)) {
                                imgs = mNewListInfo.images.split(",")[0];
                            }
                            shareDialogBean.shareImageUrl = imgs;
                        }

                        if (TextUtils.isEmpty(shareDialogBean.shareImageUrl)) {
                            shareDialogBean.shareImageUrl = Configs.shareImageUrl;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(dc.data.shareDescription)) {
                shareDialogBean.shareDescription = dc.data.shareDescription;
            }
            if (!TextUtils.isEmpty(dc.data.shareTitle)) {
                shareDialogBean.shareTitle = dc.data.shareTitle;
            }
            if (!TextUtils.isEmpty(dc.data.shareUrlQQ)) {
                shareDialogBean.shareUrlQQ = dc.data.shareUrlQQ;
            }
            if (!TextUtils.isEmpty(dc.data.shareUrlQzone)) {
                shareDialogBean.shareUrlQzone = dc.data.shareUrlQzone;
            }
            if (!TextUtils.isEmpty(dc.data.shareUrlWx)) {
                shareDialogBean.shareUrlWx = dc.data.shareUrlWx;
            }
            if (!TextUtils.isEmpty(dc.data.shareUrlWxMoments)) {
                shareDialogBean.shareUrlWxMoments = dc.data.shareUrlWxMoments;
            }
            if (!TextUtils.isEmpty(dc.data.shareUrlWeibo)) {
                shareDialogBean.shareUrlWeibo = dc.data.shareUrlWeibo;
            }
            // As in CallBack, a throw from setPriseCount leaves the collect and praise flags
            // unchanged.
            try {

                if (dc.data != null ) {
                    mNewListInfo.setPriseCount(dc.data.praiseCount);
                    isCollected = dc.data.isCollected;
                    isPraised = dc.data.isPraised;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {
        }


        @Override
        public void onWaiting() {
        }


    }

    /**
     * Stores a detail loaded elsewhere. For advertising items it copies all share fields into the
     * bean, the same way CallBack does. The item and flags update follows, with any exception
     * printed.
     */
    public void setBusinessDetail(InfomationDetailDataClass dc) {
        this.dc=dc;
        if (Configs.isAdver(mNewListInfo)){
            shareDialogBean.shareImageUrl = dc.data.shareImgUrl;
            shareDialogBean.shareUrlQQ = dc.data. shareUrlQQ;
            shareDialogBean.shareUrlQzone = dc.data. shareUrlQzone;
            shareDialogBean.shareUrlWx = dc.data. shareUrlWx;
            shareDialogBean.shareUrlWxMoments = dc.data. shareUrlWxMoments;
            shareDialogBean.shareUrlWeibo = dc.data. shareUrlWeibo;
            shareDialogBean.shareTitle = dc.data. shareTitle;
            shareDialogBean.shareDescription = dc.data. shareDescription;
        }
        try {
            if (dc != null && dc.data != null ) {
                mNewListInfo.setPriseCount(dc.data.praiseCount);
                isCollected = dc.data.isCollected;
                isPraised = dc.data.isPraised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When themeConfig is true, each visible part switches to light-on-black styling, and
     * otherwise to black-on-white.
     */
    boolean isBlackTheme=false;
    public void setThemeConfig(boolean themeConfig) {
        this.isBlackTheme=themeConfig;
        if (themeConfig){
            rl_parent.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
            iv_back.setImageResource(R.drawable.icon_back_white_a);
            tv_close.setTextColor(ContextCompat.getColor(context,R.color.white));
            tv_top_title.setTextColor(ContextCompat.getColor(context,R.color.white));
            tv_main_search.setImageResource(R.drawable.icon_more_mall_share);
            tv_right.setTextColor(ContextCompat.getColor(context,R.color.white));
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
            ImageSpan imgSpan = new ImageSpan(getContext(), bmp);
            SpannableString spanString = new SpannableString("icon");
            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both branches reset tv_right to a fresh icon span, replacing any custom text or
            // empty text that setData set. The local spanString shadows the field, so setData
            // still uses the black icon built in init.
            tv_right.setText(spanString);
        }else {
            rl_parent.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            iv_back.setImageResource(R.drawable.icon_top_back_black);
            tv_close.setTextColor(ContextCompat.getColor(context,R.color.black));
            tv_top_title.setTextColor(ContextCompat.getColor(context,R.color.black));
            tv_main_search.setImageResource(R.drawable.iconc_sharecomunent);//更多按钮
            tv_right.setTextColor(ContextCompat.getColor(context,R.color.black));
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);//更多菜单
            ImageSpan imgSpan = new ImageSpan(getContext(), bmp);
            SpannableString spanString = new SpannableString("icon");
            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_right.setText(spanString);
        }

    }
}
