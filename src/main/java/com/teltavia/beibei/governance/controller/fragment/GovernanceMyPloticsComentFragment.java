/*
 * Shows the signed-in user's comments on two swipeable pages: the first page is titled as comments
 * sent, the second as comments received. getData posts the page type and a reply-id cursor to the
 * myComments endpoint, and a callBack built with that type as its flag fills data1 or data2, moves
 * lastIdPage1 or lastIdPage2 forward and refreshes the matching adapter. On page 1, a row's delete
 * control calls removeComment (callBack flag 3), which drops that row once the server agrees. On
 * page 2, a row's reply control opens the comment panel and stores the target item and itemindex.
 * The send button then runs dealPicture, which passes text, optional picture and location to
 * UploadAliYunForCommentUtil with callBack flag 4.
 */
package com.teltavia.beibei.governance.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.basecomponet.config.ConfigsKt;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.BigPicActivity2;
import com.teltavia.beibei.adapter.ViewPageAdapter;
import com.teltavia.beibei.bean.response.AllBackData;
import com.teltavia.beibei.bean.response.CommentItem;
import com.teltavia.beibei.bean.response.MyCommentsResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.CommentDataClass;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GovernanceMyPloticsComentFragment extends BaseFragement implements View.OnClickListener {
    /**
     * 关于view的一些变量
     */
    private View view;
    /**
     * page1 and page2 are assigned as a side effect of getviewPage1 and getviewPage2 during
     * initViewPager. They must exist before initView looks inside them for the two list views.
     */
    private View page1;
    private View page2;
    private View page3;
    private Button btsendcomment;

    /**
     * Copied from the stored user in getSessionIdAndToken, and left "" when the user has no token
     * or reading fails. The field is read only by the reply button, to decide whether the
     * anonymous checkbox is offered; getData builds its own local token.
     */
    private String token = "";
    private XListView xlistview1;
    private XListView xlistview2;
    private MyPage1ListAdapter page1adapter;
    private MyPage2ListAdapter page2adapter;
    /**
     * These lists back the two adapters directly: getCount and getView read them, so any change
     * must be followed by notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<CommentItem> data1 = new ArrayList<CommentItem>();
    private ArrayList<CommentItem> data2 = new ArrayList<CommentItem>();
    private ViewPageAdapter viewPageAdapter;
    private ViewPager viewPager;
    private List<View> viewList = null;
    private FragmentActivity activity;
    private LinearLayout lleditcontent;
    private LinearLayout mLlwritecomment;
    private UserClass user;
    private CheckBox cbwhetheranonymous;
    private TextView tvcommentcancel;
    private EditText etinputcommont;
    private TextView tv_title1, tv_title2, tv_title3, tv_title;
    private int left1, left2;
    /**
     * Set by onPageScrollStateChanged: true whenever the pager is dragging or settling, false once
     * it is idle. It gates the indicator movement while page 1 is the left page of a scroll.
     */
    private boolean isScrolling;
    private ImageView steta_line;
    /**
     * Screen width in pixels from the display metrics; the tab indicator is sized and moved in
     * halves of this value.
     */
    private int screen_width;
    private int defaultColor = R.color.myplitics_default_tv_font;
    private int selectedColor = R.color.white;

    //评论时是否存在照片位置的
    private LinearLayout llAddCommentPic, llAddCommentShowPic;
    private ImageView ivAddCommentPic;
    private TextView tvDeleteCommentPic;

    /**
     * Paging cursors: each holds the replyId of the last row of the most recent non-empty page,
     * and "" means the next request starts from the first page. For example, if a page returns
     * rows with replyIds 50, 49 and 48, lastIdPage1 becomes "48", and the next load-more sends
     * lastReplyId=48. The callback also reads them to choose between the "no data" and "no more
     * data" toasts.
     */
    private String lastIdPage1 = "";
    private String lastIdPage2 = "";

    //评论的
    private RelativeLayout tokenParams;
    private RelativeLayout rlcommentview;
    /**
     * The comment a reply is aimed at. dealPicture reads its sourceId, sourceType, replyId,
     * passiveReplyName and userId. It is set by the page 2 reply button, and it is also
     * overwritten by the page 1 load loop in callBack. The page 1 adapter checks whether it is
     * null.
     */
    private CommentItem item;
    private ImageView ivCommentCamera, ivCommentGallery, ivlocation;
    private LinearLayout llplaceposition, lldellocation;
    private TextView tvplaceposition;


    //这些是相机要使用和裁剪回来图片的展示
    private String mCamerPath;
    private String mCamerPathToServer;
    private ArrayList<String> mListPictureAdd;
    /**
     * Request code passed to the location picker and matched in onActivityResult.
     */
    private static final int GETLOCATION = 1000;
    private ArrayList<String> mListLocation;
    /**
     * Picture path handed to the upload utility; "" when the comment has no picture.
     */
    private String uploadPictureStr;
    /**
     * Adapter position of the page 2 row being replied to; passed as the position of the flag 4
     * callback.
     */
    private int itemindex;

    private static final int ACCESS_COARSE_LOCATION_CODE = 103;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.governance_my_coment_fragment, container, false);
            mListLocation = new ArrayList<>();
            getSessionIdAndToken();
            // initViewPager has to run before initView, since initView finds the list views inside
            // page1 and page2, which initViewPager inflates.
            initViewPager(view);
            initView(view);
            // initRefresh needs xlistview1 and xlistview2, which initView assigns, so it comes
            // last.
            initRefresh();

            // The location row and the remove-location control get their click listeners only
            // here; all three route to onClick.
            rlcommentview.setOnClickListener(this);
            llplaceposition.setOnClickListener(this);
            lldellocation.setOnClickListener(this);

            // Footers stay hidden until a load starts; callBack.onFinished hides them again after
            // each request.
            xlistview1.mFooterView.hide();
            xlistview2.mFooterView.hide();
        }

        // Detaches the cached view so it can be returned and attached again when the fragment view
        // is recreated.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * Fragment可见或不可见的时候的监听
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData(1, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the stored user once, at view creation. If the user or its token is missing, the
     * exception or empty check leaves token as "".
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the comment panel widgets and wires their clicks to onClick. It then attaches the
     * two adapters to the list views found inside the pager pages rather than in the fragment
     * root.
     */
    private void initView(View view) {
        lleditcontent = (LinearLayout) view.findViewById(R.id.lleditcontent);
        // Setting even a null listener marks the view clickable, so taps on the edit area are
        // consumed there instead of reaching the views behind it.
        lleditcontent.setOnClickListener(null);
        mLlwritecomment = (LinearLayout) view.findViewById(R.id.llwritecomment);
        mLlwritecomment.setOnClickListener(this);
        //得到评论时添加图片
        llAddCommentShowPic = (LinearLayout) view.findViewById(R.id.llAddCommentShowPic);
        tvDeleteCommentPic = (TextView) view.findViewById(R.id.tvDeleteCommentPic);
        tvDeleteCommentPic.setOnClickListener(this);
        llAddCommentPic = (LinearLayout) view.findViewById(R.id.llAddCommentPic);
        // The add-picture row is always visible; only llAddCommentShowPic, the preview, toggles
        // when a picture is chosen or removed.
        llAddCommentPic.setVisibility(View.VISIBLE);

        ivCommentCamera = (ImageView) view.findViewById(R.id.ivCommentCamera);
        ivCommentCamera.setOnClickListener(this);
        ivAddCommentPic = (ImageView) view.findViewById(R.id.ivAddCommentPic);
        ivAddCommentPic.setOnClickListener(this);
        ivCommentGallery = (ImageView) view.findViewById(R.id.ivCommentGallery);
        ivCommentGallery.setOnClickListener(this);

        tokenParams = (RelativeLayout) view.findViewById(R.id.comment_bg);
        rlcommentview = (RelativeLayout) view.findViewById(R.id.rlcommentview);
        rlcommentview.setOnClickListener(this);

        cbwhetheranonymous = (CheckBox) view.findViewById(R.id.cbwhetheranonymous);
        tvcommentcancel = (TextView) view.findViewById(R.id.tvcommentcancel);
        etinputcommont = (EditText) view.findViewById(R.id.etinputcommont);
        etinputcommont.setOnClickListener(this);
        btsendcomment = (Button) view.findViewById(R.id.btsendcomment);
        lldellocation = (LinearLayout) view.findViewById(R.id.lldellocation);
        tvplaceposition = (TextView) view.findViewById(R.id.tvplaceposition);
        llplaceposition = (LinearLayout) view.findViewById(R.id.llplaceposition);
        ivlocation = (ImageView) view.findViewById(R.id.ivlocation);
        // The comment_bg layout starts hidden, and nothing shown here makes it visible again.
        tokenParams.setVisibility(View.GONE);
        tvcommentcancel.setOnClickListener(this);
        btsendcomment.setOnClickListener(this);

        // Searched in page1 and page2, because the lists live in the pager pages, not in the
        // fragment root.
        xlistview1 = (XListView) page1.findViewById(R.id.xlistview1);
        xlistview2 = (XListView) page2.findViewById(R.id.xlistview2);
        page1adapter = new MyPage1ListAdapter(activity);
        page2adapter = new MyPage2ListAdapter(activity);
        xlistview1.setAdapter(page1adapter);
        xlistview2.setAdapter(page2adapter);
    }

    /**
     * Sizes the tab indicator from the screen width, labels and wires the two tab titles, and
     * inflates the two pages into the pager. The page listener reloads a page's list whenever it
     * is selected and moves the indicator during swipes.
     */
    private void initViewPager(View view) {

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screen_width = metric.widthPixels;
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);

        tv_title1.setTextColor(getResources().getColor(R.color.white));
        tv_title1.setSelected(true);
        tv_title2.setSelected(false);

        tv_title1.setText("发出的评论");
        tv_title2.setText("收到的评论");


        tv_title1.setOnClickListener(pageListener);
        tv_title2.setOnClickListener(pageListener);

        steta_line = (ImageView) view.findViewById(R.id.state_line);
        // The indicator is half the screen wide and 4 px high; on a 1080 px screen that is 540 x
        // 4.
        steta_line.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / 2, 4));
        left1 = screen_width / 2;
        left2 = screen_width * 1 / 2;


        viewList = new ArrayList<View>();
        viewList.add(getviewPage1());
        viewList.add(getviewPage2());

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPageAdapter = new ViewPageAdapter(viewList);
        viewPager.setAdapter(viewPageAdapter);
        // Returning false leaves the touch unconsumed, so the pager still handles swipes itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    if (position == 0) {
                        // setX is used only above API level 11. At or below it the indicator is
                        // hidden instead, and the catch below logs if positioning fails.
                        if (Build.VERSION.SDK_INT > 11) {
                            steta_line.setX(0);
                        } else {
                            steta_line.setVisibility(View.INVISIBLE);
                        }
                        tv_title1.setTextColor(getResources().getColor(R.color.white));
                        tv_title2.setTextColor(getResources().getColor(R.color.darkgrey));
                        tv_title1.setSelected(true);
                        tv_title2.setSelected(false);
                        // Clearing before the request empties the list at once, while the network
                        // call is still pending.
                        data1.clear();
                        page1adapter.notifyDataSetChanged();
                        getData(1, "");

                    } else if (position == 1) {
                        if (Build.VERSION.SDK_INT > 11) {
                            steta_line.setX(1);
                        }
                        tv_title1.setTextColor(getResources().getColor(R.color.darkgrey));
                        tv_title2.setTextColor(getResources().getColor(R.color.white));
                        tv_title1.setSelected(false);
                        tv_title2.setSelected(true);
                        // The flag 2 callback only ever appends, so clearing data2 here is what
                        // keeps a reload from duplicating rows.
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
                if (position == 0) {
                    steta_line.setX(positionOffsetPixels / 2);
                } else if (position == 1) {
                    if (isScrolling) {
                        steta_line.setX((screen_width) / 2 + positionOffsetPixels / 2);
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }
        });
    }

    /**
     * Title taps only change the pager's current item; reloading and indicator updates follow from
     * onPageSelected.
     */
    View.OnClickListener pageListener = new View.OnClickListener() {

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

    /**
     * Inflates with the application context and no parent, so the page carries no container layout
     * params until the pager adds it. It relies on mContext from the base fragment already being
     * set.
     */
    private View getviewPage1() {
        page1 = LayoutInflater.from(mContext.getApplicationContext()).inflate(
                R.layout.mycomment_activity_page1, null);

        return page1;
    }

    private View getviewPage2() {
        page2 = LayoutInflater.from(mContext.getApplicationContext()).inflate(
                R.layout.mycomment_activity_page2, null);

        return page2;
    }

    /**
     * Enables pull-to-refresh and load-more on both lists. Refresh empties the list and requests
     * the first page; load-more sends the page's current cursor so that the callback appends.
     */
    private void initRefresh() {
        xlistview1.stopLoadMore();
        xlistview1.stopRefresh();
        xlistview1.setPullLoadEnable(true);
        xlistview1.setPullRefreshEnable(true);
        xlistview1.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                data1.clear();
                page1adapter.notifyDataSetChanged();
                getData(1, "");
                // The cursor is reset after the call, but the request completes asynchronously, so
                // the callback already sees "" and treats the answer as a first page.
                lastIdPage1 = "";
            }

            @Override
            public void onLoadMore() {
                // Sends the last replyId seen. If the server returns no rows for it, the callback
                // shows the "no more data" toast and leaves the list unchanged.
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
                data2.clear();
                page2adapter.notifyDataSetChanged();
                getData(2, "");
                lastIdPage2 = "";
            }

            @Override
            public void onLoadMore() {
                getData(2, lastIdPage2);
            }
        });

    }

    /**
     * @param type         1 发出的评论 2 收到的评论
     * @param lastReplyId
     */
    private void getData(int type, String lastReplyId) {
        RequestParams params = new RequestParams(Net.URL + "wz/myComments.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass userClass = Configs.getUserInfo();
        String sessionId = userClass == null ? "" : userClass.getSessionId();
        System.out.print("ssssss----->" + (userClass == null ? "" : userClass.sessionId));
        params.addBodyParameter("sessionId", sessionId);
        String token = userClass == null || userClass.getToken() == null ? "" : userClass.getToken();
        params.addBodyParameter("token", token);
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lng", Configs.lng);
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("lastReplyId", lastReplyId);
        // The request is passed through HttpsUtils before it is sent.
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new callBack(type, 1, lastReplyId));
    }

    /**
     * 删除评论
     *
     * @param replyId
     */
    private void removeComment(String replyId, int position) {
        RequestParams params = new RequestParams(Net.URL + "my/removeComment.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass userClass = Configs.getUserInfo();
        params.addBodyParameter("sessionId", userClass.getSessionId());
        params.addBodyParameter("token", userClass.getToken());
        params.addBodyParameter("replyId", replyId);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new callBack(3, position, ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btsendcomment://发送评论
                // Text that is only whitespace counts as empty: the user gets a toast, and the
                // field is cleared so that the stray spaces disappear.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                else {
                    // The anonymous flag goes to the server as the string "true" or "false", taken
                    // from the checkbox.
                    String ifniming = "";
                    if (cbwhetheranonymous.isChecked()) {
                        ifniming = "true";
                    } else {
                        ifniming = "false";
                    }

                    // Disabled until callBack.onFinished runs, which keeps a second tap from
                    // submitting the same comment twice while the upload is in flight.
                    btsendcomment.setClickable(false);
                    if (TextUtils.isEmpty(tvplaceposition.getText().toString())) {

                    } else if (tvplaceposition.getText().toString().equals("点击获取位置")) {

                    } else {
                        tvplaceposition.getText().toString();
                    }

                    // dealPicture overwrites uploadPictureStr again from mCamerPath; both paths
                    // are kept equal by the camera and gallery callbacks.
                    if (!TextUtils.isEmpty(mCamerPathToServer)) {
                        uploadPictureStr = mCamerPathToServer;
                    }
                    //评论图片上传阿里云并提交评论
                    dealPicture(ifniming);
                }
                break;
            //拍照
            case R.id.ivCommentCamera:
                BaseTools.getInstance().closeKeyBoard(v);
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String mPath) {
                        mCamerPath = mPath;
                        mCamerPathToServer = mCamerPath;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    }
                });
                break;
            //相册选择
            case R.id.ivCommentGallery:
                BaseTools.getInstance().closeKeyBoard(v);
                // Gallery results replace mListPictureAdd entirely, and only the first path is
                // used as the comment picture.
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> mListPath) {
                        if (mListPictureAdd == null) {
                            mListPictureAdd = new ArrayList<String>();
                        }
                        if (mListPictureAdd.size() > 0) {
                            mListPictureAdd.clear();
                        }
                        mListPictureAdd.addAll(mListPath);
                        if (null != mListPictureAdd && mListPictureAdd.size() > 0) {
                            mCamerPath = mListPictureAdd.get(0);
                            mCamerPathToServer = mCamerPath;
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);
                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                        }

                    }
                });
                break;
            // Resetting to the placeholder text marks "no location"; onActivityResult compares
            // against the same text to choose the icon and whether the remove control shows.
            case R.id.lldellocation:
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.llplaceposition:
                // Opens the location picker with GETLOCATION; the chosen place comes back through
                // onActivityResult under that request code.
                BaseTools.getInstance().gotoLocationActivityforResult(GovernanceMyPloticsComentFragment.this.getActivity(), GETLOCATION);
                break;
            case R.id.tvcommentcancel:
                // Hides the panel and keyboard but keeps the draft text and picture; the reply
                // button clears them when the panel is next opened.
                closeCommentView();
                break;
            case R.id.tvDeleteCommentPic:
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            case R.id.rlcommentview:
                // A tap on the backdrop while the panel is showing discards the draft text and
                // picture, restores the hidden-keyboard input mode, hides the keyboard and hides
                // the panel.
                if (rlcommentview.isShown()) {
                    uploadPictureStr = "";
                    mCamerPath = "";
                    mCamerPathToServer = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    etinputcommont.setText("");
                    setInputSuspension();
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    //隐藏评论布局
                    rlcommentview.setVisibility(View.GONE);
                }


            default:
                break;
        }

    }

    /**
     * 隐藏输入法，且窗口不随输入法调整
     */
    private void setInputSuspension() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Hides the panel with the push_up_out animation and closes the keyboard using the edit
     * field's window token; the draft text and picture stay as they are.
     */
    private void closeCommentView() {
        rlcommentview.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(GovernanceMyPloticsComentFragment.this.mContext.getApplicationContext(), R.anim.push_up_out);
        rlcommentview.setAnimation(animation);
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) GovernanceMyPloticsComentFragment.this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
    }

    /**
     * 上传评论图片并提交回复
     */
    private void dealPicture(String ifniming) {
        // A non-empty mCamerPath takes precedence; otherwise uploadPictureStr keeps whatever it
        // held, which is "" after any reset.
        if (!TextUtils.isEmpty(mCamerPath)) {
            uploadPictureStr = mCamerPath;
        }
        NewListItemDataClass.NewListInfo newslist = new NewListItemDataClass.NewListInfo();
        newslist.sourceId = item.sourceId + "";
        newslist.sourceType = item.sourceType;
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, mContext, uploadPictureStr, newslist, Configs.location, item.replyId + "", item.passiveReplyName, item.userId + "", etinputcommont.getText().toString().trim(), ifniming, "", new callBack(4, itemindex, ""));
    }

    /**
     * Fragments do not get key events from the framework, so this runs only if the host activity
     * forwards them. With the panel showing, Back hides it with the exit animation and returns
     * false; in every other case it returns true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
            rlcommentview.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(GovernanceMyPloticsComentFragment.this.mContext.getApplicationContext(), R.anim.push_up_out);
            rlcommentview.setAnimation(animation);
            return false;
        } else {
            return true;
        }
    }

    //评论选择地点返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GovernanceMyPloticsComentFragment.this.getActivity();

        //location 更新回来
        if (resultCode == Activity.RESULT_OK && requestCode == GETLOCATION) {
            String location = data.getStringExtra("location");
            tvplaceposition.setText(location);
            if (!TextUtils.isEmpty(tvplaceposition.getText().toString())
                    && tvplaceposition.getText().toString().equals("点击获取位置")) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Renders data1 rows with the send layout, caching child views in a ViewHolder on each
     * recycled row; item ids are just positions.
     */
    private class MyPage1ListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;

        public MyPage1ListAdapter(Context context) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.my_coment_rc_item_send, null);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_name_send = (TextView) convertView.findViewById(R.id.tv_name_send);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_myComment = (TextView) convertView.findViewById(R.id.tv_myComment);
                holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                holder.tv_commentText = (TextView) convertView.findViewById(R.id.tv_commentText);

                holder.llSeePicture = (LinearLayout) convertView.findViewById(R.id.llSeePicture);
                holder.ivCommentImageReplay_send = (ImageView) convertView.findViewById(R.id.ivCommentImageReplay_send);
                holder.ipTv = (TextView) convertView.findViewById(R.id.ipTv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //根据判断ipLocal是否显示IP
            ConfigsKt.INSTANCE.isShowIpView(holder.ipTv, data1.get(position).getIpLocal());
            //显示图片
            if (null != item && TextUtils.isEmpty(data1.get(position).imageUrl)) {
                holder.llSeePicture.setVisibility(View.GONE);
            } else {
                holder.llSeePicture.setVisibility(View.VISIBLE);
                // Opens BigPicActivity2 on the row's imageUrl, with fixed extras and an empty
                // NewListInfo under "newscontent".
                holder.llSeePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewListItemDataClass.NewListInfo mNewList = new NewListItemDataClass.NewListInfo();
                        Intent intent1 = new Intent(GovernanceMyPloticsComentFragment.this.mContext, BigPicActivity2.class);
                        intent1.putExtra("strImage", data1.get(position).imageUrl);
                        intent1.putExtra("typeclass", "0");
                        intent1.putExtra("savedetail", "00");
                        intent1.putExtra("fromActivtiy", "newdetail");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent", mNewList);
                        intent1.putExtras(bundle);
                        GovernanceMyPloticsComentFragment.this.mContext.startActivity(intent1);
                    }
                });
            }

            //回复方的照片
            if (data1.get(position) != null && TextUtils.isEmpty(data1.get(position).passiveReplyImageUrl)) {
                holder.ivCommentImageReplay_send.setVisibility(View.GONE);
            } else {
                holder.ivCommentImageReplay_send.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(data1.get(position).passiveReplyImageUrl, holder.ivCommentImageReplay_send, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null != loadedImage) {
                            final NewListItemDataClass.NewListInfo mNewList = new NewListItemDataClass.NewListInfo();
                            holder.ivCommentImageReplay_send.setVisibility(View.VISIBLE);
                            holder.ivCommentImageReplay_send.setImageBitmap(loadedImage);
                            holder.ivCommentImageReplay_send.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent(GovernanceMyPloticsComentFragment.this.mContext, BigPicActivity2.class);
                                    intent1.putExtra("strImage", data1.get(position).passiveReplyImageUrl);
                                    intent1.putExtra("typeclass", "0");
                                    intent1.putExtra("savedetail", "00");
                                    intent1.putExtra("fromActivtiy", "newdetail");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("newscontent", mNewList);
                                    intent1.putExtras(bundle);
                                    GovernanceMyPloticsComentFragment.this.mContext.startActivity(intent1);
                                }
                            });

                        } else {
                            holder.ivCommentImageReplay_send.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            // This local shadows the fragment's item field, so the delete listener below captures
            // this row's comment.
            final CommentItem item = data1.get(position);
            if (!TextUtils.isEmpty(item.headerImg)) {
                ImageLoader.getInstance().displayImage(item.headerImg, holder.iv_head, Options.getListOptions());
            } else {
                // Rows with no header image load a fixed drawable URI as the avatar instead.
                ImageLoader.getInstance().displayImage("drawable://2131231897", holder.iv_head, Options.getListOptions()); // 加载图片
            }
            holder.tv_name_send.setText(item.getUserName());
            holder.tv_time.setText(item.getCommentTime());
            holder.tv_myComment.setText(item.getContent());
            // The quoted text is the source title when passiveReplyName is empty, otherwise the
            // passive reply content. For example, a name "A" with content "hi" renders 评论"hi".
            String passiveReplyContent = "";
            if (TextUtils.isEmpty(item.passiveReplyName)) {
                if (item.sourceTitle != null) {
                    passiveReplyContent = item.getSourceTitle();
                }
            } else {
                if (item.passiveReplyName != null) {
                    passiveReplyContent = item.passiveReplyContent;
                }
            }
            // Status "99" renders the quoted text alone in small red HTML, without the 评论 wrapper.
            if ("99".equals(item.passiveRelpsyStatus)) {
                holder.tv_commentText.setText(Html.fromHtml("<font color ='#FF0000'><small>" + passiveReplyContent + "</small></font>"));
            } else {
                holder.tv_commentText.setText("评论\"" + passiveReplyContent + "\"");
            }
            // The position is captured at bind time and later used as the index to remove from
            // data1. The broadcast goes out right away, without waiting for the server result.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    /**
                     * 删除评论
                     */
                    removeComment(item.replyId + "", position);
                    // 发送广播通知刷新
                    Intent intent = new Intent("mypolictsFragment.activity.chongqing.teltavia.com");
                    mContext.sendBroadcast(intent);
                }
            });
            return convertView;
        }

        /**
         * View cache for one sent-comment row; stored as the row's tag.
         */
        public class ViewHolder {
            public ImageView iv_head;
            public TextView tv_name_send;
            public TextView tv_time;
            public TextView tv_myComment;
            public TextView tv_commentText;
            public TextView btn_delete;

            public ImageView ivCommentImageReplay_send;
            public LinearLayout llSeePicture;
            public TextView ipTv;

        }

    }

    /**
     * Renders data2 rows with the received layout; it offers a reply control where page 1 offers
     * delete.
     */
    private class MyPage2ListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;

        public MyPage2ListAdapter(Context context) {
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
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.my_coment_rc_item_get, null);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_name_send = (TextView) convertView.findViewById(R.id.tv_name_send);
                holder.tv_myComment = (TextView) convertView.findViewById(R.id.tv_myComment);
                holder.btn_reply = (TextView) convertView.findViewById(R.id.btn_reply);
                holder.tv_commentText = (TextView) convertView.findViewById(R.id.tv_commentText);
                holder.llSeePicture = (LinearLayout) convertView.findViewById(R.id.llSeePicture);
                holder.ivCommentImageReply_get = (ImageView) convertView.findViewById(R.id.ivCommentImageReply_get);
                holder.ipTv = (TextView) convertView.findViewById(R.id.ipTv);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //根据判断ipLocal是否显示IP
            ConfigsKt.INSTANCE.isShowIpView(holder.ipTv, data2.get(position).getIpLocal());

            holder.tv_time.setText(data2.get(position).getCommentTime());

            //回复方的照片
            if (data2.get(position) != null && TextUtils.isEmpty(data2.get(position).passiveReplyImageUrl)) {
                holder.ivCommentImageReply_get.setVisibility(View.GONE);
            } else {
                holder.ivCommentImageReply_get.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(data2.get(position).passiveReplyImageUrl, holder.ivCommentImageReply_get, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null != loadedImage) {

                            final NewListItemDataClass.NewListInfo mNewList = new NewListItemDataClass.NewListInfo();
                            holder.ivCommentImageReply_get.setVisibility(View.VISIBLE);
                            holder.ivCommentImageReply_get.setImageBitmap(loadedImage);
                            holder.ivCommentImageReply_get.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent(GovernanceMyPloticsComentFragment.this.mContext, BigPicActivity2.class);
                                    intent1.putExtra("strImage", data2.get(position).passiveReplyImageUrl);
                                    intent1.putExtra("typeclass", "0");
                                    intent1.putExtra("savedetail", "00");
                                    intent1.putExtra("fromActivtiy", "newdetail");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("newscontent", mNewList);
                                    intent1.putExtras(bundle);
                                    GovernanceMyPloticsComentFragment.this.mContext.startActivity(intent1);
                                }
                            });
                        } else {
                            holder.ivCommentImageReply_get.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            //显示图片
            if (data2.get(position) != null && TextUtils.isEmpty(data2.get(position).imageUrl)) {
                holder.llSeePicture.setVisibility(View.GONE);
            } else {
                holder.llSeePicture.setVisibility(View.VISIBLE);
                holder.llSeePicture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NewListItemDataClass.NewListInfo mNewList = new NewListItemDataClass.NewListInfo();
                        Intent intent1 = new Intent(GovernanceMyPloticsComentFragment.this.mContext, BigPicActivity2.class);
                        intent1.putExtra("strImage", data2.get(position).imageUrl);
                        intent1.putExtra("typeclass", "0");
                        intent1.putExtra("savedetail", "00");
                        intent1.putExtra("fromActivtiy", "newdetail");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent", mNewList);
                        intent1.putExtras(bundle);
                        GovernanceMyPloticsComentFragment.this.mContext.startActivity(intent1);
                    }
                });
            }

            // The local item is captured by the reply listener, which copies it into the fragment
            // field.
            final CommentItem item = data2.get(position);
            if (!TextUtils.isEmpty(item.headerImg)) {
                ImageLoader.getInstance().displayImage(item.headerImg, holder.iv_head, Options.getListOptions());
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231897", holder.iv_head, Options.getListOptions()); // 加载图片
            }
            holder.tv_name_send.setText(item.getUserName());
            holder.tv_myComment.setText(item.getContent());
            String passiveReplyContent = "";
            if (TextUtils.isEmpty(item.passiveReplyName)) {
                if (item.sourceTitle != null) {
                    passiveReplyContent = item.getSourceTitle();
                }
            } else {
                if (item.passiveReplyName != null) {
                    passiveReplyContent = item.passiveReplyContent;
                }
            }
            if ("99".equals(item.passiveRelpsyStatus)) {
                holder.tv_commentText.setText(Html.fromHtml("<font color ='#FF0000'><small>" + passiveReplyContent + "</small></font>"));
            } else {
                holder.tv_commentText.setText("评论\"" + passiveReplyContent + "\"");
            }
            // Opening a reply shows the panel and resets the picture, text and place placeholder.
            // The window switches to ADJUST_RESIZE so the panel stays above the keyboard, and the
            // target comment and row position are stored for dealPicture and the flag 4 callback.
            holder.btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    rlcommentview.setVisibility(View.VISIBLE);
                    // Anonymous posting is offered only when the user has a token.
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }

                    uploadPictureStr = "";
                    mCamerPath = "";
                    mCamerPathToServer = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);


                    etinputcommont.setText("");
                    tvplaceposition.setText("点击获取位置");
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    GovernanceMyPloticsComentFragment.this.item = item;
                    itemindex = position;
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_head;
            public TextView tv_name_send;
            public TextView tv_myComment;
            public TextView btn_reply;
            public TextView tv_commentText;
            public LinearLayout llSeePicture;
            public ImageView ivCommentImageReply_get;
            //IP地址
            public TextView ipTv;
            public TextView tv_time;

        }

    }

    /**
     * One callback class serves every request in this fragment. The flag selects the branch: 1 for
     * the page 1 list, 2 for page 2, 3 for deletion and 4 for comment submission. position is the
     * row index used by flag 3. lastReplyId is the cursor the request was sent with.
     */
    private class callBack extends MainCallBack {
        int flag = -1;
        int position = -1;
        private String lastReplyId;

        public callBack(int flag, int position, String lastReplyId) {
            this.flag = flag;
            this.position = position;
            this.lastReplyId = lastReplyId;
        }

        @Override
        public void onMySuccess(String result) {
            try {
                if (this.flag == 1) {
                    MyCommentsResponseBean data = new Gson().fromJson(result, MyCommentsResponseBean.class);
                    // The login code sends the user to login. Code 0 is handled below, and any
                    // other code shows the server message.
                    if (data != null && data.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (data != null && data.code == 0) {
                        // Empty checks use the current lastIdPage1 field, but the
                        // replace-or-append choice uses the cursor this request carried.
                        if (lastIdPage1.equals("") && data.data.dataList.size() == 0) {
                            data1.clear();
                            page1adapter.notifyDataSetChanged();
                            BaseTools.getInstance().showToast(activity, Configs.noDataInterface);
                            return;
                        } else if (!lastIdPage1.equals("") && data.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity, Configs.noMoreDataInterface);
                            return;
                        } else {
                            // An empty request cursor means a first page, so the rows replace
                            // data1; otherwise they are appended after the existing rows.
                            if (TextUtils.isEmpty(lastReplyId)) {
                                data1.clear();
                            }
                            data1.addAll(data.data.dataList);
                            // The loop leaves the fragment's item field on the last row of the
                            // page and records that row's replyId as the next cursor.
                            for (int i = 0; i < data.data.dataList.size(); i++) {
                                item = data.data.dataList.get(i);
                                if (i == data.data.dataList.size() - 1) {
                                    lastIdPage1 = data.data.dataList.get(i).getReplyId() + "";
                                }
                            }
                            page1adapter.notifyDataSetChanged();
                        }
                    } else {
                        BaseTools.getInstance().showToast(activity, data.message);
                    }
                }
                // This is a separate if rather than an else-if, but it is harmless: a flag 1
                // callback fails the checks for 2, 3 and 4.
                if (this.flag == 2) {
                    System.out.println("收到评论：" + result);
                    MyCommentsResponseBean data = new Gson().fromJson(result, MyCommentsResponseBean.class);
                    if (data != null && data.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (data != null && data.code == 0) {
                        // Unlike page 1, an empty first page does not clear data2 here; onRefresh
                        // and onPageSelected have already emptied it.
                        if (lastIdPage2.equals("") && data.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity, Configs.noDataInterface);
                            return;
                        } else if (!lastIdPage2.equals("") && data.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity, Configs.noMoreDataInterface);
                            return;
                        } else {
                            // Rows are always appended; the callers clear data2 beforehand for
                            // first-page requests.
                            for (int i = 0; i < data.data.dataList.size(); i++) {
                                CommentItem item = new CommentItem();
                                item = data.data.dataList.get(i);
                                data2.add(item);
                                if (i == data.data.dataList.size() - 1) {
                                    lastIdPage2 = data.data.dataList.get(i).getReplyId() + "";
                                }
                            }
                            page2adapter.notifyDataSetChanged();
                        }
                    } else {
                        BaseTools.getInstance().showToast(activity, data.message);
                    }

                } else if (this.flag == 3) {
                    /**
                     * 删除评论
                     */
                    AllBackData data = new Gson().fromJson(result, AllBackData.class);
                    if (data != null && data.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (data != null && data.code == 0) {
                        BaseTools.getInstance().showToast(activity, "评论已删除");
                        data1.remove(position);
                        page1adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity, data.message);
                    }

                } else if (this.flag == 4) {
                    // The draft text and picture are cleared before the result is inspected, so
                    // they are gone whatever the outcome.
                    etinputcommont.setText("");
                    uploadPictureStr = "";
                    mCamerPath = "";
                    mCamerPathToServer = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    etinputcommont.setText("");
                    final CommentDataClass commentData = new CommentDataClass();
                    commentData.getDataClassFromStr(result);
                    //判断
                    if (commentData.code.equals(Configs.WANT_LOGIN_CODE)) {
                        Configs.gotoLogin(activity);
                    } else if (commentData.code.equals("0") || commentData.code.equals("1")) {
                        if (!TextUtils.isEmpty(commentData.msg)) {
                            Toast.makeText(GovernanceMyPloticsComentFragment.this.mContext,
                                    commentData.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GovernanceMyPloticsComentFragment.this.mContext, "评论成功",
                                    Toast.LENGTH_SHORT).show();
                        }

                        closeCommentView();
                    } else {
                        BaseTools.getInstance().showToast(activity, commentData.msg);
                        closeCommentView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        /**
         * 请求结束时调用
         */
        @Override
        public void onFinished() {
            btsendcomment.setClickable(true);
            xlistview1.stopRefresh();
            xlistview2.stopRefresh();
            xlistview1.mFooterView.hide();
            xlistview2.mFooterView.hide();
            dismissProgressDialog();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Failures show the generic network error text from Configs; list and panel state stay
            // as they were.
            ex.printStackTrace();
            BaseTools.getInstance().showToast(GovernanceMyPloticsComentFragment.this.mContext, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onStarted() {
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onWaiting() {
        }
    }
}
