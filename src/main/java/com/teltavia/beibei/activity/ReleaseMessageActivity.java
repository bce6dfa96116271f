/*
 * Composes a post of text with up to nine pictures or one short video, uploads the media and then
 * submits the post. Picked picture paths live in mListPicture, which ends in an "add" sentinel
 * while there is room; the grid adapter's mHandleCallBack draws that sentinel as the add cell and
 * every other entry as a deletable thumbnail. mListPicturedescribe holds the picture descriptions,
 * kept in step with the pictures by index. A chosen video takes this path: its first frame is
 * uploaded as the cover, then the video file, then uiHandler runs refreshUI to show the preview.
 * Publishing runs onClick checks, then dealPicture(), which uploads the pictures before releaseMsg
 * posts the form and CallBack reports the result.
 */
package com.teltavia.beibei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.ReleaseMsgDataClass2;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.fileupload.activity.VideoActivity;
import com.teltavia.beibei.fileupload.dataclass.UserInfoDataClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.ScannerUtils;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.BottomDiaogThreeButton;
import com.teltavia.beibei.view.MyGridView;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.KeyGenerator;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen for writing and publishing a post. Layout views are bound to fields by the ID
 * annotations, so each annotation string has to match a view id in activity_releasemmessage.
 */
public class ReleaseMessageActivity extends BaseActivity implements View.OnClickListener {

    @BaseActivity.ID("iv_back")
    private ImageView iv_back;
    @BaseActivity.ID("tv_top_title")
    private TextView tv_top_title;
    @BaseActivity.ID("tv_right")
    private TextView tv_right;
    @BaseActivity.ID("etshootContent")
    private EditText etshootContent;
    @BaseActivity.ID("gvaddpicture")
    private MyGridView gvaddpicture;
    @BaseActivity.ID("iv_deletepicture")
    private ImageView iv_deletepicture;
    @BaseActivity.ID("ivlocation")
    private ImageView ivlocation;
    @BaseActivity.ID("lldellocation")
    private LinearLayout lldellocation;
    @BaseActivity.ID("tvplaceposition")
    private TextView tvplaceposition;
    @BaseActivity.ID("llplaceposition")
    private LinearLayout llplaceposition;
    @BaseActivity.ID("rldescribe")
    private RelativeLayout rldescribe;
    @BaseActivity.ID("icreleasebar")
    private LinearLayout icreleasebar;

    @BaseActivity.ID("ivBgPicVertical")
    private ImageView ivBgPicVertical;

    @BaseActivity.ID("ivBgPicHorizontal")
    private ImageView ivBgPicHorizontal;

    @BaseActivity.ID("flShowVideo")
    private FrameLayout flShowVideo;

    private static final int CAMER_REQUEST_CODE = 101;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private static final int ACCESS_COARSE_LOCATION_CODE = 102;
    protected ImageLoader imageLoader;
    private ArrayList<String> mListPicture;
    private List<String> mListPictureAddTemp;
    private ArrayList<String> mListLocation;
    private CommonAdapter mCommonadapter;
    private int screentWidth;
    private String dirPath;
    private String mCamerPath;
    private BottomDiaogThreeButton dialog;
    private int topbarHeight;
    private ArrayList<String> mListPicturedescribe;
    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult; 1014
     * is written out literally for the video pickers.
     */
    private static final int GETLOCATION = 1001;
    private static final int DESCRIBE = 1002;
    private static final int GOTOPERSONCENTER = 1003;
    LoadingDialog ld;
    /**
     * 生成安全密钥
     */
    private KeyGenerator keyGen;
    /**
     * Session values read in initControl and refreshed by the GOTOPERSONCENTER result; releaseMsg
     * sends sessionId and token, and publishing redirects to login while token is empty.
     */
    private String key;
    private String url;
    private String token;
    private UserMessageDataClass mUserMessageDataClass;
    private UserClass user;
    private String sessionId;
    /**
     * Holds the video's first frame as the upload cover. A non-empty list is what lets publishing
     * go ahead with no pictures, and it is cleared when the video is removed or its upload fails.
     */
    private ArrayList<Bitmap> mListPictureBitmap;
    private String uploadPictureStr;
    private String qiniudomain;
    private String qiniuToken;
    private UserInfoDataClass.UserInfo mUserInfo;
    /**
     * Local path of the chosen video; getVideoUrl uploads it when it is not empty, and removing
     * the video resets it to "".
     */
    private String fileUrl;
    private Bitmap bitmap;

