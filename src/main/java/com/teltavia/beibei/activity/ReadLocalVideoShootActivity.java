/*
 * Shows the device's local videos in a grid, lets the user pick at most one, preview it, or record
 * a new one, and then either hands the chosen file path back to the caller or uploads a thumbnail
 * and the video and returns their URLs. onCreate calls initControl, which reads the intent extras,
 * binds the adapter to mAlVideoList and calls getVideoFromFile; that method queries FileManager
 * and has initListData build one VideoParmas row per video plus a single placeholder tile that
 * opens the recorder. handleCallBack draws each row and toggles selection, storing the choice in
 * mListPictureSelector and fileUrl. The finish button checks the network and the duration limit,
 * then either returns the path or runs dealPicture, then getVideoUrl, then a uiHandler message,
 * then refreshUI. The fields fileUrl, picUrl and videoUrl are filled along that chain and read at
 * its end.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.fileupload.activity.VideoPlayer;
import com.teltavia.beibei.fileupload.dataclass.EditNewsPhotoDataClass;
import com.teltavia.beibei.fileupload.dataclass.ParameterDataClass;
import com.teltavia.beibei.fileupload.dataclass.SaveContentDataClass;
import com.teltavia.beibei.fileupload.dataclass.UserInfoDataClass;
import com.teltavia.beibei.fileupload.dataclass.VideoInfo;
import com.teltavia.beibei.fileupload.util.FileManager;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.RequestBuilder;
import com.teltavia.beibei.util.RequestDataAndGetNoteMsg;
import com.teltavia.beibei.view.ShapeImageView;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyGenerator;

import lombok.SneakyThrows;

/**
 * 本地视频列表与预览，上传视频到服务器
 */

public class ReadLocalVideoShootActivity extends BaseActivity implements View.OnClickListener {

