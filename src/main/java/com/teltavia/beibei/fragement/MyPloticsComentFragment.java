/*
 * Shows two pages of the signed-in user's comments, sent and received, in a ViewPager with a
 * sliding indicator, and lets the user delete sent comments or reply to received ones. Each page
 * has a pull-to-refresh XListView whose adapter reads the shared lists data1 and data2. getData,
 * removeComment and dealPicture all post through xUtils and report back to one callBack class,
 * whose flag (1 sent, 2 received, 3 delete, 4 reply) picks how the response changes those lists or
 * the reply panel. Tapping reply on a received comment stores it in the item and itemindex fields.
 * The send button then reads those fields in dealPicture, so the reply tap must come first.
 */
package com.teltavia.beibei.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnTouchListener;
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
import com.teltavia.beibei.activity.BaseFragement;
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
import com.teltavia.beibei.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的评论
 */
public class MyPloticsComentFragment extends BaseFragement implements OnClickListener {

    /**
     * Host activity captured in onCreateView. The callback uses it for toasts and for sending the
     * user to login.
     */
    private FragmentActivity activity;
    private ViewPageAdapter viewPageAdapter;
    private MyPage1ListAdapter page1adapter;
    private MyPage2ListAdapter page2adapter;
    private ViewPager viewPager;
    private ImageView ivlocation;
    private View page1, page2, page3;
    private XListView xlistview1, xlistview2;
    private ArrayList<CommentItem> data1 = new ArrayList<>();// page1列表里面的数据
    private ArrayList<CommentItem> data2 = new ArrayList<>(); // page2列表里面数据
    private String lastIdPage1 = "";// 保存page1最后一条评论Id
    private String lastIdPage2 = "";// 保存page2最后一条通知Id

    private RelativeLayout rlcommentview;
    private LinearLayout llAddCommentPic;
    private LinearLayout llAddCommentShowPic;
    private LinearLayout lldellocation;
    private LinearLayout llplaceposition;
    private ImageView ivAddCommentPic;
    private ImageView ivCommentCamera;
    private ImageView ivCommentGallery;
    private TextView tvDeleteCommentPic;
    private CheckBox cbwhetheranonymous;
    private TextView tvcommentcancel;
    private TextView tvplaceposition;
    private EditText etinputcommont;
    private Button btsendcomment;
    private UserClass user;
    private RelativeLayout tokenParams;
    /**
     * Comment being replied to. The reply button in the received list sets it, and dealPicture
     * reads it. A page-1 load also writes it in its loop, leaving it on the last comment of that
     * batch.
     */
    private CommentItem item;
    private TextView tv_title1, tv_title2, tv_title3,tv_title;
    private List<View> viewList = null;
    private int screen_width, left1, left2;//分别为屏幕宽度以及左边距离
    private ImageView steta_line;//游标
    private boolean isPageScrolling;//ViewPager 是否处于滑动状态
    private int defaultColor = R.color.myplitics_default_tv_font;//text颜色
    private int selectedColor = R.color.white;
    /**
     * Row position of the comment being replied to. It is passed to the reply callback and not
     * used anywhere else.
     */
    private int itemindex;
    /**
     * Token read once in getSessionIdAndToken. An empty value hides the anonymous checkbox when
     * the reply panel opens.
     */
    private String token = "";
    private ArrayList<String> mListPictureAdd;//照片集合
    /**
     * Local path handed to the upload utility when a reply is sent. It is copied from mCamerPath
     * in dealPicture and cleared when the picture is deleted or after a reply response.
     */
    private String uploadPictureStr;
    private String mCamerPath;
    private ArrayList<String> mListLocation;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;

    /**
     * Location sent with a reply. It is set just before dealPicture and stays empty while the
     * location label still shows its placeholder.
     */
    private String location = "";
    private static final int GETLOCATION = 1000;//判断是位置

    /**
     * Root view cached across onCreateView calls, so the view hierarchy and the list state are
     * built only once per fragment instance.
     */
    private View view;

