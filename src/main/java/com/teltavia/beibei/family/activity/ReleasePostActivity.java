/*
 * Lets the user compose and publish a post made of text, either up to nine pictures or one video,
 * plus an optional place and topics. The picture grid is driven by mListPicture, in which an entry
 * whose picAddress is "add" stands for the add tile. mHandleCallBack draws each cell, and tapping
 * the add tile opens a dialog to pick a video, record one or choose pictures. A chosen video has
 * its first frame uploaded by dealPicture, the file itself uploaded by getVideoUrl, and the
 * preview shown by refreshUI through uiHandler. Publishing runs onClick, then getTextOrPic,
 * sendParams and sendMomentsInfo, and ends in sendMomentsCallBack; all of these fill and read the
 * single shared sendMomentsParams object.
 */
package com.teltavia.beibei.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.ReadLocalVideoActivity;
import com.teltavia.beibei.activity.VideoPlayerActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.adapter.InsertTopicAdapter;
import com.teltavia.beibei.family.bean.SendMomentsParamsDataClass;
import com.teltavia.beibei.family.speakOut.activity.TopicDescribeBigPicActivity;
import com.teltavia.beibei.family.speakOut.activity.TopicListActivity;
import com.teltavia.beibei.family.speakOut.bean.MomentsTopicDataClass;
import com.teltavia.beibei.fileupload.dataclass.PictureOarameterDataClass;
import com.teltavia.beibei.fileupload.dataclass.UserInfoDataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.BottomDiaogThreeButton;
import com.teltavia.beibei.view.MyGridView;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发表动态
 */
public class ReleasePostActivity extends BaseActivity implements View.OnClickListener {

    @ID("gvaddpicture")
    private MyGridView gvaddpicture;
    @ID("llplaceposition")
    private LinearLayout llplaceposition;
    @ID("lldellocation")
    private LinearLayout lldellocation;
    @ID("tvplaceposition")
    private TextView tvplaceposition;
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("icreleasebar")
    private LinearLayout icreleasebar;
    @ID("rldescribe")
    RelativeLayout rldescribe;
    @ID("tvInsertTopic")
    private TextView tvInsertTopic;
    @ID("gvInsertTopic")
    private MyGridView gvInsertTopic;
    @ID("etshootContent")
    private EditText etshootContent;
    private InsertTopicAdapter mInsertTopicAdapter;
    /**
     * Topics picked so far, appended one at a time by getTopicId; at publish their ids are joined
     * with "," into momentsTopicIds.
     */
    private ArrayList<MomentsTopicDataClass.MomentsTopicDataListInfo> mInsertTopicInfo;
    private UserMessageDataClass mUserMessageDataClass;
    private UserClass user;
    CommonAdapter mCommonadapter;
    /**
     * Grid data: chosen pictures, then an "add" tile at the end while there is room. Whenever the
     * list reaches choicePicNum entries the last one is dropped, so the grid holds at most nine
     * items.
     */
    ArrayList<PictureOarameterDataClass> mListPicture;
    private RequestOptions requestOptions;
    private UserInfoDataClass.UserInfo mUserInfo;
    /**
     * First frame of the chosen video; its width and height decide videoImgDirection, and it is
     * uploaded as the preview image.
     */
    Bitmap bitmap;
    @ID("flShowVideo")
    private FrameLayout flShowVideo;//视频播放
    @ID("iv_deletepicture")
    private ImageView iv_deletepicture;
    @ID("ivBgPicHorizontal")
    private ImageView ivBgPicHorizontal;
    @ID("ivBgPicVertical")
    private ImageView ivBgPicVertical;
    /**
     * Remote URL of the uploaded video. When it is non-empty the post is sent as a video post, and
     * imgs and imgDescs go out empty.
     */
    private String mVideoUrl = "";
    /**
     * Local path of the chosen or recorded video. When it is non-empty, the add-tile dialog hides
     * the record option.
     */
    String fileUrl = "";
    private volatile boolean isCancelled = false;

    private class VideoParmas {
        String path;
        String title;
        String DATA;
        String DISPLAY_NAME;
        long DURATION;
        long SIZE;
        String ARTIST;
        String ALBUM;
        int id;
        boolean isSelect;
        Bitmap videoThumbnail;
        boolean isLastPic;
    }

    /**
     * Counts the add tile as well as the pictures. For example, 9 pictures plus the tile make 10,
     * and the tile is then removed.
     */
    private int choicePicNum = 10;
    private TextView mTvPublish;
    int screentWidth;
    private String dirPath;
    private List<String> imagePathList;
    /**
     * Paths returned by the most recent picker call only; each callback clears it before refilling
     * it.
     */
    ArrayList<String> mListPictureSelectorTemp = new ArrayList<String>();//相册返回的图片路径
    private ArrayList<String> mListPicturedescribe = new ArrayList<>();//描述
    private String mCamerPath;
    private int mType;
    private String fromWhere;