    /**
     * initControl dereferences these views right after setContentView, so they must be non-null by
     * the time onCreate calls it.
     */
    @ID("tv_preview")
    private TextView tv_preview;
    @ID("tv_finish")
    private TextView tv_finish;
    @ID("gvShowVideoList")
    private GridView gvShowVideoList;
    /**
     * The same list instance is passed to CommonAdapter, so it is cleared and refilled in place
     * rather than replaced; otherwise the grid would keep showing the old list.
     */
    private ArrayList<VideoParmas> mAlVideoList; //所有本地视频文件信息
    /**
     * The one shared placeholder row, with isLastPic set to true; each rebuild of the list adds
     * this same object once.
     */
    private VideoParmas videoParmas;
    /**
     * Holds the selected video; the grid click handler refuses a second entry, so index 0 is the
     * selection read by onClick and refreshUI.
     */
    private ArrayList<VideoParmas> mListPictureSelector; //已经选择的视频信息
    private CommonAdapter commonAdapter;
    private AnimationDrawable animationDrawable;
    private String sessionId = "";
    private String token = "";
    private volatile boolean isCancelled = false;
    private String fileUrl;
    private String videoUrl = "";
    private String picUrl;
    private String qiniuToken;
    private String dirPath; //对应目录的路径
    private EditNewsPhotoDataClass editNewsPhotoDataClass = null;
    private ArrayList<String> mListPicturedescribe = new ArrayList<>();
    private KeyGenerator keyGen;
    private ParameterDataClass.SaveContent saveContent;
    private UserClass user;
    private ImageView ivMyyProgressanimation;
    private UserInfoDataClass.UserInfo mUserInfo;
    private String url;
    /**
     * The duration limit in milliseconds, from the intent, with a default of 1000*60*60 =
     * 3,600,000. It bounds jumpfromjs uploads in onClick and is passed to the recorder.
     */
    private int videoTime;
    private MediaPlayer player;
    private String qiniudomain;
    private String videoUploadCallback;
    private String jumpfromwhere;
    private ArrayList<VideoInfo> mAlVideoInfoTemp;
    private String key;
    LoadingDialog ld;
    /**
     * True means finishing uploads the files and returns their URLs; false means finishing returns
     * only the local path.
     */
    boolean isup;
    /**
     * Binds one grid cell. The placeholder row hides every overlay and shows the record icon,
     * which opens the recorder. A video row shows its radio state, its thumbnail or a default
     * image, and its duration.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View v, ViewGroup parent, Object holder, Object dat) {
            ViewHolderVide viewHolder = (ViewHolderVide) holder;
            if (mAlVideoList.get(position).isLastPic) {
                viewHolder.tvVideoTime.setVisibility(View.GONE);
                viewHolder.ivVideoMasking.setVisibility(View.GONE);
                viewHolder.ivVideoLogo.setVisibility(View.GONE);
                viewHolder.ivselctortag.setVisibility(View.GONE);
                // Cells are recycled, so the bitmap from a video row is cleared; otherwise it
                // would show through behind the record icon.
                viewHolder.ivselectorpicture.setImageBitmap(null);
                viewHolder.ivselectorpicture.setBackgroundResource(R.drawable.icon_gotovideo);
                viewHolder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCreamPermission();
                    }
                });
            } else {
                if (mAlVideoList.get(position).isSelect) {
                    viewHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                } else {
                    viewHolder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
                }
                if (mAlVideoList.get(position).videoThumbnail == null) {
                    //如果是null则说明没有缩略图，那么展示默认图片
                    viewHolder.ivselectorpicture.setBackgroundResource(0);
                    viewHolder.ivselectorpicture.setBackgroundResource(R.drawable.icon_default4x3);
                } else {
                    // Resets any default background left by a recycled cell before the real
                    // thumbnail is drawn.
                    viewHolder.ivselectorpicture.setBackgroundResource(0);
                    viewHolder.ivselectorpicture.setImageBitmap(mAlVideoList.get(position).videoThumbnail);
                }
                // DURATION is in milliseconds; for example 75,000 is shown as "01:15".
                viewHolder.tvVideoTime.setText(formatTime((mAlVideoList.get(position).DURATION)));
                viewHolder.tvVideoTime.setVisibility(View.VISIBLE);
                viewHolder.ivVideoMasking.setVisibility(View.VISIBLE);
                viewHolder.ivVideoLogo.setVisibility(View.VISIBLE);
                viewHolder.ivselctortag.setVisibility(View.VISIBLE);
                viewHolder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting empties the whole selection list, because that list only
                        // ever holds this one item.
                        if (mAlVideoList.get(position).isSelect) {
                            mListPictureSelector.clear();
                            mAlVideoList.get(position).isSelect = false;
                        } else {
                            // The cap is one video: a second tap on another row while one is
                            // selected only shows a toast.
                            if (mListPictureSelector.size() < 1) {
                                mListPictureSelector.add(mAlVideoList.get(position));
                                fileUrl = mAlVideoList.get(position).DATA.toString();
                                mAlVideoList.get(position).isSelect = true;
                            } else {
                                showToast("最多选择1个视频");
                            }
                        }
                        // Redraws the whole grid so that every radio icon matches the isSelect
                        // flags.
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * The holder type handed to CommonAdapter together with item_videoview; handleCallBack casts
     * each holder to it.
     */
    public static class ViewHolderVide {
        ImageView ivselectorpicture;
        TextView tvVideoTime;
        ImageView ivVideoMasking;
        ImageView ivVideoLogo;
        ImageView ivselctortag;
    }

    /**
     * One grid row. Within this class only DISPLAY_NAME, DATA (the file path), DURATION in
     * milliseconds, videoThumbnail, isSelect and isLastPic are ever set.
     */
    private class VideoParmas {
        boolean isSelect;
        boolean isLastPic;
        int id;
        String path;
        String title;
        String ARTIST; //专辑的艺术家
        String ALBUM; //专辑
        String DISPLAY_NAME; //显示的名字
        String DATA; //视频绝对路径
        long DURATION; //时长
        long SIZE; //大小
        Bitmap videoThumbnail;
    }

