/*
 * Shows the user's comments on two swipeable pages, one for comments the user sent and one for
 * comments the user received, and lets the user delete a sent comment or reply to a received one.
 * Both lists are filled by getData, whose POST is answered by the shared callBack class; its flag
 * picks the branch: 1 and 2 append a page to data1 or data2 and remember the last replyId for the
 * next load, 3 removes a deleted row, and 4 finishes a posted reply. The two BaseAdapter
 * subclasses read data1 and data2 directly, so each change to a list is followed by
 * notifyDataSetChanged. Replying goes through a shared panel: the reply button stores the target
 * in item and itemindex, onClick collects text, an optional image, a location and anonymity, and
 * dealPicture passes them to the upload helper. A ViewPager listener moves a half-width indicator
 * line and reloads the selected page from its start.
 */
package com.teltavia.beibei.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.basecomponet.config.ConfigsKt;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BigPicActivity2;
import com.teltavia.beibei.adapter.ViewPageAdapter;
import com.teltavia.beibei.bean.response.AllBackData;
import com.teltavia.beibei.bean.response.CommentItem;
import com.teltavia.beibei.bean.response.MyCommentsResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.Options;
import com.teltavia.beibei.util.UploadAliYunForCommentUtil;
import com.teltavia.beibei.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的评论页面，分页导航条
 */

public class MyCommentActivity extends BaseActivity implements OnClickListener {