    /**
     * CommonAdapter calls this once per grid cell. It sizes the cell, then either wires the add
     * tile to the source dialog or shows a picture, and in both cases it sets up the delete
     * button.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View rootView, ViewGroup parent, Object holder, Object objects) {
            ViewHolderPic viewHolder = (ViewHolderPic) holder;
            FrameLayout.LayoutParams para;
            para = (FrameLayout.LayoutParams) viewHolder.ivsendpicture.getLayoutParams();
            // Each cell is a square one third of the screen width minus 20 px; on a 1080 px screen
            // that is 360 - 20 = 340 px.
            para.width = screentWidth / 3 - 20;
            para.height = screentWidth / 3 - 20;
            viewHolder.ivsendpicture.setLayoutParams(para);
            // The add tile has no delete button, and tapping it opens the source dialog.
            if (!TextUtils.isEmpty(mListPicture.get(position).picAddress) && mListPicture.get(position).picAddress.equals("add")) {
                viewHolder.ivdeletepicture.setVisibility(View.GONE);
                GlideUtils.loadImage(mContext, "2131230816", viewHolder.ivsendpicture, R.drawable.addpicture_send);
                rootView.setOnClickListener(view -> {

                    //选择视频、拍摄或相册
                    View view1 = ReleasePostActivity.this.getWindow().peekDecorView();
                    if (view1 != null) {//隐藏键盘
                        InputMethodManager imm = (InputMethodManager) ReleasePostActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    final BottomDiaogThreeButton bottomDiaogTwoButton = new BottomDiaogThreeButton(mContext);
                    bottomDiaogTwoButton.btn_cancel_Listener(view12 -> bottomDiaogTwoButton.dismiss());

                    Button ablum = (Button) bottomDiaogTwoButton.getButton1();//选择小视频
                    Button camera = (Button) bottomDiaogTwoButton.getButton2();//拍摄
                    Button video = (Button) bottomDiaogTwoButton.getButton3();//相册
                    Button cancle = (Button) bottomDiaogTwoButton.getButtonCancel();//取消
                    // With a video already chosen, only choosing from the album stays available
                    // among the first options.
                    if (fileUrl != null && !fileUrl.equals("")) {
                        camera.setVisibility(View.GONE);
                    }
                    // More than one entry means at least one real picture is in the grid, so both
                    // video options are hidden and pictures and video are not mixed in one post.
                    if (mListPicture != null && mListPicture.size() > 1) {
                        ablum.setVisibility(View.GONE);
                        camera.setVisibility(View.GONE);
                    }
                    ablum.setText("选择小视频");
                    camera.setText("拍摄");
                    video.setText("相册");
                    cancle.setText("取消");
                    ablum.setTextColor(Color.parseColor("#666666"));
                    camera.setTextColor(Color.parseColor("#666666"));
                    video.setTextColor(Color.parseColor("#666666"));
                    cancle.setTextColor(Color.parseColor("#999999"));
                    bottomDiaogTwoButton.btn_1_Listener(new View.OnClickListener() {//选择视频

                        @Override
                        public void onClick(View v) {
                            // Storage permission is requested before the local video list opens;
                            // its result arrives in onActivityResult under request code 1014.
                            PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
                                @Override
                                public void callBackSuccess() {
                                    Intent intent = new Intent(mContext, ReadLocalVideoActivity.class);
                                    intent.putExtra("EXTRA_FROM_WHERE", "FROM_RELEASE_POST");
                                    ReleasePostActivity.this.startActivityForResult(intent, 1014);
                                }

                                @Override
                                public void callBackError() {

                                }

                                @Override
                                public void callBackShowDialog() {

                                }
                            });

                            bottomDiaogTwoButton.dismiss();
                        }
                    });
                    bottomDiaogTwoButton.btn_2_Listener(new View.OnClickListener() {//拍视频
                        @Override
                        public void onClick(View v) {
                            // Opens the recorder through the router, passing 15000 under
                            // recordVideoTimeMaxSec. The callback below receives the Intent
                            // holding filePath.
                            Router.with(ReleasePostActivity.this)
                                    .host("video")
                                    .path("video.record.activity")
                                    .requestCodeRandom()//这个方法必须要,如果没有这个方法,onActivityResult方法就接收不到值
                                    .putInt("recordVideoTimeMaxSec", 15000)//拍摄的最长时间
                                    .forwardForIntentAndResultCodeMatch(new BiCallback<Intent>() {
                                        @Override
                                        public void onSuccess(RouterResult result, Intent data) {
                                            // Does the same work as the 1014 branch of
                                            // onActivityResult: takes the file path, grabs the
                                            // first frame and picks its direction. Width greater
                                            // than height gives 1, otherwise 2; for example
                                            // 1920x1080 gives 1, and a square frame gives 2.
                                            rldescribe.setVisibility(View.GONE);
                                            fileUrl = data.getStringExtra("filePath");
                                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                            if (!TextUtils.isEmpty(fileUrl)) {
                                                retriever.setDataSource(fileUrl);
                                                bitmap = retriever.getFrameAtTime();
                                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                                    sendMomentsParams.videoImgDirection = 1;
                                                } else {
                                                    sendMomentsParams.videoImgDirection = 2;
                                                }
                                                // The progress dialog opened here is closed in
                                                // refreshUI, or in getVideoUrl's failure handler if
                                                // the video upload fails.
                                                showProgressDialog("加载中...", false);
                                            } else {
                                                showToast("视频获取失败");
                                                return;
                                            }
                                            // The frame is handed to dealPicture, which uploads it
                                            // and then chains into the video upload.
                                            ArrayList<Bitmap> picBitmap = new ArrayList<>();
                                            picBitmap.add(bitmap);
                                            dealPicture(picBitmap);
                                        }

                                        @Override
                                        public void onError(RouterErrorResult routerErrorResult) {

                                        }

                                        @Override
                                        public void onCancel(RouterRequest routerRequest) {

                                        }
                                    }, -1);
                            bottomDiaogTwoButton.dismiss();
                        }
                    });
                    bottomDiaogTwoButton.btn_3_Listener(new View.OnClickListener() {//图片
                        @Override
                        public void onClick(View v) {
                            choicePhoto();
                            bottomDiaogTwoButton.dismiss();
                        }
                    });
                    bottomDiaogTwoButton.btn_cancel_Listener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDiaogTwoButton.dismiss();
                        }
                    });
                });
            } else {
                // An imageUrl, when present, is preferred over picAddress, which holds the local
                // path of a picked picture.
                if (!TextUtils.isEmpty(mListPicture.get(position).imageUrl)) {
                    GlideUtils.loadImage(mContext, mListPicture.get(position).imageUrl, viewHolder.ivsendpicture, R.drawable.addpicture_send);
                } else {
                    GlideUtils.loadImage(mContext, mListPicture.get(position).picAddress, viewHolder.ivsendpicture, R.drawable.addpicture_send);
                }
                viewHolder.ivdeletepicture.setVisibility(View.VISIBLE);
                // Cells are reused, so a picture cell must drop any add-tile listener it carried
                // from an earlier binding.
                rootView.setOnClickListener(null);
            }
            //删除图片
            viewHolder.ivdeletepicture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the last entry is the add tile, the picture is simply removed. Otherwise
                    // the grid was full with no tile, so the picture is removed and a tile is
                    // appended; for example, 9 pictures become 8 plus the add tile.
                    if (mListPicture.size() > position && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1).picAddress) && mListPicture.get(mListPicture.size() - 1).picAddress.equals("add")) {
                        mListPicture.remove(position);
                    } else {
                        mListPicture.remove(position);
                        PictureOarameterDataClass pp = new PictureOarameterDataClass();
                        pp.picAddress = "add";
                        mListPicture.add(pp);
                    }
                    mCommonadapter.notifyDataSetChanged();
                }
            });
        }
    };
    private String url;
    private String key;
    SendMomentsParams sendMomentsParams;
    private String videoUploadCallback;
    private ArrayList<String> mListLocation;

    /**
     * Created when the activity is constructed, so it uses that thread's looper. Message 0, sent
     * once the video upload chain ends, runs refreshUI on that looper.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://刷新界面
                    refreshUI();
                    break;

            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so the focused input stays visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_release_post);
        initControl();
    }

    private void initControl() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        mTvPublish = findViewById(R.id.tv_right);
        mTvPublish.setVisibility(View.VISIBLE);
        mTvPublish.setText(R.string.publish);
        mTvPublish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTvPublish.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.release_post);
        imagePathList = new ArrayList<>();
        // This result is only checked for null to decide whether appId is set.
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
        // The local user with id 1 supplies the token. It is read again in onResume and in
        // sendMomentsInfo, so the latest token is used.
        user = new UserDao(getApplicationContext()).queryForId(1);
        sendMomentsParams = new SendMomentsParams();
        if (mUserMessageDataClass != null) {
            sendMomentsParams.appId = Configs.appId;
        }
        screentWidth = ScreenUtils.getScreenWidth(mContext);
        //加载失败时的图
        requestOptions = new RequestOptions()
                .error(R.drawable.addpicture_send);

        llplaceposition.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        tvInsertTopic.setOnClickListener(this);
        rldescribe.setOnClickListener(this);
        iv_deletepicture.setOnClickListener(this);
        flShowVideo.setOnClickListener(this);
        mListLocation = new ArrayList<>();
        mListPicture = new ArrayList<>();
        // The grid starts with only the add tile, which is what getTextOrPic treats as an empty
        // post.
        PictureOarameterDataClass pp_default = new PictureOarameterDataClass();
        pp_default.picAddress = "add";
        mListPicture.add(pp_default);
        mInsertTopicInfo = new ArrayList<>();
        mInsertTopicAdapter = new InsertTopicAdapter(mContext, mInsertTopicInfo);
        gvInsertTopic.setAdapter(mInsertTopicAdapter);
        gvInsertTopic.setVisibility(View.GONE);
        mCommonadapter = new CommonAdapter(mContext, mListPicture, R.layout.item_addpicture, ViewHolderPic.class, mHandleCallBack);
        gvaddpicture.setAdapter(mCommonadapter);

        // A topic passed in with the launching intent is inserted straight away; with no such
        // extra, getTopicId ignores the null.
        getTopicId((MomentsTopicDataClass.MomentsTopicDataListInfo) getIntent().getSerializableExtra("gototopicdetail"));
    }

    /**
     * Holder type that CommonAdapter gets as ViewHolderPic.class; mHandleCallBack casts the holder
     * it receives to this type.
     */
    public static class ViewHolderPic {
        ImageView ivsendpicture;
        ImageView ivdeletepicture;
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = new UserDao(getApplicationContext()).queryForId(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The keyboard closes after KeyBoard's 300 ms delay, while the publish flow below
                // goes on at once.
                KeyBoard(etshootContent, "close");
                // Content is only assigned when the trimmed text is non-empty. Otherwise it keeps
                // its earlier value, which sendMomentsCallBack.finish resets to "" after each
                // request.
                if (!etshootContent.getText().toString().trim().equals("")) {
                    sendMomentsParams.content = etshootContent.getText().toString().trim();
                }
                getTextOrPic();
                break;
            case R.id.llplaceposition://选取位置
                // The chosen place comes back under request code 1001.
                BaseTools.getInstance().gotoLocationActivityforResult(this, 1001);
                break;
            // Resets the label and icon, and nulls place so no place is sent.
            case R.id.lldellocation:
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                sendMomentsParams.place = null;
                break;
            case R.id.rldescribe://添加图片描述
                // The describe editor needs at least one real picture. It gets the whole list, and
                // its result (1009) replaces mListPicture.
                if (mListPicture != null && mListPicture.size() == 0 || (mListPicture.size() == 1 && mListPicture.get(mListPicture.size() - 1).picAddress.equals("add"))) {
                    showToast("请选择一张图片");
                } else {
                    Intent intent = new Intent(mContext, TopicDescribeBigPicActivity.class);
                    Bundle newsBundle = new Bundle();
                    newsBundle.putSerializable("editeimagelist", mListPicture);
                    intent.putExtras(newsBundle);
                    startActivityForResult(intent, 1009);
                }
                break;
            case R.id.tvInsertTopic://插入话题
                Intent sMomentsTopicIntent = new Intent(mContext, TopicListActivity.class);
                sMomentsTopicIntent.putExtra("fromReleasePost", 1);
                // The picked topic returns under 1010 and is appended. Nothing checks for repeats,
                // so picking the same topic twice lists it twice.
                startActivityForResult(sMomentsTopicIntent, 1010);
                break;
            // Removing the video clears both the local path and the remote URL, so a later publish
            // is not treated as a video post, and the picture grid shows again.
            case R.id.iv_deletepicture:
                gvaddpicture.setVisibility(View.VISIBLE);
                flShowVideo.setVisibility(View.GONE);
                mVideoUrl = "";
                fileUrl = "";
                break;
            // The player gets the uploaded video URL, the preview URL and its direction so it can
            // lay out the preview.
            case R.id.flShowVideo:
                Intent intent1 = new Intent(mContext, VideoPlayerActivity.class);
                intent1.putExtra("fileurl", mVideoUrl);
                intent1.putExtra("picurl", sendMomentsParams.videoImg);//预览图
                intent1.putExtra("videoImgDirection", sendMomentsParams.videoImgDirection);//判断预览图的长宽

                startActivity(intent1);
                break;

        }
    }