    /**
     * Inflates and wires everything only on the first call. Later calls return the cached root
     * after detaching it from its previous parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.my_coment_fragment, container, false);
            mListLocation = new ArrayList<>();
            getSessionIdAndToken();
            // Order matters here. initViewPager inflates page1 and page2, initView then finds the
            // two XListViews inside those pages, and initRefresh needs those lists to be set.
            initViewPager(view);
            initView(view);
            initRefresh();
            // 点击空白区域 评论框消失
            rlcommentview.setOnClickListener(this);
            llplaceposition.setOnClickListener(this);
            lldellocation.setOnClickListener(this);
            // 取消底部脚
            xlistview1.mFooterView.hide();
            xlistview2.mFooterView.hide();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each time the fragment becomes visible to the user, the sent list is requested again from
     * its first page, because an empty lastReplyId is passed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {


            getData(1, "");

        }
    }

    /**
     * 获取用户信息和token
     */
    private void getSessionIdAndToken() {

        // Any exception while reading the stored user, for example when there is none, is only
        // printed, and token keeps its previous value. An empty token from the user also gives "".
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
     * Binds the reply panel widgets and the two lists. Because page1 and page2 must already exist,
     * this method only works after initViewPager.
     */
    private void initView(View view) {
        tokenParams = (RelativeLayout) view.findViewById(R.id.comment_bg);
        rlcommentview = (RelativeLayout) view.findViewById(R.id.rlcommentview);
        llAddCommentPic = (LinearLayout) view.findViewById(R.id.llAddCommentPic);
        llAddCommentShowPic = (LinearLayout) view.findViewById(R.id.llAddCommentShowPic);
        ivAddCommentPic = (ImageView) view.findViewById(R.id.ivAddCommentPic);
        // The add-picture row is always shown, and the list of picked gallery paths starts empty
        // here.
        llAddCommentPic.setVisibility(View.VISIBLE);
        mListPictureAdd = new ArrayList<>();
        ivCommentCamera = (ImageView) view.findViewById(R.id.ivCommentCamera);
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery = (ImageView) view.findViewById(R.id.ivCommentGallery);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic = (TextView) view.findViewById(R.id.tvDeleteCommentPic);
        tvDeleteCommentPic.setOnClickListener(this);
        cbwhetheranonymous = (CheckBox) view.findViewById(R.id.cbwhetheranonymous);
        tvcommentcancel = (TextView) view.findViewById(R.id.tvcommentcancel);
        etinputcommont = (EditText) view.findViewById(R.id.etinputcommont);
        btsendcomment = (Button) view.findViewById(R.id.btsendcomment);
        lldellocation = (LinearLayout) view.findViewById(R.id.lldellocation);
        tvplaceposition = (TextView) view.findViewById(R.id.tvplaceposition);
        llplaceposition = (LinearLayout) view.findViewById(R.id.llplaceposition);
        ivlocation = (ImageView) view.findViewById(R.id.ivlocation);
        // This background layout starts hidden. The camera, gallery, delete-picture, cancel and
        // send controls all route to this fragment's onClick.
        tokenParams.setVisibility(View.GONE);
        tvcommentcancel.setOnClickListener(this);
        btsendcomment.setOnClickListener(this);

        // The lists live inside the pager pages, not the fragment layout, so they are looked up in
        // page1 and page2.
        xlistview1 = (XListView) page1.findViewById(R.id.xlistview1);
        xlistview2 = (XListView) page2.findViewById(R.id.xlistview2);

        page1adapter = new MyPage1ListAdapter(activity);
        page2adapter = new MyPage2ListAdapter(activity);

        xlistview1.setAdapter(page1adapter);
        xlistview2.setAdapter(page2adapter);
    }

    /**
     * 初始化ViewPaper
     *
     * @param view
     */
    private void initViewPager(View view) {
        // Measures the screen width to size the indicator, selects the first title, builds the two
        // pages and sets the listener. The listener moves the indicator and reloads the page that
        // was selected.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title1.setSelected(true);
        tv_title2.setSelected(false);
        tv_title1.setText("发出的评论");
        tv_title2.setText("收到的评论");
        tv_title1.setOnClickListener(pageListener);
        tv_title2.setOnClickListener(pageListener);
        steta_line = (ImageView) view.findViewById(R.id.state_line);

        // 设置滑动条的宽度为屏幕的1/2
        steta_line.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / 2, 4));
        // Both values are half the screen width, for example 540 on a 1080-pixel screen.
        left1 = screen_width / 2;
        left2 = screen_width * 1 / 2;

        viewList = new ArrayList<View>();
        viewList.add(getviewPage1());
        viewList.add(getviewPage2());

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPageAdapter = new ViewPageAdapter(viewList);
        viewPager.setAdapter(viewPageAdapter);