    public static ArrayList<VideoParmas> allVideoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalvideo);
        // Must run after setContentView, because initControl uses the bound views.
        initControl();
    }

    //获取sessionid和toke
    private void getSessionIdAndToken() {
        // Copies the session id and token from the stored user, using "" when a value is empty.
        // Any exception, such as a null user, is only logged and leaves the previous values in
        // place.
        try {
            user = Configs.getUserInfo();
            if (!TextUtils.isEmpty(user.getSessionId())) {
                sessionId = user.getSessionId();
            } else {
                sessionId = "";
            }
            if (!TextUtils.isEmpty(user.getToken())) {
                token = user.getToken();
            } else {
                token = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setLeftClick() {
        ImageView backImg = (ImageView) findViewById(R.id.ivCommonTitleBack);
        LinearLayout backLl = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        // The back action is wired only if the layout contains the common title bar.
        if (backLl != null) {
            backLl.setVisibility(View.VISIBLE);
            backLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initControl() {
        isup = getIntent().getBooleanExtra("isup", false);
        ld = new LoadingDialog(this);
        videoUploadCallback = getIntent().getStringExtra("videlUploadCallback");
        // If the extra is missing, the limit is one hour in milliseconds.
        videoTime = getIntent().getIntExtra("videoTime", 1000 * 60 * 60);
        jumpfromwhere = getIntent().getStringExtra("jumpfromwhere");
        setLeftClick();
        setTitle("全部视频");
        player = new MediaPlayer();
        mAlVideoInfoTemp = new ArrayList<>();
        saveContent = (ParameterDataClass.SaveContent) getIntent().getSerializableExtra("parametersavecontent");
        editNewsPhotoDataClass = new EditNewsPhotoDataClass();
        editNewsPhotoDataClass = (EditNewsPhotoDataClass) getIntent().getSerializableExtra("editenewsphotoreturndata");
        ArrayList<String> mLAddNewsSavaSuccessDescribe = (ArrayList<String>) getIntent().getSerializableExtra("addnewssavesuccess");
        // Descriptions are copied only when the extra is present, so a missing extra leaves the
        // list empty instead of failing.
        if (getIntent().getStringArrayListExtra("addnewssavesuccessdescribe") != null) {
            mListPicturedescribe.addAll(getIntent().getStringArrayListExtra("addnewssavesuccessdescribe"));
        }
        mAlVideoList = new ArrayList<>();
        videoParmas = new VideoParmas();
        videoParmas.isLastPic = true;
        mListPictureSelector = new ArrayList<>();
        tv_preview.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // The adapter reads mAlVideoList directly, so notifyDataSetChanged is enough after that
        // list changes.
        commonAdapter = new CommonAdapter(mContext, mAlVideoList, R.layout.item_videoview, ViewHolderVide.class, handleCallBack);
        gvShowVideoList.setAdapter(commonAdapter);
        //获取视频文件
        showProgressDialog("加载中",false);
        // Called from onCreate on the main thread, runOnUiThread runs the action at once instead
        // of posting it, so the scan finishes before onCreate returns and the dialog is dismissed
        // inside the scan.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getVideoFromFile("");
            }
        });

    }

    /**
     * selectedPath names the file to preselect; "" comes from initControl, and the recorded file's
     * path comes from the recorder callback. When the query returns null or nothing, the grid gets
     * only the placeholder tile so that recording is still possible.
     */
    private void getVideoFromFile(String selectedPath) {
        //查询本地视频文件
        List<VideoInfo> videoInfoList = FileManager.getInstance(this).getVideos();
        if (videoInfoList != null && videoInfoList.size() > 0) {
            mAlVideoInfoTemp.clear();
            mAlVideoInfoTemp.addAll(videoInfoList);
            if (mAlVideoInfoTemp != null && mAlVideoInfoTemp.size() > 0) {
                mAlVideoList.clear();
                initListData(selectedPath);
                // Releases the MediaPlayer that initControl created; each rebuild reaches this
                // line.
                player.release();
                commonAdapter.notifyDataSetChanged();
                // The loading dialog is dismissed on every branch, so the scan cannot leave it
                // showing.
                dismissProgressDialogMyy();
            } else {
                mAlVideoList.add(videoParmas);
                commonAdapter.notifyDataSetChanged();
                dismissProgressDialogMyy();
            }
        } else {
            mAlVideoList.add(videoParmas);
            commonAdapter.notifyDataSetChanged();
            dismissProgressDialogMyy();
        }

    }

    /**
     * The placeholder's position depends on the caller. With three videos, jumpfromjs gives
     * [placeholder, v1, v2, v3] and any other caller gives [v1, v2, v3, placeholder]. Each video
     * costs a file open in getVideoTime and a thumbnail lookup by id.
     */
    private void initListData(String selectedPath) {
        if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
            mAlVideoList.add(videoParmas);
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                // This local shadows the placeholder field only inside the loop; each video gets a
                // fresh row object.
                VideoParmas videoParmas = new VideoParmas();
                videoParmas.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoParmas.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoParmas.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                videoParmas.videoThumbnail = FileManager.getInstance(this).getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                // A row whose path equals selectedPath starts selected, and it also sets fileUrl
                // and the selection list, exactly as a tap would.
                if (selectedPath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoParmas.isSelect = true;
                    fileUrl = videoParmas.DATA.toString();
                    mListPictureSelector.add(videoParmas);
                }
                mAlVideoList.add(videoParmas);
            }
        } else {
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParmas videoParmas = new VideoParmas();
                videoParmas.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoParmas.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoParmas.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                videoParmas.videoThumbnail = FileManager.getInstance(this).getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (selectedPath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoParmas.isSelect = true;
                    fileUrl = videoParmas.DATA.toString();
                    mListPictureSelector.add(videoParmas);
                }
                mAlVideoList.add(videoParmas);
            }
            // Outside the loop this name refers to the field again, so this appends the shared
            // placeholder after the videos.
            mAlVideoList.add(videoParmas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credentials are re-read on every resume, so a login that changed while the activity was
        // paused is picked up.
        getSessionIdAndToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                // Preview plays fileUrl, the path stored when the current selection was made.
                if (mListPictureSelector.size() != 0) {
                    Intent intent = new Intent(mContext, VideoPlayer.class);
                    intent.putExtra("fileurl", fileUrl);
                    startActivity(intent);
                } else {
                    showToast("请选择要预览的视频");
                }

                break;
            case R.id.tv_finish:
                // The network check comes first, so a missing connection blocks even the path-only
                // return used when isup is false.
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mListPictureSelector.size() != 0) {
                    if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                        // jumpfromjs callers get a 1000 ms tolerance: with videoTime 15,000, a
                        // 15,800 ms clip passes and a 16,100 ms clip shows the limit notice.
                        if (mListPictureSelector.get(0).DURATION > videoTime + 1000) {
                            createCustomDialog(getLayoutInflater(), this);
                            return;
                        }
                    } else {
                        // Every other caller is held to the fixed Configs.UPLOADVIDEOTIME instead
                        // of the intent value.
                        if (mListPictureSelector.get(0).DURATION > Configs.UPLOADVIDEOTIME) {
                            createCustomDialog(getLayoutInflater(), this);
                            return;
                        }
                    }
                    if (isup) {
                        ld.setLoadingText("视频上传中...").show();
                        ArrayList<Bitmap> files=new ArrayList<>();
                        // The thumbnail goes up first; its URL becomes picUrl, and only then is
                        // the video itself uploaded.
                        files.add(mListPictureSelector.get(0).videoThumbnail);
                        dealPicture(files);
                    } else {
                        Intent intent = new Intent();
                        // Without upload, the caller receives the absolute path under "filePath"
                        // with RESULT_OK.
                        intent.putExtra("filePath", mListPictureSelector.get(0).DATA);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    showToast("请选择要上传的视频");
                }
                break;
        }

    }

    /**
     * 以自定义的Toast提示视频时长超出限制
     */

    public void createCustomDialog(LayoutInflater mInflater,
                                   final Activity activity) {
        // Shows the duration notice as a long, centered custom Toast; the text depends only on
        // jumpfromwhere. A tap on the title view cancels it early, and any inflation error is only
        // logged.
        try {
            View view = mInflater.inflate(R.layout.custom2_dialog, null);
            TextView tv_yes = (TextView) view
                    .findViewById(R.id.tv_title_custom_dialog);
            TextView tv_no = (TextView) view.findViewById(R.id.tvToast);
            if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                tv_no.setText("不能上传超过15秒的视频");
            } else {
                tv_no.setText("不能上传超过3分钟的视频");
            }
            final Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
            tv_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses, and throws
     * NoSuchFieldException for a missing name rather than returning null, so that exception
     * reaches the caller.
     */
    private static Object getField(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (null != field) {
            field.setAccessible(true);
            return field.get(obj);
        }

        return null;
    }


    /**
     * 显示进度条
     *
     * @param text        文本显示
     * @param isCanCancel 是否可以取消
     */
    @Override
    public void showProgressDialog(String text, boolean isCanCancel) {
        // The dialog is built once and reused. The text and cancel flags apply only when it is
        // first built; later calls just show it again and restart the animation.
        if (myyProgressDialog == null) {
            myyProgressDialog = new Dialog(mContext, R.style.myy_progress_dialog);
            myyProgressDialog.setContentView(R.layout.myy_progress_dialog);
            ivMyyProgressanimation = (ShapeImageView) myyProgressDialog.findViewById(R.id.ivMyyProgressanimation);
            TextView tvMsg = (TextView) myyProgressDialog.findViewById(R.id.id_tv_loadingmsg);
            myyProgressDialog.setCancelable(isCanCancel);
            myyProgressDialog.setCanceledOnTouchOutside(isCanCancel);
            myyProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            GlideUtils.loadImage(mContext, "", ivMyyProgressanimation, R.drawable.ic_loading_gif);
            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);
            ivMyyProgressanimation.startAnimation(myAnim);
            if (!TextUtils.isEmpty(text)) {
                tvMsg.setText(text);

            } else {
                tvMsg.setText("加载中");
            }
            myyProgressDialog.show();
        } else if (!myyProgressDialog.isShowing()) {
            myyProgressDialog.show();
            // The image view is looked up again if the field was never filled, so startAnimation
            // has a view to work on.
            if (ivMyyProgressanimation == null) {
                ivMyyProgressanimation = (ShapeImageView) myyProgressDialog.findViewById(R.id.ivMyyProgressanimation);
            }
            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);
            ivMyyProgressanimation.startAnimation(myAnim);
            GlideUtils.loadImage(mContext, "", ivMyyProgressanimation, R.drawable.ic_loading_gif);
        }
    }

    /**
     * 将时长（毫秒）转换成"分:秒"的格式
     */
    public String formatTime(long time) {
        // Whole days and then whole hours are removed before minutes and seconds are taken, and
        // only "mm:ss" is returned. For example, 3,725,000 ms, which is 1 h 2 min 5 s, gives
        // "02:05".
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;
        long day = time / dd;//天
        long hour = (time - day * dd) / hh;//时
        long minute = (time - day * dd - hour * hh) / mi;//分
        long second = (time - day * dd - hour * hh - minute * mi) / ss;//秒
        long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;// 毫秒
        int intHour;//小时
        int intDay;//天
        StringBuffer sb = new StringBuffer();
        intDay = (day < 10) ? -1 : ((day == 10) ? 0 : 1);
        intHour = (hour < 10) ? -1 : ((hour == 10) ? 0 : 1);
        String strMinute = ((minute < 10) ? "0" : "") + minute;//分钟
        String strSecond = ((second < 10) ? "0" : "") + second;//秒
        String strMilliSecond = ((milliSecond < 10) ? "0" : "") + milliSecond;//毫秒
        strMilliSecond = ((milliSecond < 100) ? "0" : "") + strMilliSecond;

        // Only minutes and seconds are appended; the other parts computed above do not reach the
        // string.
        sb.append(strMinute + ":" + strSecond);
        return sb.toString();
    }

    private void getCreamPermission() {
        // Opens the routed recording screen with a random request code and passes videoTime under
        // "recordVideoTimeMaxSec". On success the grid is rescanned with the returned path, so the
        // new recording appears already selected. Cancel and error leave the screen unchanged.
        Router.with(this).host("video").path("video.record.activity").requestCodeRandom()
                .putInt("recordVideoTimeMaxSec", videoTime)
                .forwardForIntentAndResultCodeMatch(new BiCallback<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent data) {
                        String filePath = data.getStringExtra("filePath");
                        //得到录制视频保存的绝对路径
                        if (!TextUtils.isEmpty(filePath)){
                            // The old choice is dropped before the rescan, so the recorded file
                            // becomes the only selection that initListData adds.
                            if(mListPictureSelector != null){
                                mListPictureSelector.clear();
                            }
                        }
                        getVideoFromFile(filePath);
                    }

                    @Override
                    public void onCancel(RouterRequest request) {

                    }

                    @Override
                    public void onError(RouterErrorResult errorResult) {

                    }
                }, -1);

    }


    //判断是否具有摄像头
    public boolean isHas() {
        // Opens camera 0, reads its parameters and releases it again, so the camera is held only
        // briefly. Any failure, including a camera busy in another app, yields false.
        try {
            Camera c = Camera.open(0); // attempt to get a Camera instance
            Camera.Parameters mParameters = c.getParameters();
            c.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    //获取视频时长
    @SneakyThrows
    private long getVideoTime(String uri) {
        // Returns the duration in milliseconds, or 0 when it cannot be read. For a null uri no
        // data source is set, extraction throws and is swallowed, videoDuration stays null, and
        // parseLong then throws NumberFormatException, which leaves 0. release is in finally
        // because it can declare IOException.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String videoDuration = null;
        long lDuration = 0;
        try {
            if (uri != null) {
                File file = new File(uri);
                mmr.setDataSource(file.getAbsolutePath());
            }
            videoDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        try {
            lDuration = Long.parseLong(videoDuration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lDuration;
    }

    /**
     * 根据视频文件获取缩略图
     *
     * @param videoPath（path,而不是uri）
     * @return
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        // Works by reflection. On SDK 9 or lower it uses captureFrame. Otherwise it prefers the
        // embedded cover picture and falls back to getFrameAtTime() when there is none or it
        // cannot be decoded. Any exception returns null, and the retriever is released in finally
        // with errors ignored.
        Class<?> clazz = null;
        Object instance = null;
        try {
            //反射调用此方法
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();
            //调用setDataSource方法
            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, videoPath);
            if (Build.VERSION.SDK_INT <= 9) {
                //调用captureFrame()获取frame
                method = clazz.getMethod("captureFrame");
                return (Bitmap) method.invoke(instance);
            } else {
                byte[] bt = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (bt != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
                return (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Throws NumberFormatException when the duration metadata is missing, because Integer.valueOf
     * gets null.
     */
    public static Bitmap getBitmapsFromVideo(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //调用开始
        retriever.setDataSource(url);
        // 取得视频的长度(单位为毫秒)
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // 取得视频的长度(单位为秒)
        int seconds = Integer.valueOf(time) / 1000;
        // 得到每一秒时刻的bitmap比如第一秒,第二秒...
        Bitmap bitmap = null;
        // The loop runs once, with i = 1, so j = 1,000,000 microseconds, which asks for the sync
        // frame nearest to one second.
        for (int i = 1; i <= 1; ++i) {
            int j = i * 1000 * 1000;
            // 调用下面的方法获取视频某一时刻的bitmap
            Bitmap frame = retriever.getFrameAtTime(j, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // The frame is written as JPEG at quality 80 to "1.jpg" in the external storage root;
            // if the frame is null, the resulting exception is caught and only logged.
            File file = new File(
                    Environment.getExternalStorageDirectory() + File.separator
                            + i + ".jpg"); // 转换为文件并输出到手机sd卡上面
            try {
                FileOutputStream fos = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (frame != null)
                bitmap = frame;
        }
        return bitmap;
    }

    /**
     * Created while the activity is constructed on the main thread, so this handler runs on the
     * main looper. Message 0 moves refreshUI there from whichever thread the upload listener
     * reports on.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshUI();
            }
            return false;
        }
    });

    /**
     * Relies on index 0 of the selection list, which the finish button has already checked is
     * non-empty before the upload chain starts. videoUrl and picUrl are whatever the uploads
     * stored, so either can still be "" or null.
     */
    private void refreshUI() {
        Intent intent = new Intent();
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoName", mListPictureSelector.get(0).DISPLAY_NAME);
        intent.putExtra("videoPic", picUrl);
        intent.putExtra("videocallback",videoUploadCallback);
        int videoImgDirection=0;
        if (!TextUtils.isEmpty(fileUrl)) {
            // Decodes the first frame of the chosen file only to decide whether the video is
            // landscape.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(fileUrl);
            Bitmap bitmap = mmr.getFrameAtTime();// 获取第一帧
            // Direction is 1 only when the first frame is wider than tall. It stays 0 for portrait
            // or square frames, when no frame can be decoded, or when no file was chosen.
            if(bitmap != null && bitmap.getWidth()>bitmap.getHeight()){
                videoImgDirection=1;
            }
        }
        intent.putExtra("videoImgDirection",videoImgDirection);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only defers to the superclass; this class requests no permissions itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //保存数据
    private void saveContent(String id, String informationId, String newsContent, String contextType, String photoDescribe, String publishSrc, String describe, String shareVideoCover) {
        // Builds a form request for the save endpoint. appId and token are added only when
        // present, and the single resource goes into appResList[0], with describe used for both
        // its description and its name.
        RequestBuilder.RequestObject object = new RequestBuilder.RequestObject();
        if (mUserInfo == null) {
            mUserInfo = BaseTools.getInstance().getUserInfo(mContext);
        }
        object.method = "m/news/saveContent.html";
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.appId)) {
            object.map.put("appId", mUserInfo.appId);
        }
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.token)) {
            object.map.put("token", mUserInfo.token);
        }
        object.map.put("id", id);
        object.map.put("informationId", informationId);
        object.map.put("newsContent", newsContent);
        object.map.put("contextType", contextType);
        object.map.put("appResList[0].type", photoDescribe);
        object.map.put("appResList[0].fileUrl", publishSrc);
        object.map.put("appResList[0].description", describe);
        object.map.put("appResList[0].name", describe);
        object.map.put("appResList[0].shareVideoCover", shareVideoCover);
        SaveContentDataClass saveContentDataClass = new SaveContentDataClass();
        // The response is parsed into SaveContentDataClass and reported to saveContentCallBack.
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(object, saveContentCallBack, saveContentDataClass);
    }

    //保存数据的接口回调
    private GetDataFromServerCallBackInterface saveContentCallBack = new GetDataFromServerCallBackInterface() {

        // Success shows a toast, finish always dismisses the progress dialog, and error does
        // nothing.
        @Override
        public void success(String noteMsg, DataClass dataClass) {
            showToast("视频上传成功");
        }

        @Override
        public void finish() {
            dismissProgressDialogMyy();
        }

        @Override
        public void error(String errorMsg) {

        }
    };

    /**
     * Each Bitmap is written to a file under the external cache "temp" path and the files are
     * uploaded as one batch. On success the first URL becomes picUrl and the video upload follows.
     * On failure the loading dialog closes and the message is shown, and the video is not
     * uploaded. With no files the batch step is skipped and the chain goes straight to the video
     * upload.
     */
    private void dealPicture(ArrayList<Bitmap> files) {
        List<String> localPaths = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (Bitmap file : files) {
                localPaths.add(KtExtKt.bitmapToNativePath(file, Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp"));
            }
        }
        if (localPaths.size() > 0) {
            UploadFileUtils.INSTANCE.batchUploadFilesToAliOss(images -> {
                if (images != null && images.size() > 0) {

                    // Only the first returned URL is kept, because just one thumbnail is sent.
                    picUrl = BaseTools.getInstance().emptyOrNot(images.get(0));
                }
                getVideoUrl();

                return null;
            }, it -> {
                // ld is closed through runOnUiThread because this callback may not run on the main
                // thread.
                runOnUiThread(() -> ld.close());
                ToastUtils.showShort(it);
                return null;
            }, localPaths);
        } else {
            getVideoUrl();
        }
    }


    private void getVideoUrl() {
        // With no file path the upload is skipped, and the result is returned with videoUrl still
        // holding its previous value.
        if (!TextUtils.isEmpty(fileUrl)){
            UploadFileUtils.INSTANCE.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        videoUrl = s;
                        // A success that returns an empty URL leaves videoUrl unchanged but still
                        // completes the chain.
                        dismissProgressDialog();
                    }
                    // Sent whether or not the URL was empty, so a successful upload always ends in
                    // refreshUI and finish.
                    uiHandler.sendEmptyMessage(0);

                }

                @Override
                public void onFailure(String s) {
                    // A failed video upload closes both dialogs, shows the toast and stays on this
                    // screen, so the user can try again.
                    dismissProgressDialog();
                    runOnUiThread(() -> ld.close());
                    showToast("保存图片失败");

                }

                @Override
                public void onProgress(long l, long l1) {

                }
            });

        }else{
            uiHandler.sendEmptyMessage(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; the recorder result arrives through the router callback
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