    private ViewPager viewPager;
    private ViewPageAdapter viewPageAdapter;
    private FragmentActivity activity;
    private TextView tv_title1, tv_title2;
    /**
     * page1 and page2 are inflated in initViewPager and must exist before initView looks up the
     * list views inside them.
     */
    private View page1, page2, page3;
    private XListView xlistview1, xlistview2;
    private MyPage1ListAdapter page1adapter;
    private MyPage2ListAdapter page2adapter;
    /**
     * data1 backs the sent-comments page and data2 the received-comments page; the adapters hold
     * no copies, so every change here must be followed by notifyDataSetChanged on the matching
     * adapter.
     */
    private ArrayList<CommentItem> data1 = new ArrayList<CommentItem>();
    private ArrayList<CommentItem> data2 = new ArrayList<CommentItem>();
    private TextView tv_title;
    /**
     * Used both to size the indicator line to half the screen and to turn page scroll offsets into
     * line positions.
     */
    private int screen_width; // 滑块初始化一个屏幕分辨率
    private ImageView steta_line; // 移动的线
    /**
     * True for every ViewPager scroll state except idle; it gates moving the indicator while the
     * pager reports position 1.
     */
    private boolean isScrolling;
    // 分页用的最后一条评论id
    private String lastIdPage1 = "", lastIdPage2 = "";
    /**
     * Target of the next reply. The reply button on the received page sets it, and the page-1 load
     * loop also assigns it to each loaded item; dealPicture reads sourceId, sourceType, replyId,
     * passiveReplyName and userId from whatever was assigned last.
     */
    private CommentItem item;
    /**
     * mCamerPath and mCamerPathToServer hold the local path of the taken or picked image; every
     * branch below sets them together and clears them together to "".
     */
    private String mCamerPath;
    /**
     * Path handed to the upload helper; dealPicture copies mCamerPathToServer into it only when an
     * image is pending.
     */
    private String uploadPictureStr;
    private String mCamerPathToServer;
    private ArrayList<String> mListPictureAdd;
    private ArrayList<String> mListLocation;
    /**
     * Request code for the location picker; onActivityResult only reads the result when the code
     * matches.
     */
    private static final int GETLOCATION = 1000; // 获取位置返回值
    @ID(value = "rlcommentview")                     //提交评论的总控制界面rl
    private RelativeLayout rlcommentview;
    @ID(value = "comment_bg")
    private RelativeLayout tokenParams;
    @ID(value = "btsendcomment")                          //发布评论的按钮
    private Button btsendcomment;
    /**
     * Index in data2 of the received comment being answered; it is passed as the position of the
     * flag-4 callback.
     */
    private int itemindex;                            //当前item的位置
    @ID(value = "etinputcommont")                         //输入评论的edittext控件
    private EditText etinputcommont;
    @ID(value = "ivAddCommentPic")                        //展示点击相册获取的图片
    private ImageView ivAddCommentPic;
    @ID(value = "ivCommentCamera")                        //第一个图标，拍摄照片
    private ImageView ivCommentCamera;
    @ID(value = "ivCommentGallery")                       //第二个图标，从相册获取图片
    private ImageView ivCommentGallery;
    @ID(value = "cbwhetheranonymous")                            //评论的时候是否需要匿名
    private CheckBox cbwhetheranonymous;
    @ID(value = "llAddCommentPic")
    private LinearLayout llAddCommentPic;
    @ID(value = "tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    @ID(value = "lldellocation")
    private LinearLayout lldellocation;
    @ID(value = "llplaceposition")
    private LinearLayout llplaceposition;
    @ID(value = "tvcommentcancel")
    private TextView tvcommentcancel;
    @ID(value = "tvplaceposition")
    private TextView tvplaceposition;
    @ID(value = "ivlocation")
    private ImageView ivlocation;
    @ID(value = "llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 权限申请的请求码
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;
    /**
     * These request codes only select a branch in onRequestPermissionsResult, where all three
     * branches show the same two toasts.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    private static final int CAMER_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.my_comment_act);
        // Created before any gallery callback can run; that callback also re-creates it if it is
        // ever null.
        mListPictureAdd = new ArrayList<>();
        tvDeleteCommentPic.setOnClickListener(this);
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);

        llplaceposition.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        mListLocation = new ArrayList<>();

        // Clicks on the panel itself reach onClick, where a tap on the backdrop discards the draft
        // and hides the panel.
        rlcommentview.setOnClickListener(this);
        // Order matters: initViewPager inflates page1 and page2, initView finds the list views
        // inside them and creates the adapters, and initRefresh needs both the list views and the
        // adapters.
        initViewPager();
        initView();
        initRefresh();
        // Footers stay hidden until a load-more gesture shows them; onFinished hides them again
        // after each request.
        xlistview1.mFooterView.hide();
        xlistview2.mFooterView.hide();

        // Only the sent page is loaded at start; the received page is first loaded when it becomes
        // selected.
        getData(1, "");
    }

    //刷新load

    private void initRefresh(){
        // Resets any refresh or load-more state and enables both pull gestures before the listener
        // is attached.
        xlistview1.stopLoadMore();
        xlistview1.stopRefresh();
        xlistview1.setPullLoadEnable(true);
        xlistview1.setPullRefreshEnable(true);
        xlistview1.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and redrawn before the request so old rows vanish at once.
                // lastIdPage1 is reset after the call, but the reply is handled later, so by then
                // it is "" and an empty answer gives the no-data toast rather than the
                // no-more-data one.
                data1.clear();
                page1adapter.notifyDataSetChanged();
                getData(1, "");
                lastIdPage1 = "";
            }

            @Override
            public void onLoadMore() {
                // Continues after the last loaded comment: if the previous page ended with replyId
                // 20, lastIdPage1 is "20" and the server gets lastReplyId=20.
                getData(1, lastIdPage1);
            }
        });
        xlistview2.stopLoadMore();
        xlistview2.stopRefresh();
        xlistview2.setPullLoadEnable(true);
        xlistview2.setPullRefreshEnable(true);
        xlistview2.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Same refresh rule as page 1, applied to data2 and lastIdPage2.
                data2.clear();
                page2adapter.notifyDataSetChanged();
                getData(2, "");
                lastIdPage2 = "";
            }

            @Override
            public void onLoadMore() {
                // Load more on the received page, keyed by the replyId of the last received
                // comment loaded.
                getData(2, lastIdPage2);
            }
        });
    }


    // 初始化控件
    private void initView() {
        // The comment_bg layout starts hidden; nothing else in this class makes it visible again.
        tokenParams.setVisibility(View.GONE);
        tvcommentcancel.setOnClickListener(this);
        btsendcomment.setOnClickListener(this);
        // The back arrow closes the screen with a slide-left/slide-right transition.
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });

        // 顶部标题栏
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("我的评论");

        // 引用子页面
        xlistview1 = (XListView) page1.findViewById(R.id.xlistview1);
        xlistview2 = (XListView) page2.findViewById(R.id.xlistview2);
        // adapter添加
        page1adapter = new MyPage1ListAdapter(activity);
        page2adapter = new MyPage2ListAdapter(activity);
        xlistview1.setAdapter(page1adapter);
        xlistview2.setAdapter(page2adapter);
    }

    // viewpager初始化
    private void initViewPager() {
        // 导航条初始化滑块start
        // 获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width in pixels, the basis for all indicator sizes and offsets below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕分辨率宽
        screen_width = dm.widthPixels;
        // 导航条初始化滑块end
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        // Title 1 starts selected to match the ViewPager, which opens on item 0.
        tv_title1.setSelected(true);
        tv_title2.setSelected(false);
        tv_title1.setText("发出的评论");
        tv_title2.setText("收到的评论");

        // tv监听
        tv_title1.setOnClickListener(pageListener);
        tv_title2.setOnClickListener(pageListener);

        // imgview滑块动画线条start
        steta_line = (ImageView) findViewById(R.id.state_line);
        // The indicator line is half the screen wide, one tab each, and 4 pixels tall; on a
        // 1080-pixel screen it is 540 pixels wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screen_width / 2, 4);
        steta_line.setLayoutParams(params);
        // Both expressions give half the width, e.g. 540 for a 1080-pixel screen.
        left1 = screen_width / 2;
        left2 = screen_width * 1 / 2;
        // imgview滑块动画线条end

        // 导航条监听
        viewList = new ArrayList<View>();
        // List order fixes the page indexes: 0 is the sent page and 1 the received page, which
        // onPageSelected and pageListener both rely on.
        viewList.add(getviewPage1());
        viewList.add(getviewPage2());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPageAdapter = new ViewPageAdapter(viewList);
        viewPager.setAdapter(viewPageAdapter);
        // Returning false leaves the touch unconsumed, so the ViewPager still handles swipes
        // itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Each time a page becomes selected, its list is cleared and requested again from
                // the start with an empty lastReplyId; the stored lastIdPage value is not reset
                // here.
                try {
                    if (arg0 == 0) {
                        // setX is used only when SDK_INT is above 11; on older systems selecting
                        // page 0 hides the indicator instead.
                        if (Build.VERSION.SDK_INT > 11) // 大于android3.0系统
                        {
                            steta_line.setX(0.0F);
                        } else {
                            steta_line.setVisibility(View.INVISIBLE);
                        }
                        tv_title1.setSelected(true);
                        tv_title2.setSelected(false);
                        data1.clear();
                        page1adapter.notifyDataSetChanged();
                        getData(1, "");
                    } else if (arg0 == 1) {
                        if (Build.VERSION.SDK_INT > 11) // 大于android3.0系统
                        {
                            steta_line.setX(1.0F);
                        }
                        tv_title1.setSelected(false);
                        tv_title2.setSelected(true);
                        data2.clear();
                        page2adapter.notifyDataSetChanged();
                        getData(2, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("滑动报错", "手机版本过低不支持setX()滑动");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Position 0 means the drag is between page 0 and page 1; the line moves half the
                // page offset because it is half as wide. On 1080 pixels, an offset of 540 puts
                // the line at x = 270, using integer division.
                if (position == 0) {
                    steta_line.setX(positionOffsetPixels / 2);
                } else if (position == 1) {
                    // From page 1 the line moves only while a scroll is active: x = screen_width /
                    // 2 + offset / 2, so on 1080 pixels an offset of 0 gives 540.
                    if (isScrolling) {
                        steta_line
                                .setX(screen_width / 2 + positionOffsetPixels / 2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle maps to false; dragging and settling both count as scrolling.
                isScrolling = (state == ViewPager.SCROLL_STATE_IDLE ? false
                        : true);
            }
        });
    }

    private View getviewPage1() {
        // Inflated with a null parent, so the root layout params in the XML are not applied; the
        // view is kept in page1 for initView.
        page1 = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.mycomment_activity_page1, null);
        return page1;
    }

    private View getviewPage2() {
        // Same as page 1, for the received-comments layout, kept in page2.
        page2 = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.mycomment_activity_page2, null);
        return page2;
    }

    /**
     * 查询评论列表
     */
    private void getData(int flag, String lastreplyId) {
        // Posts the session credentials, the stored place and coordinates, the list type (flag 1
        // sent, 2 received) and the replyId to continue after ("" for the first page). The same
        // flag selects the branch in callBack, and the position argument 1 is never read by the
        // list branches.
        RequestParams params = new RequestParams(Net.URL + "my/comments.html");
        params.addBodyParameter("appId", Configs.appId);

        UserClass user = Configs.getUserInfo();
        params.addBodyParameter("sessionId", user.getSessionId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lng", Configs.lng);
        params.addBodyParameter("lat", Configs.lat);

        params.addBodyParameter("type", flag + "");
        params.addBodyParameter("lastReplyId", lastreplyId);

        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);

        // The response comes back in callBack, which applies it to data1 or data2 according to
        // flag.
        x.http().post(httpsParams, new callBack(flag, 1));
    }

    /**
     * Serves all four requests of this screen. flag picks the handling (1 sent page, 2 received
     * page, 3 delete, 4 posted reply); position is only read by the delete branch, to remove the
     * matching row.
     */
    private class callBack extends MainCallBack {

        int flag = -1;
        int position = -1;

        public callBack(int flag, int position) {
            this.flag = flag;
            this.position = position;
        }

        @Override
        public void onMySuccess(String json) {
            // Any exception while parsing or applying the reply is caught and shown as a
            // data-parsing-error toast.
            try {
                if (flag == 1) {
                    MyCommentsResponseBean bean = new Gson().fromJson(json,
                            MyCommentsResponseBean.class);
                    // WANT_LOGIN_CODE sends the user to login, code 0 is success, and any other
                    // code shows the server's message.
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        // An empty page with lastIdPage1 "" means there is no data at all, so the
                        // list is cleared and the no-data toast shown; an empty page after a
                        // previous page means the end is reached, so the list is kept and the
                        // no-more-data toast shown.
                        if (lastIdPage1.equals("")
                                && bean.data.dataList.size() == 0) {
                            data1.clear();
                            page1adapter.notifyDataSetChanged();
                            BaseTools.getInstance().showToast(activity,
                                    Configs.noDataInterface);
                            return;
                        } else if (!lastIdPage1.equals("")
                                && bean.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity,
                                    Configs.noMoreDataInterface);
                            return;
                        }
                        // Rows are appended, and the replyId of the last entry becomes the next
                        // cursor: replyIds 31, 27, 20 leave lastIdPage1 = "20". The loop also
                        // assigns the outer field item to each entry in turn, leaving it on the
                        // last one.
                        data1.addAll(bean.data.dataList);
                        for (int i = 0; i < bean.data.dataList.size(); i++) {
                            item = bean.data.dataList.get(i);
                            if (i == bean.data.dataList.size() - 1) {
                                lastIdPage1 = String.valueOf(bean.data.dataList
                                        .get(i).getReplyId());
                            }
                        }

                        page1adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity,
                                bean.message);
                    }
                }
                // This is a separate if, not an else-if of the flag-1 check, so a flag-1 response
                // also runs through this chain without matching any branch.
                if (flag == 2) {
                    System.out.println("收到评论：" + json);
                    MyCommentsResponseBean bean = new Gson().fromJson(json,
                            MyCommentsResponseBean.class);
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        // Same empty-page rule as page 1, except that the first-page case does not
                        // clear data2 here; it relies on the clear done by refresh or page
                        // selection before the request.
                        if (lastIdPage2.equals("")
                                && bean.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity,
                                    Configs.noDataInterface);
                            return;
                        } else if (!lastIdPage2.equals("")
                                && bean.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity,
                                    Configs.noMoreDataInterface);
                            return;
                        }
                        // Received rows are appended one by one, and lastIdPage2 takes the replyId
                        // of the final row of this page.
                        for (int i = 0; i < bean.data.dataList.size(); i++) {
                            CommentItem item = new CommentItem();
                            item = bean.data.dataList.get(i);
                            data2.add(item);
                            if (i == bean.data.dataList.size() - 1) {
                                lastIdPage2 = String.valueOf(bean.data.dataList
                                        .get(i).getReplyId());
                            }
                        }
                        page2adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity,
                                bean.message);
                    }
                } else if (flag == 3) {
                    // On a successful delete the row at the index captured when delete was tapped
                    // is removed from data1.
                    AllBackData bean = new Gson().fromJson(json,
                            AllBackData.class);
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        BaseTools.getInstance().showToast(activity, "评论已删除");
                        data1.remove(position);
                        page1adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity,
                                bean.message);
                    }
                } else if (flag == 4) {
                    // The draft is cleared, the keyboard hidden and the panel closed before the
                    // reply is parsed, so any response, including a failure, discards the typed
                    // text and image.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    uploadPictureStr = "";
                    mCamerPath = "";
                    mCamerPathToServer = "";

                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    etinputcommont.setText("");

                    closeCommentView();

                    AllBackData bean = new Gson().fromJson(json,
                            AllBackData.class);
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        BaseTools.getInstance().showToast(activity, "评论成功");
                        // closeCommentView runs a second time here only on success, replaying the
                        // slide-out animation.
                        closeCommentView();
                    } else {
                        BaseTools.getInstance().showToast(activity,
                                bean.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // Network failures only show a toast; onFinished still runs afterwards and restores
            // the controls.
            arg0.printStackTrace();
            BaseTools.getInstance().showToast(MyCommentActivity.this, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onFinished() {
            // Runs after every request, whatever its flag: it re-enables the send button disabled
            // in onClick, stops the refresh spinner of both lists, hides both footers and closes
            // the progress dialog.
            btsendcomment.setClickable(true);
            xlistview1.stopRefresh();
            xlistview2.stopRefresh();
            xlistview1.mFooterView.hide();
            xlistview2.mFooterView.hide();
            dismissProgressDialog();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
            // Every request shows the progress dialog, paired with the dismiss call in onFinished.
            showProgressDialog();
        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Builds rows for the sent page from data1, reusing recycled rows through a ViewHolder kept in
     * the view tag.
     */
    private class MyPage1ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public MyPage1ListAdapter(Context context) {
            super();
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            return data1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position; it carries no server id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated and its child views cached only when no recycled view is
            // offered; recycled rows reuse the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = layoutInflater.inflate(
                        R.layout.my_coment_rc_item_send, null);
                holder.iv_head = (ImageView) convertView
                        .findViewById(R.id.iv_head);

                holder.tv_name_send = (TextView) convertView
                        .findViewById(R.id.tv_name_send);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_myComment = (TextView) convertView
                        .findViewById(R.id.tv_myComment);

                holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                holder.tv_commentText = (TextView) convertView.findViewById(R.id.tv_commentText);
                holder.llSeePicture = (LinearLayout) convertView.findViewById(R.id.llSeePicture);
                holder.ivCommentImageReplay_send = (ImageView) convertView.findViewById(R.id.ivCommentImageReplay_send);
                holder.ipTv = (TextView) convertView.findViewById(R.id.ipTv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The IP-location label is filled or hidden by a shared helper from the item's ipLocal
            // value.
            ConfigsKt.INSTANCE.isShowIpView(holder.ipTv, data1.get(position).getIpLocal());

            //查看图片
            if (data1.get(position) != null && TextUtils.isEmpty(data1.get(position).imageUrl)) {
                holder.llSeePicture.setVisibility(View.GONE);
            } else {
                holder.llSeePicture.setVisibility(View.VISIBLE);
                holder.llSeePicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewListItemDataClass.NewListInfo mInfo = new NewListItemDataClass.NewListInfo();
                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data1.get(position).imageUrl, data1.get(position).detailSuffix));
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("savedetail", "00");
                        intent.putExtra("fromActivtiy", "newdetail");
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("newscontent", mInfo);
                        intent.putExtras(mBundle);
                        mContext.startActivity(intent);
                    }
                });
            }

            //图片回复
            final ViewHolder finalHolder = holder;
            // The reply image is hidden first in both branches, so a recycled row cannot keep
            // showing another row's picture; it becomes visible only when a load completes with a
            // non-null bitmap, and status "99" skips loading entirely.
            if (data1.get(position) != null && TextUtils.isEmpty(data1.get(position).passiveReplyImageUrl)) {
                holder.ivCommentImageReplay_send.setVisibility(View.GONE);
            } else {
                holder.ivCommentImageReplay_send.setVisibility(View.GONE);
                if (!"99".equals(data1.get(position).passiveRelpsyStatus)) {
                    // The thumbnail uses listSuffix, while the tap handler below opens the
                    // detailSuffix URL in BigPicActivity2.
                    ImageLoader.getInstance().displayImage(KtExtKt.checkImageUrl(data1.get(position).passiveReplyImageUrl, data1.get(position).listSuffix), holder
                            .ivCommentImageReplay_send, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                final NewListItemDataClass.NewListInfo mInfo = new NewListItemDataClass.NewListInfo();
                                finalHolder.ivCommentImageReplay_send.setVisibility(View.VISIBLE);
                                //显示评论的图片信息
                                finalHolder.ivCommentImageReplay_send.setImageBitmap(loadedImage);
                                finalHolder.ivCommentImageReplay_send.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data1.get(position).passiveReplyImageUrl, data1.get(position).detailSuffix));
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("newscontent", mInfo);
                                        intent.putExtras(mBundle);
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                finalHolder.ivCommentImageReplay_send.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }

            CommentItem item = data1.get(position);
            if (!TextUtils.isEmpty(item.headerImg)) {
                ImageLoader.getInstance().displayImage(item.headerImg, holder.iv_head, Options.getListOptions());
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231897", holder.iv_head, Options.getListOptions());
            }

            holder.tv_name_send.setText(item.getUserName());
            holder.tv_time.setText(item.getCommentTime());
            holder.tv_myComment.setText(item.getContent());

            // With no passiveReplyName the comment is on the source item, so its sourceTitle is
            // shown (when not null); otherwise the content of the replied-to comment is shown.
            String title = "";
            if (TextUtils.isEmpty(item.passiveReplyName)) {

                if (item.sourceTitle != null) {
                    title = item.getSourceTitle();
                }
            } else {

                if (item.passiveReplyName != null) {
                    title = item.passiveReplyContent;
                }
            }
            // Status "99" shows the text bare in red; any other status wraps it, so a title of
            // "天气" is shown as 评论"天气" in the normal text color.
            if ("99".equals(data1.get(position).passiveRelpsyStatus)) {
                holder.tv_commentText.setText(title);
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                holder.tv_commentText.setText("评论\"" + title + "\"");
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal_color));
            }

            // Delete sends the row's replyId together with its current position; the row is only
            // removed after the server confirms, in callBack flag 3.
            holder.btn_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeComment(item.getReplyId() + "", position);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_head;
            public TextView tv_name_send;
            public TextView tv_time;
            public TextView tv_myComment;
            public TextView btn_delete;
            public TextView tv_commentText;
            public LinearLayout llSeePicture;
            public ImageView ivCommentImageReplay_send;
            public TextView ipTv;
        }
    }

    /**
     * 删除评论
     */
    private void removeComment(String replyId, int position) {
        // Posts the session credentials and the replyId to remove; the reply is handled by
        // callBack with flag 3 and the row position.
        RequestParams params = new RequestParams(Net.URL + "my/removeComment.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass user = Configs.getUserInfo();
        params.addBodyParameter("sessionId", user.getSessionId());
        params.addBodyParameter("token", user.getToken());

        params.addBodyParameter("replyId", replyId);

        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);

        x.http().post(httpsParams, new callBack(3, position));
    }

    /**
     * Builds rows for the received page from data2, with the same image, title and status rules as
     * the sent page, plus a reply button that opens the comment panel.
     */
    private class MyPage2ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public MyPage2ListAdapter(Context context) {
            super();
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data2.size();
        }

        @Override
        public Object getItem(int position) {
            return data2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = layoutInflater.inflate(
                        R.layout.my_coment_rc_item_get, null);
                holder.iv_head = (ImageView) convertView
                        .findViewById(R.id.iv_head);

                holder.tv_name_send = (TextView) convertView
                        .findViewById(R.id.tv_name_send);
                holder.tv_myComment = (TextView) convertView
                        .findViewById(R.id.tv_myComment);
                holder.btn_reply = (TextView) convertView
                        .findViewById(R.id.btn_reply);
                holder.tv_commentText = (TextView) convertView.findViewById(R.id.tv_commentText);
                holder.llSeePicture = (LinearLayout) convertView.findViewById(R.id.llSeePicture);
                holder.ivCommentImageReply_get = (ImageView) convertView.findViewById(R.id.ivCommentImageReply_get);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                holder.ipTv = (TextView) convertView.findViewById(R.id.ipTv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ConfigsKt.INSTANCE.isShowIpView(holder.ipTv, data2.get(position).getIpLocal());

            // Unlike the sent page, the time is set before the image handling; the result is the
            // same.
            holder.tv_time.setText(data2.get(position).getCommentTime());

            //图片回复
            if (data2.get(position) != null && TextUtils.isEmpty(data2.get(position).passiveReplyImageUrl)) {
                holder.ivCommentImageReply_get.setVisibility(View.GONE);
            } else {
                holder.ivCommentImageReply_get.setVisibility(View.GONE);
                if (!"99".equals(data2.get(position).passiveRelpsyStatus)) {
                    final ViewHolder finalHolder = holder;
                    ImageLoader.getInstance().displayImage(KtExtKt.checkImageUrl(data2.get(position).passiveReplyImageUrl, data2.get(position).listSuffix), holder
                            .ivCommentImageReply_get, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                final NewListItemDataClass.NewListInfo mInfo = new NewListItemDataClass.NewListInfo();
                                finalHolder.ivCommentImageReply_get.setVisibility(View.VISIBLE);
                                finalHolder.ivCommentImageReply_get.setImageBitmap(loadedImage);
                                finalHolder.ivCommentImageReply_get.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data2.get(position).passiveReplyImageUrl, data2.get(position).detailSuffix));
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("newscontent", mInfo);
                                        intent.putExtras(mBundle);
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                finalHolder.ivCommentImageReply_get.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }

            // The see-picture link shows only when the received comment has an image, opening its
            // detailSuffix URL in BigPicActivity2.
            if (data2.get(position) != null && TextUtils.isEmpty(data2.get(position).imageUrl)) {
                holder.llSeePicture.setVisibility(View.GONE);
            } else {
                holder.llSeePicture.setVisibility(View.VISIBLE);
                holder.llSeePicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewListItemDataClass.NewListInfo mInfo = new NewListItemDataClass.NewListInfo();
                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data2.get(position).imageUrl, data2.get(position).detailSuffix));
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("savedetail", "00");
                        intent.putExtra("fromActivtiy", "newdetail");
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("newscontent", mInfo);
                        intent.putExtras(mBundle);
                        mContext.startActivity(intent);
                    }
                });
            }

            // Empty headerImg falls back to the same drawable URI as on the sent page.
            if (!TextUtils.isEmpty(data2.get(position).headerImg)) {
                ImageLoader.getInstance().displayImage(data2.get(position).headerImg, holder.iv_head, Options.getListOptions());
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231897", holder.iv_head, Options.getListOptions());
            }

            holder.tv_name_send.setText(data2.get(position).getUserName());
            holder.tv_myComment.setText(data2.get(position).getContent()); //我的回复

            // Same title rule as the sent page: sourceTitle when passiveReplyName is empty,
            // otherwise the replied-to content.
            String strComment = "";
            if (TextUtils.isEmpty(data2.get(position).passiveReplyName)) { //回复被回复的人的名字

                if (data2.get(position).sourceTitle != null) {
                    strComment = data2.get(position).getSourceTitle();
                }
            } else {

                if (data2.get(position).passiveReplyName != null) {
                    strComment = data2.get(position).passiveReplyContent;
                }
            }
            if ("99".equals(data2.get(position).passiveRelpsyStatus)) {
                holder.tv_commentText.setText(strComment);
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                holder.tv_commentText.setText("评论\"" + strComment + "\"");
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal_color));
            }
            holder.btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserClass user = Configs.getUserInfo();
                    // A user whose token is empty is treated as logged out: a toast is shown,
                    // login is opened, and the panel stays closed.
                    if (user != null && TextUtils.isEmpty(user.getToken())) { // 用户未登录
                        BaseTools.getInstance().showToast(mContext,
                                "请登录后评论");
                        Configs.gotoLogin(mContext);
                        return;
                    }

                    // The panel opens for this row; the anonymity checkbox is shown only when the
                    // current user has a token.
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) { //如果是登录状态才显示这个按钮
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    // item and itemindex must be set before sending, because dealPicture reads the
                    // reply target from item and passes itemindex to the flag-4 callback.
                    item = data2.get(position);
                    //弹出软键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput brings the keyboard up so the user can type at once.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The panel slides in with the push-up animation.
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_up_in);
                    rlcommentview.setAnimation(animation);
                    itemindex = position;
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_head;
            public TextView tv_name_send;
            public TextView tv_time;
            public TextView tv_myComment;
            public TextView btn_reply;
            public TextView tv_commentText;
            public LinearLayout llSeePicture;
            public ImageView ivCommentImageReply_get;
            public TextView ipTv;
        }
    }


    private int left1;
    private int left2;
    // 页卡切换监听
    OnClickListener pageListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_title1:
                    viewPager.setCurrentItem(0);
                    break;

                case R.id.tv_title2:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };
    private List<View> viewList = null;

    //评论部分实现：直接点击消失
    @Override
    public void onClick(View v) {
        // Handles the reply panel's controls; sendnoname carries the anonymity choice as the
        // string "true" or "false".
        String sendnoname;
        switch (v.getId()) {
            case R.id.btsendcomment:         //发布评论按钮
                // Text that is empty after trimming is rejected, and the field is emptied so
                // leftover spaces go too.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                if (cbwhetheranonymous.isChecked()) {   //如果是true
                    sendnoname = "true";
                } else {
                    sendnoname = "false";
                }
                // The send button stays disabled until onFinished of the flag-4 request turns it
                // back on.
                btsendcomment.setClickable(false);
                // The location is sent as "" when the label is empty or still shows the
                // placeholder "点击获取位置"; any other label text is sent as is.
                dealPicture(sendnoname, TextUtils.isEmpty(tvplaceposition.getText().toString()) || tvplaceposition.getText().toString().equals("点击获取位置") ? "" : tvplaceposition.getText().toString());
                break;

            case R.id.ivCommentCamera:
                //拍摄照片
                BaseTools.getInstance().closeKeyBoard(v);
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String CamerPath) {
                        mCamerPath = CamerPath;
                        mCamerPathToServer = mCamerPath;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    }
                });
                break;

            case R.id.ivCommentGallery:
                //从相册选择图片
                BaseTools.getInstance().closeKeyBoard(v);
                // Gallery picks replace any earlier selection, and only the first returned path
                // becomes the pending image; Configs.commentflag is set to true once a path is
                // taken.
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> imageList) {
                        if (mListPictureAdd == null) {
                            mListPictureAdd = new ArrayList<>();
                        }
                        if (mListPictureAdd.size() > 0) { //最新一次选中的图片地址
                            mListPictureAdd.clear();
                        }
                        mListPictureAdd.addAll(imageList);
                        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                            mCamerPathToServer = mCamerPath;
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);
                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);

                            Configs.commentflag = true;
                        }
                    }
                });
                break;

            case R.id.llplaceposition:
                //跳转选择位置
                BaseTools.getInstance().gotoLocationActivityforResult(this, GETLOCATION);
                break;

            case R.id.lldellocation:
                //删除位置显示
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;

            case R.id.rlcommentview:
                // A tap on the panel backdrop discards text and image, hides the keyboard and
                // hides the panel without an animation.
                if (rlcommentview.isShown()) { //点击其他区域
                    uploadPictureStr = "";
                    mCamerPath = "";
                    mCamerPathToServer = "";

                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    etinputcommont.setText("");

                    InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    rlcommentview.setVisibility(View.GONE);
                }
                break;

            // Removes only the pending image; the typed text is kept.
            case R.id.tvDeleteCommentPic:
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;

            // Cancel discards the whole draft and closes the panel with its slide-out animation.
            case R.id.tvcommentcancel:
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";

                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                etinputcommont.setText("");
                closeCommentView();
                break;

            default:
                break;
        }
    }

    private void dealPicture(String sendnoname, String strPos) {
        // When no image is pending, uploadPictureStr keeps its current value: null before any
        // draft has been cleared, and "" after any clear.
        if (!TextUtils.isEmpty(mCamerPathToServer)) {
            uploadPictureStr = mCamerPathToServer;
        }

        // The upload gets the source id (as a string) and source type of the comment being
        // answered.
        NewListItemDataClass.NewListInfo mInfo = new NewListItemDataClass.NewListInfo();
        mInfo.sourceId = "" + item.sourceId;
        mInfo.sourceType = item.sourceType;

        // Passes the target's replyId, passiveReplyName and userId, the trimmed text, the
        // anonymity string and the location; the outcome is handled by callBack flag 4 with
        // itemindex.
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, mContext, uploadPictureStr, mInfo, strPos, item.replyId + "", item.passiveReplyName, item.userId + "",
                etinputcommont.getText().toString().trim(), sendnoname, "", new callBack(4, itemindex));
    }

    private void closeCommentView() {
        // Hides the panel, plays the slide-out animation and then hides the keyboard tied to the
        // input field.
        rlcommentview.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
        rlcommentview.setAnimation(animation);
        //评论对象关闭软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the panel is open only hides it with the slide-out animation; super is
        // skipped, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
            rlcommentview.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
            rlcommentview.setAnimation(animation);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 关闭手势监听器
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Returns false, so the fling is reported as not handled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the location picker is used; the returned text replaces
        // the label.
        if (resultCode == Activity.RESULT_OK && requestCode == GETLOCATION) {
            String strPos = data.getStringExtra("location");
            tvplaceposition.setText(strPos);
            // The placeholder text hides the delete-location control and restores the default
            // icon; any other text, including an empty one, shows the control with the
            // comment_location icon.
            if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
            } else {
                lldellocation.setVisibility(View.VISIBLE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
            }
            AppUtil.KeyBoard(etinputcommont, "open");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // All three request codes show the same success or failure toast; an empty grantResults
        // array counts as failure.
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case CAMER_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

}