        // Returning false leaves every touch to the ViewPager's own swipe handling.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int pager) {
                // Selecting a page clears that page's list and refreshes its adapter before
                // calling getData with an empty lastReplyId, so each switch shows a fresh first
                // page.
                try {
                    if (pager == 0) {
                        // setX needs an API level above 11. On older devices the first page hides
                        // the indicator instead, and the catch below logs the failure.
                        if (Build.VERSION.SDK_INT > 11) {
                            steta_line.setX((float) 0.0);
                        } else {
                            steta_line.setVisibility(View.INVISIBLE);
                        }
                        tv_title1.setSelected(true);
                        tv_title2.setSelected(false);
                        data1.clear();
                        page1adapter.notifyDataSetChanged();
                        getData(1, "");
                    } else if (pager == 1) {
                        if (Build.VERSION.SDK_INT > 11) {
                            steta_line.setX((float) 1);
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

            // Keeps the indicator moving during a swipe. The pixel offset is halved because the
            // indicator travels half a screen between the two tabs.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    // Integer division applies before setX. On a 1080-pixel screen with a
                    // 541-pixel offset, x becomes 270.
                    steta_line.setX((positionOffsetPixels) / 2);
                } else if (position == 1) {
                    if (isPageScrolling) {
                        // For position 1 the indicator only moves during an active drag or settle.
                        // At offset 200 on a 1080 screen it sits at 100 + 540 = 640.
                        steta_line.setX((positionOffsetPixels) / 2 + screen_width / 2);
                    }
                }
            }

            // Any state other than idle (0) counts as scrolling. onPageScrolled uses this to
            // ignore position-1 offsets while idle.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != 0) {
                    isPageScrolling = true;
                } else {
                    isPageScrolling = false;
                }
            }
        });
    }

    /**
     * Inflates the sent-comments page with the application context and keeps it in page1, which
     * initView then searches for its list.
     */
    private View getviewPage1() {
        page1 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.mycomment_activity_page1, null);
        return page1;
    }

    private View getviewPage2() {
        page2 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.mycomment_activity_page2, null);
        return page2;
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Both lists get refresh and load-more listeners. Refresh clears the list and requests
        // from the start, and load more requests after the last stored reply id.
        xlistview1.stopLoadMore();
        xlistview1.stopRefresh();
        xlistview1.setPullLoadEnable(true);
        xlistview1.setPullRefreshEnable(true);
        xlistview1.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // lastIdPage1 is reset after getData is called. The request already took "" as its
                // argument, and the callback compares lastIdPage1 with "" only when the response
                // arrives, so the reset is in place by then.
                data1.clear();
                getData(1, "");
                lastIdPage1 = "";
            }

            @Override
            public void onLoadMore() {
                // Paging is cursor based. The id of the last loaded comment is sent as
                // lastReplyId, so the server returns the items that follow it.
                getData(1, lastIdPage1);
            }
        });

        xlistview2.stopLoadMore();
        xlistview2.stopRefresh();
        xlistview2.setPullLoadEnable(true);
        xlistview2.setPullRefreshEnable(true);
        xlistview2.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                data2.clear();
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
     * Tapping a title only changes the pager's current item. onPageSelected then does the
     * indicator move, selection state and reload.
     */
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
            }
        }
    };

    /**
     * 请求网络数据
     *
     * @param type 类型，1=发出，2=收到
     * @param lastPage
     */
    private void getData(int type, String lastPage) {
        // Posts the comment list request. type 1 means sent and 2 means received, and lastPage is
        // the reply-id cursor, empty for the first page. The response goes to callBack with flag
        // equal to type.
        final RequestParams params = new RequestParams(Net.URL + "wz/myComments.html");
        params.addBodyParameter("appId", com.teltavia.beibei.config.Configs.appId);
        UserClass userInfo = com.teltavia.beibei.config.Configs.getUserInfo();
        // With no stored user, the session id and token are sent as empty strings rather than
        // skipped.
        params.addBodyParameter("sessionId", userInfo == null ? "" : userInfo.getSessionId());
        params.addBodyParameter("token", userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken());
        params.addBodyParameter("place", com.teltavia.beibei.config.Configs.place);
        params.addBodyParameter("lng", com.teltavia.beibei.config.Configs.lng);
        params.addBodyParameter("lat", com.teltavia.beibei.config.Configs.lat);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("lastReplyId", lastPage);
        RequestParams xtuilsHttps = HttpsUtils.setXtuilsHttps(params);
        // Position 1 is only a filler, because flags 1 and 2 never read position. lastPage is kept
        // so the callback knows whether this was a first-page load.
        x.http().post(xtuilsHttps, new callBack(type, 1, lastPage));
    }

    /**
     * 删除评论人replyId
     *
     * @param replyid
     * @param position 点击删除的item的位置
     */
    private void removeComment(String replyid, int position) {
        // Asks the server to delete one of the user's own comments by reply id. Flag 3 carries the
        // row position so the success path can drop exactly that entry from data1.
        final RequestParams params = new RequestParams(Net.URL + "my/removeComment.html");
        params.addBodyParameter("appId", com.teltavia.beibei.config.Configs.appId);
        UserClass userInfo = com.teltavia.beibei.config.Configs.getUserInfo();
        params.addBodyParameter("sessionId", userInfo.getSessionId());
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("replyId", replyid);
        RequestParams xtuilsHttps = HttpsUtils.setXtuilsHttps(params);
        x.http().post(xtuilsHttps, new callBack(3, position, ""));
    }

    /**
     * Adapter for the sent list. It reads data1 directly, so every change to data1 must be
     * followed by notifyDataSetChanged on this adapter.
     */
    private class MyPage1ListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;

        public MyPage1ListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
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

        /**
         * Builds one sent-comment row: avatar, name, time, own text, optional picture links, the
         * quoted target and a delete button. Views come from a ViewHolder kept in the row's tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse their holder. Every visible field is therefore set again below,
            // so no data from an earlier row remains.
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
                holder.ipTv = convertView.findViewById(R.id.ipTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //IP归属地
            ConfigsKt.INSTANCE.isShowIpView(holder.ipTv, data1.get(position).getIpLocal());
            // The quoted reply's picture is hidden first and shown only after ImageLoader delivers
            // a bitmap. A row with no picture URL, or whose target has status "99", never shows
            // it.
            if (data1.get(position) != null && TextUtils.isEmpty(data1.get(position).passiveReplyImageUrl)) {
                holder.ivCommentImageReplay_send.setVisibility(View.GONE);
            } else {
                holder.ivCommentImageReplay_send.setVisibility(View.GONE); // 先隐藏，加载成功后再显示
                if (!("99").equals(data1.get(position).passiveRelpsyStatus)) {  // 不显示被删除的图片
                    ImageLoader.getInstance().displayImage(KtExtKt.checkImageUrl(data1.get(position).passiveReplyImageUrl, data1.get(position).listSuffix), holder.ivCommentImageReplay_send, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, final Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // BigPicActivity2 receives an empty NewListInfo as "newscontent".
                                // The image itself is passed through strImage, built with the
                                // detail suffix instead of the list suffix.
                                final NewListItemDataClass.NewListInfo newsContent = new NewListItemDataClass.NewListInfo();
                                holder.ivCommentImageReplay_send.setVisibility(View.VISIBLE);
                                holder.ivCommentImageReplay_send.setImageBitmap(loadedImage);
                                holder.ivCommentImageReplay_send.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data1.get(position).passiveReplyImageUrl, data1.get(position).detailSuffix));  // detailSuffix
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("newscontent",
                                                newsContent);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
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
            }

            // The condition tests the fragment-level item field, not this row. The picture link
            // opens this row's imageUrl in BigPicActivity2.
            if (item != null && TextUtils.isEmpty(data1.get(position).imageUrl)) {
                holder.llSeePicture.setVisibility(View.GONE);
            } else {
                holder.llSeePicture.setVisibility(View.VISIBLE);
                holder.llSeePicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewListItemDataClass.NewListInfo newsContent = new NewListItemDataClass.NewListInfo();
                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data1.get(position).imageUrl, data1.get(position).detailSuffix)); // detailSuffix
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("savedetail", "00");
                        intent.putExtra("fromActivtiy", "newdetail");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent",
                                newsContent);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
            // This local variable shadows the fragment field. The delete listener below therefore
            // captures this row's comment and not the shared reply target.
            CommentItem item = data1.get(position);
            if (!TextUtils.isEmpty(item.headerImg)) {
                ImageLoader.getInstance().displayImage(item.headerImg, holder.iv_head, Options.getListOptions());
            } else {
                // With no header image, the avatar falls back to a fixed drawable URI passed to
                // ImageLoader.
                ImageLoader.getInstance().displayImage("drawable://2131231897", holder.iv_head, Options.getListOptions());
            }
            holder.tv_name_send.setText(item.getUserName());
            holder.tv_time.setText(item.getCommentTime());
            holder.tv_myComment.setText(item.getContent());
            // Chooses the quoted text. If there is no passive reply name, it uses the source
            // title, otherwise the passive reply content. Both default to "" when missing.
            String str = "";
            if (TextUtils.isEmpty(item.passiveReplyName)) {
                if (item.sourceTitle != null) {
                    str = item.getSourceTitle();
                }
            } else {
                if (item.passiveReplyName != null) {
                    str = item.passiveReplyContent;
                }
            }
            // Status "99" shows the quoted text as is, in red. Any other status wraps it as 评论"…"
            // in the normal colour.
            if (("99").equals(data1.get(position).passiveRelpsyStatus)) {
                holder.tv_commentText.setText(str);
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                holder.tv_commentText.setText("评论\"" + str + "\"");
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal_color));
            }
            // Delete sends the removal request with the captured reply id and row position, and
            // broadcasts a fixed action right away, without waiting for the server result.
            holder.btn_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeComment(item.replyId + "", position);
                    // 发送广播通知
                    Intent callClientIntent = new Intent(
                            "mypolictsFragment.activity.beibei.teltavia.com");
                    mContext.sendBroadcast(callClientIntent);
                }
            });

            return convertView;
        }

        /**
         * Cached child views of a sent-comment row, stored as the row's tag.
         */
        public class ViewHolder {
            public TextView tv_name_send;
            public TextView btn_delete;
            public TextView tv_time;
            public TextView tv_commentText;
            public LinearLayout llSeePicture;
            public ImageView iv_head;
            public ImageView ivCommentImageReplay_send;
            public TextView tv_myComment;
            public TextView ipTv;
        }
    }

    /**
     * Adapter for the received list, backed by data2. Its rows offer a reply button instead of
     * delete.
     */
    private class MyPage2ListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;

        public MyPage2ListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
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

        /**
         * Same row-building pattern as the sent list, with the my_coment_rc_item_get layout and a
         * reply action. It reads data2 at the given position on each access.
         */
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
                holder.ipTv = convertView.findViewById(R.id.ipTv);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Time and IP location are set on every bind, so recycled rows never keep an old
            // value.
            holder.tv_time.setText(data2.get(position).getCommentTime());

            //IP归属地
            ConfigsKt.INSTANCE.isShowIpView(holder.ipTv, data2.get(position).getIpLocal());

            // Same hide-then-show rule for the quoted picture: it is visible only after a
            // successful load, and never when the status is "99".
            if (data2.get(position) != null && TextUtils.isEmpty(data2.get(position).passiveReplyImageUrl)) {
                holder.ivCommentImageReply_get.setVisibility(View.GONE);
            } else {
                holder.ivCommentImageReply_get.setVisibility(View.GONE);// 先隐藏，加载成功后再显示
                //如果这条评论被删除则不显示回复图片
                if (!("99").equals(data2.get(position).passiveRelpsyStatus)) {
                    ImageLoader.getInstance().displayImage(KtExtKt.checkImageUrl(data2.get(position).passiveReplyImageUrl, data2.get(position).listSuffix), holder.ivCommentImageReply_get, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, final Bitmap loadedImage) {
                            if (loadedImage != null) {
                                NewListItemDataClass.NewListInfo newsContent = new NewListItemDataClass.NewListInfo();
                                holder.ivCommentImageReply_get.setVisibility(View.VISIBLE);
                                holder.ivCommentImageReply_get.setImageBitmap(loadedImage);
                                holder.ivCommentImageReply_get.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data2.get(position).passiveReplyImageUrl, data2.get(position).detailSuffix));  // detailSuffix
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("newscontent",
                                                newsContent);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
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
            }

            // Here the picture link depends on this row's own imageUrl, so rows without an image
            // hide the link.
            if (data2.get(position) != null && TextUtils.isEmpty(data2.get(position).imageUrl)) {
                holder.llSeePicture.setVisibility(View.GONE);
            } else {
                holder.llSeePicture.setVisibility(View.VISIBLE);
                holder.llSeePicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewListItemDataClass.NewListInfo newsContent = new NewListItemDataClass.NewListInfo();
                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", KtExtKt.checkImageUrlResolvingPower(data2.get(position).imageUrl, data2.get(position).detailSuffix)); // detailSuffix
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("savedetail", "00");
                        intent.putExtra("fromActivtiy", "newdetail");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent",
                                newsContent);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
            if (!TextUtils.isEmpty(data2.get(position).headerImg)) {
                ImageLoader.getInstance().displayImage(data2.get(position).headerImg, holder.iv_head, Options.getListOptions());
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231897", holder.iv_head, Options.getListOptions());
            }

            holder.tv_name_send.setText(data2.get(position).getUserName());
            holder.tv_myComment.setText(data2.get(position).getContent());
            String str = "";
            if (TextUtils.isEmpty(data2.get(position).passiveReplyName)) {
                if (data2.get(position).sourceTitle != null) {
                    str = data2.get(position).getSourceTitle();
                }
            } else {
                if (data2.get(position).passiveReplyName != null) {
                    str = data2.get(position).passiveReplyContent;
                }
            }
            if (("99").equals(data2.get(position).passiveRelpsyStatus)) {
                holder.tv_commentText.setText(str);
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                holder.tv_commentText.setText("评论\"" + str + "\"");
                holder.tv_commentText.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal_color));
            }
            // Opens the reply panel for this row. A stored user with an empty token is sent to
            // login instead. With no stored user, the panel still opens.
            holder.btn_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserClass userInfo = com.teltavia.beibei.config.Configs.getUserInfo();
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getToken())) {
                            BaseTools.getInstance().showToast(mContext, "请登录后评论");
                            com.teltavia.beibei.config.Configs.gotoLogin(mContext);
                            return;
                        }
                    }
                    rlcommentview.setVisibility(View.VISIBLE);
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    // The anonymous option is offered only when the token read at creation is
                    // non-empty.
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is toggled, not forced open, after focus moves into the input.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    Animation push_up_in = AnimationUtils.loadAnimation(mContext, R.anim.push_up_in);
                    rlcommentview.setAnimation(push_up_in);
                    // Remembers the target and its position for dealPicture. A later send replies
                    // to this comment until another row's reply is tapped.
                    item = data2.get(position);
                    itemindex = position;
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView tv_name_send;
            public TextView btn_reply;
            public TextView tv_commentText;
            public LinearLayout llSeePicture;
            public ImageView iv_head;
            public ImageView ivCommentImageReply_get;
            public TextView tv_myComment;
            public TextView tv_time;
            public TextView ipTv;
        }
    }

    /**
     * Shared xUtils callback. flag picks the handler (1 sent list, 2 received list, 3 delete, 4
     * reply sent). position is the row for delete or reply, and lastReplyId is the request's
     * cursor.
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
            // Login-expired codes send the user to login, code 0 applies the data, and any other
            // code shows the server message.
            try {
                if (flag == 1) {
                    MyCommentsResponseBean bean = new Gson().fromJson(result, MyCommentsResponseBean.class);
                    if (bean != null && bean.code == com.teltavia.beibei.config.Configs.WANT_LOGIN_CODE) {//token验证过期
                        com.teltavia.beibei.config.Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        // A first-page load (cursor empty) with no items clears the list and shows
                        // the no-data toast. A later page with no items only shows the
                        // no-more-data toast and keeps the list.
                        if ((lastIdPage1.equals("")) && (bean.data.dataList.size() == 0)) {
                            data1.clear();
                            page1adapter.notifyDataSetChanged();
                            BaseTools.getInstance().showToast(activity, com.teltavia.beibei.config.Configs.noDataInterface);
                            return;
                        }
                        if (!(lastIdPage1.equals("")) && (bean.data.dataList.size() == 0)) {
                            BaseTools.getInstance().showToast(activity, com.teltavia.beibei.config.Configs.noMoreDataInterface);
                            return;
                        }
                        // Only a first-page response replaces data1. Load-more responses are
                        // appended.
                        if (TextUtils.isEmpty(lastReplyId)) {
                            data1.clear();
                        }
                        data1.addAll(bean.data.dataList);
                        // Besides storing the cursor, this loop assigns each element to the shared
                        // item field, so item ends on the batch's last comment. For ids 50, 42,
                        // 37, lastIdPage1 becomes "37".
                        for (int i = 0; i < bean.data.dataList.size(); i++) {
                            item = bean.data.dataList.get(i);
                            if (i == bean.data.dataList.size() - 1) {
                                lastIdPage1 = String.valueOf(bean.data.dataList.get(i).getReplyId());
                            }
                        }
                        page1adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                }
                // The received list never clears data2 itself. It relies on onRefresh and
                // onPageSelected clearing it before the request, and always appends.
                if (flag == 2) {
                    System.out.println("收到评论：" + result + "");
                    MyCommentsResponseBean bean = new Gson().fromJson(result, MyCommentsResponseBean.class);
                    if (bean != null && bean.code == com.teltavia.beibei.config.Configs.WANT_LOGIN_CODE) {//token验证过期
                        com.teltavia.beibei.config.Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        if ((lastIdPage2.equals("")) && (bean.data.dataList.size() == 0)) {
                            BaseTools.getInstance().showToast(activity, com.teltavia.beibei.config.Configs.noDataInterface);
                            return;
                        }
                        if (!(lastIdPage2.equals("")) && (bean.data.dataList.size() == 0)) {
                            BaseTools.getInstance().showToast(activity, com.teltavia.beibei.config.Configs.noMoreDataInterface);
                            return;
                        }
                        // Appends each item and stores the last one's reply id as the next cursor.
                        // For ids 90 and 88, the following load more sends lastReplyId 88.
                        for (int i = 0; i < bean.data.dataList.size(); i++) {
                            CommentItem commentItem = new CommentItem();
                            commentItem = bean.data.dataList.get(i);
                            data2.add(commentItem);
                            if (i == bean.data.dataList.size() - 1) {
                                lastIdPage2 = String.valueOf(bean.data.dataList.get(i).getReplyId());
                            }
                        }
                        page2adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                } else if (flag == 3) {
                    // Delete response. On success the row at the captured position is removed from
                    // data1, so a list that changed since the tap would lose a different row.
                    AllBackData backData = new Gson().fromJson(result, AllBackData.class);
                    if (backData != null && backData.code == com.teltavia.beibei.config.Configs.WANT_LOGIN_CODE) {//token验证过期
                        com.teltavia.beibei.config.Configs.gotoLogin(activity);
                    } else if (backData != null && backData.code == 0) {
                        BaseTools.getInstance().showToast(activity, "评论已删除");
                        data1.remove(position);
                        page1adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity, backData.message);
                    }
                } else if (flag == 4) {
                    //隐藏虚拟键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    // After a reply response, whatever its code, the keyboard is hidden, the
                    // picked picture and text are cleared and the panel is closed before the
                    // result is parsed.
                    com.teltavia.beibei.config.Configs.commentflag = false;
                    uploadPictureStr = "";
                    mCamerPath = "";
                    ivAddCommentPic.setImageResource(0);
                    llAddCommentShowPic.setVisibility(View.GONE);
                    etinputcommont.setText("");
                    closeCommentView();
                    AllBackData reportThisBean = new Gson().fromJson(result, AllBackData.class);
                    if (reportThisBean != null && reportThisBean.code == com.teltavia.beibei.config.Configs.WANT_LOGIN_CODE) {//token验证过期
                        com.teltavia.beibei.config.Configs.gotoLogin(activity);
                    } else if (reportThisBean != null && reportThisBean.code == 0) {
                        BaseTools.getInstance().showToast(activity, "评论成功");
                        closeCommentView();
                    } else {
                        BaseTools.getInstance().showToast(activity, reportThisBean.message);
                    }
                }

            } catch (Exception e) {
                // Any exception while parsing or applying a response ends here with a generic
                // parse-error toast, and the lists stay as they were.
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network failures print the stack trace and show the shared error text with mContext.
            ex.printStackTrace();
            BaseTools.getInstance().showToast(mContext, com.teltavia.beibei.config.Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs after success and after error. It re-enables the send button disabled in
            // onClick, ends both lists' refresh state, hides their footers and closes the dialog
            // opened in onStarted.
            btsendcomment.setClickable(true);
            xlistview1.stopRefresh();
            xlistview2.stopRefresh();
            xlistview1.mFooterView.hide();
            xlistview2.mFooterView.hide();
            dismissProgressDialog();
        }

        @Override
        public void onStarted() {
            // Every request through this callback shows the progress dialog, including list loads,
            // deletes and replies.
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Click handler for the reply panel: location picking and clearing, picture capture, picking
     * and removal, closing the panel, and sending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llplaceposition:
                // Starts the location picker with GETLOCATION. The result arrives in
                // onActivityResult.
                BaseTools.getInstance().gotoLocationActivityforResult(getActivity(), GETLOCATION);
                break;
            case R.id.tvcommentcancel:
                closeCommentView();
                break;
            case R.id.lldellocation://清除位置
                // Restores the placeholder text. Send compares against this exact string to decide
                // that no location is set.
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.rlcommentview://点击空白区域 评论框消失
                closeCommentView();
                break;
            case R.id.ivCommentCamera:
                // The camera result replaces any earlier picture. The preview is reset before
                // ImageLoader loads the new file.
                BaseTools.getInstance().closeKeyBoard(v);
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String path) {
                        mCamerPath = path;
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);

                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    }
                });
                break;
            case R.id.ivCommentGallery:
                BaseTools.getInstance().closeKeyBoard(v);
                // Asks for one gallery image. Earlier picks are discarded, and only the first
                // returned path becomes mCamerPath. commentflag is set to true only when something
                // was picked.
                BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> list) {
                        if (mListPictureAdd == null) {
                            mListPictureAdd = new ArrayList<String>();
                        }
                        if (mListPictureAdd.size() > 0) {
                            mListPictureAdd.clear();
                        }
                        mListPictureAdd.addAll(list);
                        if (mListPictureAdd != null && mListPictureAdd.size() > 0) {
                            //获得选择的图片 缓存
                            mCamerPath = mListPictureAdd.get(0);
                            llAddCommentShowPic.setVisibility(View.VISIBLE);
                            ivAddCommentPic.setImageResource(0);

                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                            com.teltavia.beibei.config.Configs.commentflag = true;
                        }
                    }
                });
                break;
            case R.id.btsendcomment:
                // Blank or whitespace-only text stops the send with a toast and clears the field.
                if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                String isAnonymous = "";
                if (cbwhetheranonymous.isChecked()) {
                    isAnonymous = "true";
                } else {
                    isAnonymous = "false";
                }
                // The button stays unclickable until the callback's onFinished, which blocks
                // repeat sends while the upload and request run.
                btsendcomment.setClickable(false);
                // The label is used as the location unless it still shows the placeholder. The
                // placeholder gives "", and an empty label passes through as "".
                if (TextUtils.isEmpty(tvplaceposition.getText().toString())
                        || !tvplaceposition.getText().toString().equals("点击获取位置")) {
                    location = tvplaceposition.getText().toString();
                } else {
                    location = "";
                }
                dealPicture(isAnonymous);
                break;
            case R.id.tvDeleteCommentPic:
                // Dropping the picture clears both path fields and hides the preview, so the next
                // send uploads nothing.
                uploadPictureStr = "";
                mCamerPath = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 处理图片
     *
     * @param isAnonymous 是否匿名
     */
    private void dealPicture(String isAnonymous) {
        // uploadPictureStr only takes mCamerPath when one exists. Otherwise it keeps its current
        // value, which the delete action and the reply callback reset to "".
        if (!TextUtils.isEmpty(mCamerPath)) {
            uploadPictureStr = mCamerPath;
        }
        NewListItemDataClass.NewListInfo bean = new NewListItemDataClass.NewListInfo();
        // The reply target's source id, source type, reply id, reply name and user id all come
        // from item, so a reply button tap must have set it first.
        bean.sourceId = item.sourceId + "";
        bean.sourceType = item.sourceType;
        // The upload utility receives the send button, picture path, location and anonymous flag,
        // and reports the final result to callBack with flag 4.
        UploadAliYunForCommentUtil.INSTANCE.uploadAliYunSingle(btsendcomment, mContext, uploadPictureStr, bean, location, item.replyId + "", item.passiveReplyName, item.userId + "", etinputcommont.getText().toString().trim(), isAnonymous, "", new callBack(4, itemindex, ""));
    }

    /**
     * 关闭评论框
     */
    private void closeCommentView() {
        // Hides the panel, plays the exit animation and hides the keyboard. It is used by cancel,
        // by tapping the backdrop and after a reply.
        rlcommentview.setVisibility(View.GONE);
        Animation push_up_out = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_up_out);
        rlcommentview.setAnimation(push_up_out);
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
    }

    /**
     * When back is pressed while the reply panel is shown, it hides the panel with the exit
     * animation and returns false. Otherwise it returns true without doing anything.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (rlcommentview.isShown())) {
            rlcommentview.setVisibility(View.GONE);
            Animation push_up_out = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_up_out);
            rlcommentview.setAnimation(push_up_out);
            return false;
        }
        return true;
    }

    /**
     * Only an OK result from the location picker is handled. The returned place becomes the label,
     * and the clear control and icon follow whether that label equals the placeholder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == GETLOCATION) {
                    String place = data.getStringExtra("location");
                    tvplaceposition.setText(place);
                    // The placeholder returned as the place means no location, so the clear button
                    // is hidden. Any other value shows the clear button and the active location
                    // icon.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString())
                            && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    // The keyboard is reopened on the input after picking a location, so typing
                    // can go on.
                    AppUtil.KeyBoard(etinputcommont, "open");
                }
                break;
        }
    }
}