    private String imgDescs = "";

    DisplayImageOptions options;
    private volatile boolean isCancelled = false;

    /**
     * Carries the cover URL and orientation across the asynchronous upload chain into releaseMsg
     * and the preview screen.
     */
    private SendMomentsParams sendMomentsParams = new SendMomentsParams();
    /**
     * URL returned by the video upload; it is sent as the videoUrl form field and played from the
     * preview.
     */
    private String videoUrl;
    private int type = 1; // 1:VideoActivity 2:本地小视频
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Optional label passed in by the launching screen and sent unchanged with the post.
     */
    private String labelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasemmessage);
        try {
            // A missing extra leaves labelId null; the try only logs any exception, so the screen
            // still starts.
            labelId = getIntent().getStringExtra("HomePagerReadilyShootFragementSearch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initControl();

    }

    // 初始化
    private void initControl() {

        // Copies the stored token into sendMomentsParams only when session data exists, so a
        // logged-out start leaves those fields null.
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(this.mContext);
        if (mUserMessageDataClass != null) {
            sendMomentsParams.appId = Configs.appId;
            sendMomentsParams.token = mUserMessageDataClass.token;
        }

        tv_right.setText("发布");
        tv_top_title.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.black));
        tv_right.setOnClickListener(this);
        tv_right.setTextSize(18);

        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        rldescribe.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        mListPicture = new ArrayList<>();
        mListPictureAddTemp = new ArrayList<>();
        mListLocation = new ArrayList<>();
        mListPicturedescribe = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        screentWidth = ScreenUtils.getScreenWidth(mContext);
        // Seeds the sentinel so that an empty grid still shows the add cell, which is the only way
        // into choicePhoto.
        mListPicture.add("add");
        // CommonAdapter renders mListPicture directly, so every later change to that list must be
        // followed by notifyDataSetChanged.
        mCommonadapter = new CommonAdapter(getApplicationContext(), mListPicture, R.layout.item_addpicture, ViewHolder.class, mHandleCallBack);
        gvaddpicture.setAdapter(mCommonadapter);

        // 接收用户信息会话ID
        user = Configs.getUserInfo();
        // Token and sessionId are read once here; after a login round-trip they are refreshed in
        // onActivityResult.
        sessionId = user.getSessionId();
        // 接收用户信息token
        token = user.getToken();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出
            case R.id.iv_back:
                BaseTools.getInstance().closeKeyBoard(iv_back);
                finish();
                break;
            case R.id.rldescribe:
                // The description editor needs at least one real picture; a list that is empty or
                // only holds the sentinel is refused.
                if (mListPicture.size() == 0 || (mListPicture.size() == 1 && mListPicture.get(mListPicture.size() - 1).equals("add"))) {
                    showToast("请选择一张图片");
                    return;
                }
                // Passes the picture list, the current descriptions and the top bar height (under
                // two extra keys) so that the editor can lay out over the same pictures.
                topbarHeight = icreleasebar.getHeight();
                Intent mIntent = new Intent(mContext, DescribeBigPicActivity.class);
                mIntent.putStringArrayListExtra("imagelist", mListPicture);
                mIntent.putExtra("topbarHeight", topbarHeight);
                mIntent.putStringArrayListExtra("imgDescs", mListPicturedescribe);
                mIntent.putExtra("topheight", icreleasebar.getHeight());
                startActivityForResult(mIntent, DESCRIBE);
                break;
            case R.id.llplaceposition:
                BaseTools.getInstance().gotoLocationActivityforResult(this, GETLOCATION);
                break;
            case R.id.lldellocation:
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            // 发布
            case R.id.tv_right:
                // With no token, publishing opens login for a result instead, and the
                // GOTOPERSONCENTER branch then picks up the new token.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, GOTOPERSONCENTER);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                // Whitespace-only text counts as empty, and the field is cleared so that the
                // spaces disappear.
                if (TextUtils.isEmpty(etshootContent.getText().toString().trim())) {
                    etshootContent.setText("");
                    showToast("请输入要发送的内容");
                    return;
                }
                // No real picture is accepted only when a video cover bitmap exists. For example,
                // after a video upload mListPicture is empty (refreshUI cleared it) and
                // mListPictureBitmap holds one frame, so the check passes.
                if (mListPicture.size() == 0 || (mListPicture.size() == 1 && !TextUtils.isEmpty(mListPicture.get(0)) && mListPicture.get(0).equals("add"))) {
                    if(mListPictureBitmap==null ||(mListPictureBitmap!=null && mListPictureBitmap.size()==0)) {
                        showToast("请选择上传图片");
                        return;
                    }
                }
                // The keyboard is hidden 300 ms later on a timer thread, so the upload may start
                // before it closes.
                KeyBoard(etshootContent, "close");
                if (!isNetworkAvailable(mContext)) {
                    showToast("当前网络不佳");
                } else {
                    // Picture upload and the post itself both start here; the video, if any, was
                    // uploaded already when it was chosen.
                    dealPicture();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the bottom sheet for adding media. Its album button picks pictures, its first button
     * picks a local short video, and its second button routes to a recorder.
     */
    private void choicePhoto() {

        dialog = new BottomDiaogThreeButton(ReleaseMessageActivity.this);
        dialog.btn_cancel_Listener(v -> dialog.dismiss());

        Button btn1 = (Button) dialog.getButton1();
        Button btn2 = (Button) dialog.getButton2();
        Button btn3 = (Button) dialog.getButton3();
        Button btn_cancel = (Button) dialog.getButtonCancel();
        // Once a real picture is in the grid, the video buttons are hidden so a post cannot mix
        // pictures and a video. Before that, the first button shows while the second and its
        // divider stay hidden.
        if (mListPicture != null && mListPicture.size() > 0 && !mListPicture.get(0).equals("add")) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        } else {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            dialog.getLine2().setVisibility(View.GONE);
        }

        btn1.setText("选择小视频");
        btn2.setText("拍摄");
        btn3.setText("相册");
        btn1.setTextColor(Color.parseColor("#666666"));
        btn2.setTextColor(Color.parseColor("#666666"));
        btn3.setTextColor(Color.parseColor("#666666"));
        btn_cancel.setTextColor(Color.parseColor("#999999"));

        // Launches the routed video recorder; on success it follows the same cover-then-video
        // upload chain as the 1014 result.
        dialog.btn_2_Listener(v -> {
            Router.with(ReleaseMessageActivity.this)
                    .host("video")
                    .path("video.record.activity")
                    .requestCodeRandom()
                    .putInt("recordVideoTimeMaxSec", 15 * 1000)
                    .forwardForIntentAndResultCodeMatch(new BiCallback<Intent>() {

                        @Override
                        public void onCancel(RouterRequest request) {

                        }

                        @Override
                        public void onError(RouterErrorResult errorResult) {

                        }

                        @Override
                        public void onSuccess(RouterResult result, Intent intent) {

                            rldescribe.setVisibility(View.GONE);
                            fileUrl = intent.getStringExtra("filePath");
                            // getFrameAtTime() with no arguments returns a representative frame,
                            // and that frame becomes the cover bitmap.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            if (!TextUtils.isEmpty(fileUrl)) {

                                media.setDataSource(fileUrl);//这个是视频的路径
                                bitmap = media.getFrameAtTime();
                                // A frame wider than tall marks the video as horizontal (1);
                                // otherwise videoImgDirection keeps its current value.
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    sendMomentsParams.videoImgDirection = 1;
                                }
                                // refreshUI or a failed video upload closes ld, so ld must be
                                // created on this path before the upload chain starts.
                                ld = new LoadingDialog(mContext);
                                ld.setLoadingText("视频上传中...").show();
                                mListPictureBitmap = new ArrayList<Bitmap>();
                                mListPictureBitmap.add(bitmap);
                                dealPicture(mListPictureBitmap);

                                //流程很长,耐心等待

                            } else {
                                showToast("视频获取失败");
                            }
                        }


                    }, -1);

        });
        // Album flow: the picker callback merges the picked paths into mListPicture and then puts
        // the sentinel back if there is still room.
        dialog.btn_3_Listener(v -> {
            dialog.dismiss();
            // Asks the picker for at most 9 minus the pictures already chosen.
            BaseTools.getInstance().getPicPickPhoto(9 - BaseTools.getInstance().joinToStringImg(mListPicture).size(), new PickPhotoInterface() {

                @Override
                public void callBackPickPhoto(List<String> pickedPaths) {

                    rldescribe.setVisibility(View.VISIBLE);
                    // Worked merge: for ["a","b","add"] with two picks, the sentinel is removed,
                    // 2+2 is under 9, and the list becomes ["a","b","c","d","add"]. With seven
                    // pictures plus the sentinel and three picks, the total would be 10, so only
                    // lastNum = 2 are added and the list ends at nine entries with no sentinel.
                    if (mListPicture.size() <= 9) {
                        mListPictureAddTemp.clear();
                        // 每次启动图库之前移除 "add"  最后一个Item，然后再添加  
                        if (mListPicture.size()>0 && (mListPicture.size() != 9 || mListPicture.get(mListPicture.size() - 1).equals("add"))) {
                            mListPicture.remove(mListPicture.size() - 1);
                        }
                        mListPictureAddTemp = pickedPaths;
                        if ((mListPicture.size() + mListPictureAddTemp.size()) < 9) {
                            mListPicture.addAll(pickedPaths);
                            mListPicture.add("add");
                        } else if (mListPicture.size() + mListPictureAddTemp.size() == 9) {
                            mListPicture.addAll(pickedPaths);
                        } else if (mListPicture.size() + mListPictureAddTemp.size() > 9 && mListPicture.size() < 9) {
                            int lastNum = 9 - mListPicture.size();
                            if (mListPictureAddTemp.size() > lastNum) {
                                for (int i = 0; i < lastNum; i++) {
                                    mListPicture.add(mListPictureAddTemp.get(i));
                                }
                            } else if (mListPictureAddTemp.size() < lastNum) {
                                for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                                    mListPicture.add(mListPictureAddTemp.get(i));
                                }
                            }
                        }
                        // Adds one empty description for each picked path, counting only indexes
                        // in mListPicture that hold a real path.
                        for (int g = 0; g < mListPictureAddTemp.size(); g++) {
                            if (!TextUtils.isEmpty(mListPicture.get(g)) && !mListPicture.get(g).equals("add")) {
                                mListPicturedescribe.add("");
                            }
                        }
                        BaseTools.getInstance().closeProgressDialog();
                        mCommonadapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }

                }
            });

            // This runs as soon as the picker is started, not in its callback. It swaps the
            // sentinel for mCamerPath with an empty description and restores the sentinel while
            // the list is under 9; with no photo taken (mCamerPath unset) only the picks count.
            if (mCamerPath == null) return;
            if (mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1)) && mListPicture.get(mListPicture.size() - 1).equals("add")) {
                mListPicture.remove(mListPicture.size() - 1);
            }
            if (mListPicture.size() <= 8) {
                mListPicture.add(mCamerPath);
                ScannerUtils.ScannerByMedia(mContext, mCamerPath);
                mListPicturedescribe.add("");
                if (mListPicture.size() < 9) {
                    mListPicture.add("add");
                }
                mCommonadapter.notifyDataSetChanged();
            } else {
                showToast("最多允许添加9张图片");
            }
            BaseTools.getInstance().closeProgressDialog();
        });

        // Marks the request as a local short-video pick, so that the permission callback opens
        // ReadLocalVideoShootActivity.
        dialog.btn_1_Listener(v -> {

            type = 2;
            getCreamPermission();
        });
    }



    /**
     * Asks for storage permission. On success it closes the sheet, checks that a camera can be
     * opened, and starts the video screen chosen by type under request code 1014. Denial does
     * nothing.
     */
    private void getCreamPermission() {

            PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {

                @Override
                public void callBackSuccess() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (isHas()) {
                        Intent intent;
                        if(type == 1) {
                             intent = new Intent(mContext, VideoActivity.class);
                        }else {
                             intent = new Intent(mContext, ReadLocalVideoShootActivity.class);
                            intent.putExtra("videoTime", 15 * 1000);
                            intent.putExtra("jumpfromwhere", "jumpfromjs");
                        }
                         // Every type returns through the 1014 branch of onActivityResult, which
                         // reads filePath and videoImgDirection.
                         startActivityForResult(intent, 1014);
                    }
                }

                @Override
                public void callBackError() {

                }

                @Override
                public void callBackShowDialog() {

                }
            });

    }

    /**
     * Probes camera 0 by opening it, reading its parameters and releasing it. Any exception along
     * the way, such as the camera being in use or missing, returns false.
     */
    public boolean isHas() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.release();
            isCanUse = true;
        } catch (Exception e) {
            isCanUse = false;
        }
        return isCanUse;
    }

    /**
     * Every branch runs only for RESULT_OK, so a cancelled pick or login leaves the screen
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GETLOCATION:
                    String str = data.getStringExtra("location");
                    tvplaceposition.setText(str);
                    // Returning the placeholder text counts as no location: the delete control
                    // stays hidden and the default icon is used.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    break;
                case DESCRIBE:
                    imgDescs = data.getStringExtra("describeStr");
                    if (!TextUtils.isEmpty(imgDescs)) {
                        // Pieces are split on the separator in the returned string and empty ones
                        // are dropped, so descriptions "x", "" and "y" come back as ["x","y"]. An
                        // empty result keeps the previous descriptions.
                        String[] str1 = imgDescs.split("фи");
                        if (str1.length > 0) {
                            mListPicturedescribe.clear();
                            for (int p = 0; p < str1.length; p++) {
                                if (!TextUtils.isEmpty(str1[p])) {
                                    mListPicturedescribe.add(str1[p]);
                                }
                            }
                        }
                    }
                    break;
                case GOTOPERSONCENTER:
                    // Reloads the credentials saved by the login screen so that the next publish
                    // tap passes the token check.
                    UserClass mUser = Configs.getUserInfo();
                    token = mUser.getToken();
                    sessionId = mUser.getSessionId();
                    break;
                case 1014:
                    rldescribe.setVisibility(View.GONE);
                    fileUrl = data.getStringExtra("filePath");
                    // The picker may supply the orientation; the first-frame check below can still
                    // change it to horizontal.
                    sendMomentsParams.videoImgDirection = data.getIntExtra("videoImgDirection", 0);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    if (!TextUtils.isEmpty(fileUrl)) {

                        media.setDataSource(fileUrl);//这个是视频的路径
                        bitmap = media.getFrameAtTime();
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            sendMomentsParams.videoImgDirection = 1;
                        }
                        // ld has to exist before dealPicture starts, because both refreshUI and
                        // the video-upload failure close it.
                        ld = new LoadingDialog(mContext);
                        ld.setLoadingText("视频上传中...").show();
                        mListPictureBitmap = new ArrayList<Bitmap>();
                        mListPictureBitmap.add(bitmap);
                        dealPicture(mListPictureBitmap);
                        //流程很长,耐心等待

                    } else {
                        showToast("视频获取失败");
                    }
                    break;
            }
        }
    }

    /**
     * Writes each bitmap to a file under the external cache "temp" path and uploads them. The
     * first returned URL becomes the video cover. The video upload starts once the cover upload
     * ends; when that fails, a toast tells of it and the video goes without a cover.
     */
    private void dealPicture(ArrayList<Bitmap> bitmapList) {

        List<String> svalPathList = new ArrayList<>();
        if (bitmapList != null && bitmapList.size() > 0) {
            for (Bitmap bitmap : bitmapList) {
                // Each bitmap is written under the app's external cache "temp" directory, and the
                // returned local path is queued for upload.
                String path = KtExtKt.bitmapToNativePath(
                        bitmap,
                        Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp");
                svalPathList.add(path);
            }
        }

        // With no bitmaps to upload, the code goes straight to the video upload, so the chain
        // still ends in refreshUI.
        if (svalPathList.size() > 0) {

            UploadFileUtils.batchUploadFilesToAliOss(
                    stringList -> {
                        if (stringList != null && stringList.size() > 0) {
                            sendMomentsParams.videoImg = BaseTools.getInstance().emptyOrNot(stringList.get(0));
                        }

                        getVideoUrl();
                        return null;
                    },
                    str -> {
                        ToastUtils.showShort(str);
                        getVideoUrl();
                        return null;
                    },
                    svalPathList);

        } else {
            getVideoUrl();
        }

    }

    /**
     * The handler is built when the activity is created, so messages run on the main thread. The
     * upload callbacks send message 0 here so that refreshUI can touch views. Other codes are
     * ignored.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    refreshUI();
                    break;

            }
            return false;
        }
    });

    /**
     * Second stage of the video chain. It uploads fileUrl and then triggers refreshUI; when
     * fileUrl is empty it triggers refreshUI directly.
     */
    private void getVideoUrl() {
        if (!TextUtils.isEmpty(fileUrl)) {
            UploadFileUtils.INSTANCE.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {
                @Override
                public void onSuccess(String str) {
                    // An empty returned URL leaves videoUrl unchanged, but the preview is still
                    // shown.
                    if (!TextUtils.isEmpty(str)) {
                        videoUrl = str;
                        BaseTools.getInstance().closeProgressDialog();
                    }
                    uiHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String str) {
                    BaseTools.getInstance().closeProgressDialog();
                    // Closes the upload's loading dialog, and drops the cover so that publishing
                    // asks for a picture or video again instead of posting without the video.
                    ld.close();
                    mListPictureBitmap.clear();
                    showToast("保存图片失败");
                }

                @Override
                public void onProgress(long len, long totalLen) {

                }
            });
        } else {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Swaps the picture grid for the video preview. Clearing mListPicture removes the sentinel as
     * well, which is why publishing then depends on mListPictureBitmap.
     */
    private void refreshUI() {
        flShowVideo.setVisibility(View.VISIBLE);
        mListPicture.clear();
        gvaddpicture.setVisibility(View.GONE);
        // Direction 1 shows the cover in the horizontal image view and hides the vertical one; any
        // other value does the opposite.
        if (sendMomentsParams.videoImgDirection == 1) {
            ImageLoader.getInstance().displayImage(sendMomentsParams.videoImg, ivBgPicHorizontal);
            ivBgPicHorizontal.setVisibility(View.VISIBLE);
            ivBgPicVertical.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(sendMomentsParams.videoImg, ivBgPicVertical);
            ivBgPicVertical.setVisibility(View.VISIBLE);
            ivBgPicHorizontal.setVisibility(View.GONE);
        }
        // Ends the loading dialog opened when the video was chosen.
        ld.close();
        // Removing the video puts the sentinel back, shows the grid again and clears the bitmap
        // list and both video paths, so the publish check asks for media again.
        iv_deletepicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPicture.add("add");
                mCommonadapter.notifyDataSetChanged();
                gvaddpicture.setVisibility(View.VISIBLE);
                flShowVideo.setVisibility(View.GONE);
                if (mListPictureBitmap != null) {
                    mListPictureBitmap.clear();
                }
                videoUrl = "";
                fileUrl = "";
            }
        });
        // Opens the player with the uploaded video URL, the cover URL and its orientation.
        flShowVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("fileurl", videoUrl);
                intent.putExtra("picurl", sendMomentsParams.videoImg);
                intent.putExtra("videoImgDirection", sendMomentsParams.videoImgDirection);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds one grid cell: the sentinel becomes the add button, and every other entry becomes a
     * thumbnail with a delete control that edits the shared lists.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(final int position, View viewItem, ViewGroup parents, Object S, Object data) {
            ViewHolder viewHodler = (ViewHolder) S;
            FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) viewHodler.ivsendpicture.getLayoutParams();
            // Cells are square at a third of the screen width minus 20 px; a 1080 px screen gives
            // 340 px cells.
            LayoutParams.width = screentWidth / 3 - 20;
            LayoutParams.height = screentWidth / 3 - 20;
            viewHodler.ivsendpicture.setLayoutParams(LayoutParams);
            // The sentinel cell hides its delete icon and opens the media sheet after hiding the
            // soft keyboard.
            if (!TextUtils.isEmpty(mListPicture.get(position)) && mListPicture.get(position).equals("add")) {
                // 最后一个Item 显示加号  
                viewHodler.ivdeletepicture.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + R.drawable.ic_addpicture, viewHodler.ivsendpicture, options);
                viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏掉软键盘  
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // 选择照片  
                        choicePhoto();

                    }
                });
            } else {
                // Clears any add-cell listener left on a recycled view, so tapping a thumbnail
                // does nothing.
                viewItem.setOnClickListener(null);
                // 加载图片
                imageLoader.displayImage("file://" + mListPicture.get(position), viewHodler.ivsendpicture, options);
                viewHodler.ivdeletepicture.setVisibility(View.VISIBLE);
            }
            viewHodler.ivdeletepicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picture and its description are both removed by index, so the two
                    // lists stay aligned even when the same path was picked twice.
                    mListPicture.remove(position);
                    mListPicturedescribe.remove(position);
                    // After a delete, the sentinel is put back when the list is under nine entries
                    // and does not already end with it. For example, nine pictures with one
                    // deleted become eight pictures plus "add".
                    if (mListPicture.size() < 9 && !mListPicture.get(mListPicture.size() - 1).equals("add")) {// 最后一个不是加号，就添加.  
                        mListPicture.add("add");
                    }
                    // Once only the sentinel is left there is nothing to describe, so the
                    // description entry is hidden.
                    if (mListPicture.size() == 1 && mListPicture.get(0).equals("add")) {// 只剩加号时隐藏描述入口
                        rldescribe.setVisibility(View.GONE);
                    }
                    mCommonadapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Holds the picture and delete image views of one item_addpicture cell; mHandleCallBack casts
     * the adapter's holder to this type.
     */
    public static class ViewHolder {
        ImageView ivsendpicture;
        ImageView ivdeletepicture;
    }

    /**
     * 发布微拍请求的回调
     */
    private class CallBack extends MainCallBack {

        /**
         * Selects how a response is handled; only 1, the value used by releaseMsg, is acted on.
         */
        private int flag;

        public CallBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            BaseTools.getInstance().closeProgressDialog();
            showToast("发送失败");
        }

        @Override
        public void onMySuccess(String result) {
            BaseTools.getInstance().closeProgressDialog();
            // Parses the server reply. Code "0" means success and ends the screen with RESULT_OK;
            // any other code leaves the screen open.
            if (flag == 1) {
                ReleaseMsgDataClass2 rmdc = new ReleaseMsgDataClass2();
                rmdc.getDataClassFromStr(result);

                if (!TextUtils.isEmpty(rmdc.code) && rmdc.code.equals("0")) {
                    if (rmdc.data != null && !TextUtils.isEmpty(rmdc.data.point)) {
                        // A message containing the review keyword changes the success dialog text
                        // to the pending-review wording; either way the points are shown.
                        if (!TextUtils.isEmpty(rmdc.msg) && rmdc.msg.contains("审核")) {
                            UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), mContext, "发布成功，等待审核通过", rmdc.data.point);
                        } else {
                            UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), mContext, "发布成功", rmdc.data.point);
                        }
                    } else {
                        if (rmdc.data != null && !TextUtils.isEmpty(rmdc.msg)) {
                            showToast(rmdc.msg);
                        } else {
                            showToast("发布成功");
                        }
                    }
                    // 结束返回  
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // For a non-zero code, points in the reply still bring up the points dialog.
                    // Otherwise the server message is shown, or a generic failure toast when there
                    // is none.
                    if (rmdc.data != null && !TextUtils.isEmpty(rmdc.data.point)) {
                        UserIntegralSystem.getInstance().createCustomDialog(getLayoutInflater(), mContext, "发布成功", rmdc.data.point);
                    } else {
                        if (TextUtils.isEmpty(rmdc.msg)) {
                            showToast("发布失败");
                        } else {
                            showToast(rmdc.msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        /**
         * Runs after success or error, re-enabling the publish button that releaseMsg disabled so
         * that it can be tapped again.
         */
        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
            tv_right.setClickable(true);
        }

        @Override
        public void onStarted() {
            BaseTools.getInstance().openProgressDialog(mContext, null, "加载中。。。");
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

    }

    /**
     * Sends the post as form fields to Net.URL + "shootInfoSave.html" with protocol version "2".
     * The appId form field is taken from Configs.appId, and the video fields are read from the
     * activity's own state rather than from the arguments.
     */
    private void releaseMsg(String appId, String sessionId, String token, String place, String lat, String lng, String content, String shootType, String imgs, String imgDescs, String labelId) {
        // Stays disabled until CallBack.onFinished, so repeated taps cannot send the post twice.
        tv_right.setClickable(false);
        RequestParams mRequestParams = new RequestParams(Net.URL + "shootInfoSave.html");
        mRequestParams.addBodyParameter("v", "2");
        mRequestParams.addBodyParameter("appId", Configs.appId);
        mRequestParams.addBodyParameter("sessionId", sessionId);
        mRequestParams.addBodyParameter("token", token);
        mRequestParams.addBodyParameter("place", place);
        mRequestParams.addBodyParameter("lat", lat);//纬度  
        mRequestParams.addBodyParameter("lng", lng);//经度  
        mRequestParams.addBodyParameter("content", content);//微拍内容  
        mRequestParams.addBodyParameter("shootType", shootType);//微拍类型  
        mRequestParams.addBodyParameter("imgs", imgs);//图片链接  
        mRequestParams.addBodyParameter("imgDescs", imgDescs);//图片描述  

        mRequestParams.addBodyParameter("title", "");
        // For picture posts these fields carry whatever the last video flow left, which is null or
        // empty when no video was chosen.
        mRequestParams.addBodyParameter("videoUrl", videoUrl);
        mRequestParams.addBodyParameter("videoImg", sendMomentsParams.videoImg);
        mRequestParams.addBodyParameter("videoImgDirection", sendMomentsParams.videoImgDirection + "");
        mRequestParams.addBodyParameter("labelId", labelId);

        mRequestParams.setConnectTimeout(60 * 1000);//设置网络请求超时时间  
        // The returned RequestParams replaces the local one, so the HTTPS settings apply to the
        // post below.
        mRequestParams = HttpsUtils.setXtuilsHttps(mRequestParams);  //https证书  
        x.http().post(mRequestParams, new CallBack(1));

    }

    /**
     * Gathers the post fields, uploads any picture paths, and only after that calls releaseMsg. A
     * video post arrives here with an empty mListPicture and posts straight away.
     */
    private void dealPicture() {

        BaseTools.getInstance().openProgressDialog(ReleaseMessageActivity.this, null, "加载中。。。");
        // 判读有没有图片内容，如果有需要上传

        uploadPictureStr = "";
        // Both values are reset on every publish, so a retry never reuses URLs or descriptions
        // from an earlier attempt.
        imgDescs = "";
        String place;
        // An empty or placeholder location falls back to Configs.location.
        if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && !tvplaceposition.getText().toString().equals("点击获取位置")) {
            place = tvplaceposition.getText().toString();
        } else {
            place = Configs.location;
        }

        // When the list has entries, the descriptions are joined with commas in picture order and
        // the real paths are taken from joinToStringImg; if that yields no paths, the post is sent
        // without images.
        if (mListPicture.size() > 0) {
            // 有图片，先拼接图片描述参数
            imgDescs = BaseTools.getInstance().joinToStringWithSeparator(mListPicturedescribe,",");

            // 上传图片
            List<String> svalPathList = BaseTools.getInstance().joinToStringImg(mListPicture);

            // A failed upload does not post at all, so the user can tap publish again.
            if(svalPathList.size()>0) {
                UploadFileUtils.INSTANCE.batchUploadFilesToAliOss(stringList -> {

                            // Uploaded URLs are joined with commas in the order the upload returns
                            // them. The post is sent only after the upload succeeds. On failure it
                            // shows a toast and closes the progress dialog.
                            uploadPictureStr = BaseTools.getInstance().joinToStringWithSeparator(stringList,",");
                            // 上传微拍
                            releaseMsg(Configs.appId, sessionId, token, place, Configs.lat, Configs.lng, etshootContent.getText().toString(), "0", uploadPictureStr, imgDescs, labelId);
                            return null;
                        },
                        str -> {
                            ToastUtils.showShort(str);
                            BaseTools.getInstance().closeProgressDialog();
                            return null;
                        },
                        svalPathList);
            }else{

                // 上传微拍
                releaseMsg(Configs.appId, sessionId, token, place, Configs.lat, Configs.lng, etshootContent.getText().toString(), "0", uploadPictureStr, imgDescs, labelId);

            }



        }else{
            // 上传微拍
            releaseMsg(Configs.appId, sessionId, token, place, Configs.lat, Configs.lng, etshootContent.getText().toString(), "0", uploadPictureStr, imgDescs, labelId);

        }
    }

    /**
     * Waits 300 ms on a Timer thread, then shows the keyboard when status is "open" and hides it
     * for any other value.
     */
    public static void KeyBoard(final EditText txtSearchKey, final String status) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
            }
        }, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Holder for values shared between the video upload callbacks and releaseMsg; of its fields,
     * only videoImg and videoImgDirection are read when posting.
     */
    private class SendMomentsParams {
        private String appId;// 渠道ID  
        private String token;// 身份认证令牌  
        private String content;// 内容  
        private String place;// 位置
        private String lat;// 纬度  
        private String lng;// 经度  
        private String momentsTopicIds;// 话题ID  
        private String imgs;// 图片链接  
        private String imgDescs;// 图片描述  
        private String videoImg;
        private int videoImgDirection;
    }

}