    /**
     * Waits 300 ms on a Timer, then shows the keyboard for "open" and hides it for any other
     * status.
     */
    public static void KeyBoard(final EditText txtSearchKey, final String status) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED); //显示键盘
                } else {
                    m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0); //隐藏键盘
                }
            }
        }, 300);
    }

    /**
     * 选择图片
     */
    final void choicePhoto() {
        if (mListPicture != null && mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1).picAddress) && mListPicture.get(mListPicture.size() - 1).equals("add"))
            mListPicture.remove(mListPicture.size() - 1);
        // The picker is asked for at most 9 - imagePathList.size() items, and its callback merges
        // the chosen paths into mListPicture.
        BaseTools.getInstance().getPicPickPhoto(9 - imagePathList.size(), new PickPhotoInterface() {
            @Override
            public void callBackPickPhoto(List<String> data) {
                if (mListPictureSelectorTemp == null) {
                    mListPictureSelectorTemp = new ArrayList<>();
                }
                // Only the latest pick is merged, so the previous temp paths are cleared first.
                if (mListPictureSelectorTemp.size() > 0) {
                    mListPictureSelectorTemp.clear();
                }
                mListPictureSelectorTemp.addAll(data);
                // Nothing is merged when the picker returns no paths.
                if (mListPictureSelectorTemp != null && mListPictureSelectorTemp.size() > 0 && mListPicture.size() <= choicePicNum) {
                    // The add tile is taken off before counting, so the limit checks below compare
                    // picture counts only.
                    if (mListPicture != null && mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1).picAddress) && mListPicture.get(mListPicture.size() - 1).picAddress.equals("add")) {
                        mListPicture.remove(mListPicture.size() - 1);
                    }
                    //1:添加的数目与数据集的 总数 小于选择图片的最大数
                    if (mListPicture.size() + mListPictureSelectorTemp.size() < choicePicNum) {
                        addPicParameter(mListPictureSelectorTemp, mListPictureSelectorTemp.size(), false);
                        PictureOarameterDataClass pp = new PictureOarameterDataClass();
                        pp.picAddress = "add";
                        mListPicture.add(pp);
                    }
                    //2:添加的数目与数据集的 总数 等于选择图片的最大数(那就不需要加号了)
                    else if ((mListPicture.size() + mListPictureSelectorTemp.size()) == choicePicNum) {
                        addPicParameter(mListPictureSelectorTemp, mListPictureSelectorTemp.size(), false);
                    }
                    //3:添加的数目与数据集的 总数大于最大数 但原始数据却小于最大数 则（最大数- 原始数据）取部分参加数据集合
                    else if ((mListPicture.size() + mListPictureSelectorTemp.size()) > choicePicNum && mListPicture.size() < choicePicNum) {
                        // Example: 6 pictures and 5 picked give 11 > 10, so lastCount = 4 and only
                        // the first 4 paths are added, bringing the list to 10 before the trim
                        // below.
                        int lastCount = choicePicNum - mListPicture.size();
                        if (mListPictureSelectorTemp.size() > lastCount) {
                            addPicParameter(mListPictureSelectorTemp, lastCount, false);
                        } else if (mListPictureSelectorTemp.size() < lastCount) {
                            addPicParameter(mListPictureSelectorTemp, mListPictureSelectorTemp.size(), false);
                        }
                    }
                    // Reaching choicePicNum entries drops the last one, which caps the grid at
                    // nine items.
                    if (choicePicNum == mListPicture.size()) {
                        mListPicture.remove(mListPicture.get(choicePicNum - 1));
                    }
                    // The describe row becomes visible once pictures have been merged.
                    rldescribe.setVisibility(View.VISIBLE);
                    mCommonadapter.notifyDataSetChanged();
                }

            }

        });

    }

    /**
     * 上传视频预览图，然后上传视频
     *
     * @param picBitmap 视频预览图
     */
    final void dealPicture(ArrayList<Bitmap> picBitmap) {
        // Each bitmap is written to a file under the app's external cache "temp" path, and the
        // paths are batch-uploaded. The first returned URL becomes videoImg. On success or failure
        // alike, getVideoUrl runs next, so the video is uploaded even if its preview is not.
        if (picBitmap != null && (picBitmap.size()) > 0) {
            List<String> picPath = new ArrayList<>();
            for (Bitmap bitmap : picBitmap) {
                picPath.add(KtExtKt.bitmapToNativePath(bitmap, Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp"));
            }
            if (picPath.size() > 0) {
                UploadFileUtils.batchUploadFilesToAliOss((List<String> urls) -> {
                    if (urls != null && urls.size() > 0) {
                        sendMomentsParams.videoImg = urls.get(0);
                    }
                    getVideoUrl();
                    return null;
                }, (String s) -> {
                    ToastUtils.showShort(s);
                    getVideoUrl();
                    return null;
                }, picPath);
            } else {
                // With no files to upload, it goes straight on to the video upload.
                getVideoUrl();
            }
        } else {
            getVideoUrl();
        }
    }

    /**
     * Uploads the local video at fileUrl. On success it stores the returned URL if it is non-empty
     * and posts message 0. On failure it closes the progress dialog and shows a toast. With an
     * empty fileUrl it posts message 0 right away.
     */
    private void getVideoUrl() {
        if (!TextUtils.isEmpty(fileUrl)) {
            UploadFileUtils.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {
                @Override
                public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        mVideoUrl = url;
                    }
                    // refreshUI touches views, so it is run through uiHandler instead of directly
                    // inside the upload callback.
                    uiHandler.sendEmptyMessage(0);
                }

                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onFailure(String msg) {
                    dismissProgressDialog();
                    showToast("保存图片失败");
                }
            });
        } else {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Hides the grid and shows the video area. The preview is loaded into the horizontal view when
     * videoImgDirection is 1 and into the vertical view otherwise, and the other view is hidden.
     * Finally it closes the dialog opened before the upload.
     */
    private void refreshUI() {
        //处理视频预览图的显示
        showToast("视频上传成功");
        flShowVideo.setVisibility(View.VISIBLE);
        gvaddpicture.setVisibility(View.GONE);
        if (sendMomentsParams.videoImgDirection == 1) {
            GlideUtils.loadImage(mContext, sendMomentsParams.videoImg, ivBgPicHorizontal, R.drawable.news_defalut_4x3);
            ivBgPicHorizontal.setVisibility(View.VISIBLE);
            ivBgPicVertical.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImage(mContext, sendMomentsParams.videoImg, ivBgPicVertical, R.drawable.news_defalut_4x3);
            ivBgPicVertical.setVisibility(View.VISIBLE);
            ivBgPicHorizontal.setVisibility(View.GONE);
        }

        dismissProgressDialog();
    }

    /**
     * Builds the topic ids, picture descriptions and picture URLs in sendMomentsParams, then calls
     * sendParams. When there are local pictures, the call to sendParams happens only after their
     * upload succeeds.
     */
    private void getTextOrPic() {
        // Nothing is sent while the grid holds only the "add" tile and there is no text or video.
        if (mListPicture.size() == 1 && TextUtils.isEmpty(sendMomentsParams.content) && TextUtils.isEmpty(mVideoUrl)) {
            if (!TextUtils.isEmpty(mListPicture.get(0).picAddress) && mListPicture.get(0).picAddress.equals("add")) {
                return;
            }
        }
        // Example: topics with ids 12 and 7 give momentsTopicIds "12,7". Each id first goes
        // through emptyOrNot.
        if (mInsertTopicInfo != null && mInsertTopicInfo.size() > 0) {
            //获得话题ID并传递
            List<String> topicInfoList = new ArrayList<>();
            for (MomentsTopicDataClass.MomentsTopicDataListInfo info : mInsertTopicInfo) {
                topicInfoList.add(BaseTools.getInstance().emptyOrNot(info.id));
            }
            sendMomentsParams.momentsTopicIds = BaseTools.getInstance().joinToStringWithSeparator(topicInfoList, ",");
        }
        // The add tile is removed from the shared list itself, so the grid loses it;
        // sendMomentsCallBack.error appends it back when sending fails.
        if (mListPicture != null && mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1).picAddress) && mListPicture.get(mListPicture.size() - 1).picAddress.equals("add"))
            mListPicture.remove(mListPicture.size() - 1);
        if (mListPicture.size() > 0) {
            //配文之间采用 фи分割
            List<String> list = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            for (PictureOarameterDataClass photo : mListPicture) {
                list.add(BaseTools.getInstance().emptyOrNot(photo.describe));
            }
            //上传后的图片地址之间采用 ,分割
            for (PictureOarameterDataClass photo : mListPicture) {
                urlList.add(BaseTools.getInstance().emptyOrNot(photo.picAddress));
            }
            sendMomentsParams.imgDescs = BaseTools.getInstance().joinToStringWithSeparator(list, "фи");

            // urlList has one entry per remaining picture, so it is non-empty on this path.
            // Publishing is disabled until the upload either finishes into sendParams or fails.
            if (urlList.size() > 0) {
                // Local paths are uploaded and the returned URLs are joined with "," in the order
                // the upload returns them; on failure a toast is shown and publishing is allowed
                // again.
                mTvPublish.setClickable(false);
                UploadFileUtils.batchUploadFilesToAliOss((List<String> urls) -> {
                    // sendParams only runs once the returned URLs have been stored in imgs.
                    sendMomentsParams.imgs = BaseTools.getInstance().joinToStringWithSeparator(urls, ",");
                    sendParams();
                    return null;
                }, (String s) -> {
                    ToastUtils.showShort(s);
                    mTvPublish.setClickable(true);
                    return null;
                }, urlList);
            } else {
                sendMomentsParams.imgs = "";
                sendParams();
            }
        } else {
            // A post with no pictures sends empty image fields, and sendParams decides whether
            // text or a video is enough.
            sendMomentsParams.imgs = "";
            sendMomentsParams.imgDescs = "";
            sendParams();
        }
    }

    /**
     * Sends only when there is content, uploaded images or a video URL. The publish button stays
     * disabled while the request runs and is enabled again in sendMomentsCallBack.finish; when
     * nothing can be sent, it is enabled again with a toast.
     */
    private void sendParams() {
        //文字、图片或视频有一项不为空才发布
        if (sendMomentsParams != null && !TextUtils.isEmpty(sendMomentsParams.content)
                || !TextUtils.isEmpty(sendMomentsParams.imgs) || !TextUtils.isEmpty(mVideoUrl)) {
            mTvPublish.setClickable(false);
            sendMomentsInfo(sendMomentsParams);
            showProgressDialog("加载中...", false);
        } else {
            mTvPublish.setClickable(true);
            showToast("请添加图片或者说点什么");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // If the returned text equals the placeholder label, the delete-location row
                    // stays hidden and the default icon is kept.
                    String place = data.getStringExtra("location");
                    tvplaceposition.setText(place);
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    // place is read back from the label text, trimmed, rather than from the extra.
                    sendMomentsParams.place = tvplaceposition.getText().toString().trim();
                    break;
                case 1014:
                    rldescribe.setVisibility(View.GONE);
                    fileUrl = data.getStringExtra("filePath");
                    // Whenever a path is present, the direction read from the extra is replaced by
                    // the one measured from the first frame below.
                    sendMomentsParams.videoImgDirection = data.getIntExtra("videoImgDirection", 0);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    if (!TextUtils.isEmpty(fileUrl)) {
                        retriever.setDataSource(fileUrl);
                        bitmap = retriever.getFrameAtTime();

                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            sendMomentsParams.videoImgDirection = 1;
                        } else {
                            sendMomentsParams.videoImgDirection = 2;
                        }
                        showProgressDialog("加载中...", false);
                    } else {
                        showToast("视频获取失败");
                        // With no path, the case ends here, so no upload starts and no progress
                        // dialog is shown.
                        break;
                    }
                    ArrayList<Bitmap> picBitmap = new ArrayList<>();
                    picBitmap.add(bitmap);
                    dealPicture(picBitmap);
                    break;
                case 1009: {
                    // The describe editor returns the whole edited list. It replaces mListPicture,
                    // a tile is appended, and the tile is dropped again if the list reaches
                    // choicePicNum.
                    ArrayList<PictureOarameterDataClass> mData = (ArrayList<PictureOarameterDataClass>) data.getSerializableExtra("addnewssavesuccess");
                    if (mData != null && mData.size() > 0) {
                        mListPicture.clear();
                        mListPicture.addAll(mData);
                        PictureOarameterDataClass pp = new PictureOarameterDataClass();
                        pp.picAddress = "add";
                        mListPicture.add(pp);
                        if (choicePicNum == mListPicture.size()) {
                            mListPicture.remove(mListPicture.get(choicePicNum - 1));
                        }
                        mCommonadapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 1010:
                    // Each returned topic is appended to those already inserted.
                    getTopicId((MomentsTopicDataClass.MomentsTopicDataListInfo) data.getSerializableExtra("gototopicdetail"));
                    break;
            }
        }
    }

    /**
     * 添加图片参数
     *
     * @param data           添加的数据集合
     * @param num            从data 中取几条数据加入 mListPicture
     * @param isClearAllPath 是否清空list中原始的图片数据
     */
    private void addPicParameter(ArrayList<String> data, int num, boolean isClearAllPath) {
        // Appends the first num entries of data as local pictures. num must not exceed
        // data.size(). Every call in this class passes false for isClearAllPath, so existing
        // entries are kept.
        PictureOarameterDataClass pp;
        if (isClearAllPath) {
            mListPicture.clear();
        }
        for (int i = 0; i < num; i++) {
            pp = new PictureOarameterDataClass();
            pp.picAddress = data.get(i);
            pp.isFromServer = false;
            pp.imageUrl = "";
            mListPicture.add(pp);
        }
    }

    /**
     * A single instance per screen, filled step by step by the click handlers, the pickers and the
     * upload callbacks, then read by sendMomentsInfo.
     */
    class SendMomentsParams {
        private String appId;
        private String content;
        private String place; //用户位置
        private String momentsTopicIds; //动态话题
        private String lng; //当前地址经度
        private String imgs; //图片URLs，以,隔开
        private String imgDescs; //图片描述，以фи隔开
        private String lat; //当前地址纬度
        private String videoImg; //视频预览图url
        /**
         * 1 means a landscape preview (wider than tall), 2 a portrait or square one; the same
         * value is passed to the player and sent to the server.
         */
        int videoImgDirection;//视频预览图的方向

        private SendMomentsParams() {
        }
    }

    /**
     * Handles the reply to the post request. On success it shows the server's msg or a default
     * toast, returns RESULT_OK and closes the screen. On error it shows the message and puts the
     * add tile back.
     */
    private class sendMomentsCallBack implements GetDataFromServerCallBackInterface {

        @Override
        public void success(String result, DataClass data) {
            SendMomentsParamsDataClass sendmomentsparrmasdataclass = (SendMomentsParamsDataClass) data;
            if (!TextUtils.isEmpty(sendmomentsparrmasdataclass.msg)) {
                showToast(sendmomentsparrmasdataclass.msg);
            } else {
                showToast("发布成功");
            }
            dismissProgressDialog();
            Intent mIntent = new Intent();
            setResult(RESULT_OK, mIntent);
            mContext.finish();
        }

        @Override
        public void error(String result) {
            showToast(result);
            dismissProgressDialog();
            // The tile is appended only if the last entry is a picture and the list has at most 8
            // entries, so a full grid of nine stays without a tile.
            if (mListPicture != null && mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1).picAddress) && !mListPicture.get(mListPicture.size() - 1).picAddress.equals("add") && mListPicture.size() < (choicePicNum - 1)) {
                PictureOarameterDataClass pp = new PictureOarameterDataClass();
                pp.picAddress = "add";
                mListPicture.add(pp);
                mCommonadapter.notifyDataSetChanged();
            }
        }

        @Override
        public void finish() {
            // Re-enables publishing and clears the text, image and topic fields so a retry
            // rebuilds them; place, videoImg and the direction are kept.
            mTvPublish.setClickable(true);
            //发送数据完成后，把里面的参数清空
            sendMomentsParams.imgs = "";
            sendMomentsParams.imgDescs = "";
            sendMomentsParams.momentsTopicIds = "";
            sendMomentsParams.content = "";
        }
    }

    /**
     * 发送朋友圈配文与图片
     *
     * @param mMomentsParams
     */
    private void sendMomentsInfo(SendMomentsParams mMomentsParams) {
        // The user is reloaded so the request carries the current token.
        user = new UserDao(getApplicationContext()).queryForId(1);
        RequestBuilder.RequestObject requestObject = new RequestBuilder.RequestObject();
        requestObject.method = "moments/sendMomentsInfo.html";
        requestObject.map.put("appId", mMomentsParams.appId);
        requestObject.map.put("token", user.getToken());
        requestObject.map.put("content", mMomentsParams.content);
        requestObject.map.put("lng", mMomentsParams.lng);
        requestObject.map.put("lat", mMomentsParams.lat);
        requestObject.map.put("place", mMomentsParams.place);
        requestObject.map.put("videoImgDirection", mMomentsParams.videoImgDirection);
        requestObject.map.put("momentsTopicIds", mMomentsParams.momentsTopicIds);

        //视频参数
        requestObject.map.put("videoUrl", mVideoUrl);//视频url
        // This field is sent as "1" on every request.
        requestObject.map.put("notUploadImg", "1");
        requestObject.map.put("videoImg", mMomentsParams.videoImg);//视频预览图url
        // For a video post, imgs and imgDescs are sent empty whatever the picture fields hold.
        if (!TextUtils.isEmpty(mVideoUrl)) {//上传视频时，【图片和其描述】为空
            requestObject.map.put("imgs", "");
            requestObject.map.put("imgDescs", "");
        } else {
            requestObject.map.put("imgs", mMomentsParams.imgs);
            requestObject.map.put("imgDescs", mMomentsParams.imgDescs);
        }

        SendMomentsParamsDataClass mMomentsParamsDataClass = new SendMomentsParamsDataClass();
        // The reply is parsed into SendMomentsParamsDataClass and handed to a new
        // sendMomentsCallBack.
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(requestObject, new sendMomentsCallBack(), mMomentsParamsDataClass);
    }

    /**
     * A null topic is ignored, as happens when the launching intent has no gototopicdetail extra.
     * Otherwise the topic is appended and the topic grid is shown.
     */
    private void getTopicId(MomentsTopicDataClass.MomentsTopicDataListInfo data) {
        if (data != null) {
            mInsertTopicInfo.add(data);
            mInsertTopicAdapter.notifyDataSetChanged();
            gvInsertTopic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only passes the result on to the superclass; storage permission is handled inside the
     * PermissionUtils callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
