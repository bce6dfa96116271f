/*
 * Shows the device's videos from FileManager in a grid, lets the user select one, preview it in
 * VideoPlayer, or confirm it, and returns the result to the calling activity. mAlVideoList backs
 * the adapter and also holds one shared entry flagged isLastPic, which opens a recording route; a
 * recorded file's path reloads the grid with that video preselected. mListPictureSelector and
 * fileUrl carry the single selection from the grid click handler to the preview and confirm
 * buttons. When the intent says jumpfromwhere is "jumpfromjs", confirm checks the duration against
 * videoTime, uploads a frame as a cover with batchUploadFilesToAliOss, then uploads the video with
 * uploadFileToAliOss. The uiHandler message 0 then makes refreshUI return both URLs. Otherwise
 * confirm checks Configs.UPLOADVIDEOTIME and returns the local path with no upload.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.dataclass.VideoInfo;
import com.teltavia.beibei.fileupload.activity.VideoPlayer;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.FileManager;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid click handler and onClick switch on jumpfromwhere, so most branches here come in pairs:
 * one for "jumpfromjs" and one for any other value.
 */
public class ReadLocalVideoForJsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Renders mAlVideoList with item_videoview cells, passing each cell's ViewHolderVide to
     * handleCallBack for binding.
     */
    private CommonAdapter commonAdapter;
    @ID("tv_preview")
    private TextView tv_preview;
    @ID("tv_finish")
    private TextView tv_finish;
    @ID("gvShowVideoList")
    private GridView gvShowVideoList;
    public static ArrayList<VideoParmas> allVideoList;
    /**
     * Adapter data. In "jumpfromjs" mode the isLastPic entry is placed first; in any other mode it
     * is placed last.
     */
    private ArrayList<VideoParmas> mAlVideoList;
    /**
     * Scratch copy of the VideoInfo list from FileManager, rebuilt on each load before being
     * converted into VideoParmas entries.
     */
    private ArrayList<VideoInfo> mAlVideoInfoTemp;
    /**
     * The grid click handler keeps this list at one entry at most. Preview and confirm read only
     * index 0, and only check that it is non-empty.
     */
    private ArrayList<VideoParmas> mListPictureSelector;
    private ArrayList<String> mListPicturedescribe = new ArrayList<>();
    /**
     * Created in initControl and released once the grid is built. Durations come from
     * MediaMetadataRetriever in getVideoTime, not from this player.
     */
    private MediaPlayer player;//视频解析
    /**
     * Path of the selected video. Preview passes it to VideoPlayer, and getVideoUrl uploads it.
     */
    private String fileUrl;
    /**
     * Only the exact value "jumpfromjs" enables the upload mode; null or any other value takes the
     * local-path mode.
     */
    private String jumpfromwhere;
    /**
     * Duration limit in milliseconds. The intent default of 60 * 60 * 1000 is 3,600,000 ms, which
     * is one hour.
     */
    private int videoTime;
    /**
     * A single shared entry marked isLastPic that draws the recording tile. The same instance is
     * added to mAlVideoList on every load.
     */
    private VideoParmas videoParmas;
    private ImageView ivMyyProgressanimation;// 进度动画控件
    private AnimationDrawable animationDrawable;// 帧动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalvideo);
        initControl();
    }

    private UserClass user;
    private String sessionId = "";
    private String token = "";

    /**
     * Copies the session id and token from Configs.getUserInfo, storing "" when a value is empty.
     * Any exception, such as a NullPointerException when the user is null, is printed and leaves
     * both fields as they were.
     */
    private void getSessionIdAndToken() {
        try {
            user = Configs.getUserInfo();
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }

            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLeftClick() {
        // Only the LinearLayout receives the click listener; tapping it ends the activity without
        // setting a result.
        ImageView ivBack = (ImageView) findViewById(R.id.ivCommonTitleBack);
        LinearLayout llCommonTitleBack = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        if (llCommonTitleBack != null) {
            //设置返回按钮显示
            llCommonTitleBack.setVisibility(View.VISIBLE);
            llCommonTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private String videoUploadCallback;
    /**
     * The Handler is built during construction on the main thread, so it runs on that looper.
     * Upload callbacks send message 0 here so that refreshUI touches the UI and finishes on the
     * main thread.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is the only message handled; returning false leaves every message
            // unconsumed.
            if (msg.what == 0x0) {
                //上传视频到阿里云oss成功后的回调
                refreshUI();
            }
            return false;
        }
    });

    /**
     * Reads the extras, binds the adapter to mAlVideoList and the click listeners, then starts the
     * first load with no preselected path.
     */
    private void initControl() {
        videoUploadCallback = getIntent().getStringExtra("videlUploadCallback");
        // The extra is read in milliseconds, and onClick compares it directly against DURATION,
        // which is also in milliseconds.
        videoTime = getIntent().getIntExtra("videoTime", 60 * 60 * 1000);
        jumpfromwhere = getIntent().getStringExtra("jumpfromwhere");
        setLeftClick();
        setTitle("全部视频");
        player = new MediaPlayer();
        mAlVideoInfoTemp = new ArrayList<VideoInfo>();
        //获取从添加信息页面跳转传递过来的数据
        ArrayList<VideoParmas> videolist = (ArrayList<VideoParmas>) getIntent().getSerializableExtra("addnewssavesuccess");
        if (getIntent().getStringArrayListExtra("addnewssavesuccessdescribe") != null) {
            mListPicturedescribe.addAll(getIntent().getStringArrayListExtra("addnewssavesuccessdescribe"));
        }
        mAlVideoList = new ArrayList<VideoParmas>();
        // This sentinel must exist before any load, because getVideoFromFile and initListData both
        // add it.
        videoParmas = new VideoParmas();
        videoParmas.isLastPic = true;
        mListPictureSelector = new ArrayList<VideoParmas>();
        tv_preview.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // The adapter keeps this list reference, so later clear, add and notifyDataSetChanged
        // calls on mAlVideoList update the grid.
        commonAdapter = new CommonAdapter(mContext, mAlVideoList, R.layout.item_videoview, ViewHolderVide.class, handleCallBack);
        gvShowVideoList.setAdapter(commonAdapter);
        showProgressDialog("加载中", false);
        // onCreate runs on the UI thread, so runOnUiThread runs this load immediately rather than
        // posting it; the progress dialog is dismissed inside getVideoFromFile.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getVideoFromFile("");
            }
        });
    }

    /**
     * Loads all videos from FileManager and rebuilds mAlVideoList through initListData, marking as
     * selected the entry whose path equals path. With no videos, it adds only the recording tile.
     * It is called with "" from initControl and with the recorded file's path from the recording
     * callback.
     */
    private void getVideoFromFile(String path) {
        //从内存中查询
        FileManager.getInstance(this);
        List<VideoInfo> videoInfos = FileManager.getVideos();//查询所有的视频文件集合
        if (videoInfos == null || videoInfos.size() <= 0) {
            // This early exit adds the sentinel without clearing mAlVideoList first.
            mAlVideoList.add(videoParmas);
            commonAdapter.notifyDataSetChanged();
            dismissProgressDialog();
            return;
        }
        mAlVideoInfoTemp.clear();
        mAlVideoInfoTemp.addAll(videoInfos);
        if (mAlVideoInfoTemp != null && mAlVideoInfoTemp.size() > 0) {
            // Clearing before initListData prevents duplicate entries when the recording callback
            // reloads the list.
            mAlVideoList.clear();
            initListData(path);//添加进数据集合
            player.release();
            commonAdapter.notifyDataSetChanged();//更新adapter
            dismissProgressDialog();
        } else {
            mAlVideoList.add(videoParmas);
            commonAdapter.notifyDataSetChanged();//更新adapter
            dismissProgressDialog();
        }


    }

    /**
     * Builds one VideoParmas per VideoInfo with name, path, duration in milliseconds and a
     * thumbnail fetched by id. A matching path marks that entry selected, sets fileUrl and adds it
     * to mListPictureSelector. The two branches differ only in where the recording tile goes.
     */
    private void initListData(String path) {
        if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
            mAlVideoList.add(videoParmas);
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                //给自己模型添值
                VideoParmas videoParmas;
                videoParmas = new VideoParmas();
                videoParmas.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoParmas.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoParmas.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                FileManager.getInstance(this);
                videoParmas.videoThumbnail = FileManager.getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                // initControl passes an empty path, so an entry starts selected only on the reload
                // after a recording, whose file path is passed in.
                if (path.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoParmas.isSelect = true;
                    fileUrl = videoParmas.DATA.toString();
                    mListPictureSelector.add(videoParmas);
                }
                mAlVideoList.add(videoParmas);
            }
        } else {
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                //给自己模型添值
                VideoParmas videoParmas;
                videoParmas = new VideoParmas();
                videoParmas.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoParmas.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoParmas.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                FileManager.getInstance(this);
                videoParmas.videoThumbnail = FileManager.getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (path.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoParmas.isSelect = true;
                    fileUrl = videoParmas.DATA.toString();
                    mListPictureSelector.add(videoParmas);
                }
                mAlVideoList.add(videoParmas);
            }
            // The loop variable is out of scope here, so this adds the field, which is the shared
            // isLastPic sentinel.
            mAlVideoList.add(videoParmas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取sessionId和token
        getSessionIdAndToken();
    }

    /**
     * 预览和确定按钮的点击事件监听器
     *
     * @param view
     */

    @Override
    public void onClick(View view) {
        // Preview only needs a selection. Confirm also requires a network connection, a duration
        // within the mode's limit, and then either uploads or returns the local path.
        int id = view.getId();
        switch (id) {
            case R.id.tv_preview://预览
                if (mListPictureSelector.size() != 0) {
                    Intent intent = new Intent(mContext, VideoPlayer.class);
                    intent.putExtra("fileurl", fileUrl);
                    startActivity(intent);
                } else {
                    showToast("请选择要预览的视频");
                }
                break;
            case R.id.tv_finish://确定
                // The network check runs before the selection check, so it applies even in the
                // local-path mode that does no upload.
                if (!BaseActivity.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mListPictureSelector.size() != 0) {
                    if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                        // The extra 1000 ms is a tolerance: with videoTime 15000, a clip of 16000
                        // ms passes and one of 16001 ms is rejected.
                        if (mListPictureSelector.get(0).DURATION > videoTime + 1000) {
                            //说明超出规定的范围，无法上传
                            createCustomDialog(getLayoutInflater(), ReadLocalVideoForJsActivity.this);
                            return;
                        }
                    } else {
                        // The non-JS mode compares against Configs.UPLOADVIDEOTIME with no
                        // tolerance.
                        if (mListPictureSelector.get(0).DURATION > Configs.UPLOADVIDEOTIME) {
                            //说明超出规定的范围，无法上传
                            createCustomDialog(getLayoutInflater(), ReadLocalVideoForJsActivity.this);
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                        showProgressDialog("视频上传中，Loading...", false);
                        if (!TextUtils.isEmpty(mListPictureSelector.get(0).DATA)) {
                            // Takes one frame from the selected file and wraps it in a one-element
                            // list so dealPicture can save and upload it as the cover.
                            MediaMetadataRetriever m = new MediaMetadataRetriever();
                            m.setDataSource(mListPictureSelector.get(0).DATA);
                            Bitmap bitmap = m.getFrameAtTime(); // 获取第一帧图像
                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                            bitmaps.add(bitmap);
                            dealPicture(bitmaps);
                        }
                    } else {
                        // Returns the local file path under the same "filePath" key that refreshUI
                        // uses for the uploaded URL, so the caller gets a path or a URL depending
                        // on the mode.
                        Intent intent = new Intent();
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
     * 对bitmap整合处理
     *
     * @param bitmaps
     */
    private void dealPicture(final ArrayList<Bitmap> bitmaps) {
        // Each bitmap is written to a file under the app's external cache directory, named from
        // "temp", and its path is collected for the batch upload.
        final List<String> paths = new ArrayList<>();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (final Bitmap bitmap : bitmaps) {
                paths.add(KtExtKt.bitmapToNativePath(bitmap, Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp"));
            }
        }
        if (paths.size() > 0) {
            // Only the first returned URL is kept as the cover. The video upload starts whether or
            // not a cover URL came back. On the failure path a toast is shown, the progress dialog
            // is dismissed and getVideoUrl is not called.
            UploadFileUtils.batchUploadFilesToAliOss(strings -> {
                if (strings != null && strings.size() > 0) {
                    videoImgUrl = BaseTools.getInstance().emptyOrNot(strings.get(0));
                }
                getVideoUrl();
                return null;
            }, (String msg) -> {
                ToastUtils.showShort(msg);
                runOnUiThread(() -> dismissProgressDialog());
                return null;
            }, paths);
        } else {
            // With no bitmap paths, the video is uploaded without a cover, and videoImgUrl keeps
            // whatever value it already had.
            getVideoUrl();
        }
    }

    /**
     * Both values are filled by upload callbacks and sent back in refreshUI; each stays as it was
     * when its upload returns nothing.
     */
    private String videoUrl;
    private String videoImgUrl;

    //上传视频地址到阿里云
    private void getVideoUrl() {
        if (!TextUtils.isEmpty(fileUrl)) {
            UploadFileUtils.INSTANCE.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {
                @Override
                public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        videoUrl = url;
                    }
                    uiHandler.sendEmptyMessage(0x0);
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                }

                @Override
                public void onFailure(String errorMsg) {
                    dismissProgressDialog();
                    showToast("保存图片失败");
                }

            });
        } else {
            uiHandler.sendEmptyMessage(0x0);
        }
    }


    /**
     * Ends the upload flow: the result intent carries the uploaded video URL as "filePath" and the
     * cover URL as "videoImgUrl", either of which may be null.
     */
    private void refreshUI() {
        showToast("视频上传成功");
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("filePath", videoUrl);
        intent.putExtra("videoImgUrl", videoImgUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 自定义提示框的内容
     *
     * @param inflater
     */
    public void createCustomDialog(LayoutInflater inflater, final Activity activity) {
        //提示框中内容为自定义layout文件custom_dialog_video.xml
        try {
            View view = inflater.inflate(R.layout.custom_dialog_video, null);
            TextView TextViewTemp = (TextView) view.findViewById(R.id.tv_title_custom_dialog);
            TextView textTime = (TextView) view.findViewById(R.id.tvToast);
            if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                textTime.setText("视频时长超出限制，不能上传，请返回修改");
            } else {
                textTime.setText("不能上传超过15秒的视频");
            }
            final Toast toast = new Toast(activity.getApplicationContext());
            //设置toast显示位置，居中
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();

            TextViewTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Splits milliseconds into day, hour, minute, second and millisecond, but returns only
     * "mm:ss". For example, 75500 gives minute 1 and second 15, which is "01:15". Hours are not
     * folded into minutes, so 3,725,000 ms (1 h 2 min 5 s) shows as "02:05".
     */
    public String formatTime(long time) {
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000)) / (60 * 1000);
        long second = (time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (minute * 60 * 1000)) / 1000;
        long mille = (time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (minute * 60 * 1000) - (second * 1000));
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        String strMille = mille < 10 ? "0" + mille : "" + mille;

        return strMinute + ":" + strSecond;
    }

    /**
     * 跳转到录制视频页面
     */
    private void getCreamPermission() {
        // Opens the recording screen through the router with a random request code and passes
        // videoTime as recordVideoTimeMaxSec. The -1 given as the expected result code equals
        // Activity.RESULT_OK. On success, a non-empty returned path clears the current selection,
        // and the grid is reloaded with that path preselected. Cancel and error do nothing.
        Router.with(this)
                .host("video")
                .path("video.record.activity")
                .requestCodeRandom()
                .putInt("recordVideoTimeMaxSec", videoTime)//视频时长
                .forwardForIntentAndResultCodeMatch(new BiCallback<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent response) {
                        String filePath = response.getStringExtra("filePath");
                        if (!TextUtils.isEmpty(filePath)) {
                            //已经选中了一个，就要清空，只能选择一个
                            if (mListPictureSelector != null) {
                                mListPictureSelector.clear();
                            }
                        }
                        // The reload runs even when filePath is empty; the existing selection is
                        // kept in that case.
                        getVideoFromFile(filePath);
                    }

                    @Override
                    public void onCancel(RouterRequest request) {
                    }

                    @Override
                    public void onError(RouterErrorResult error) {
                    }
                }, -1);
    }

    //获取当前视频的时长 ms
    private long getVideoTime(String url) {
        long second = 0;
        String time;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            if (url != null) {
                retr.setDataSource(new File(url).getAbsolutePath());
            }
            time = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
        } catch (Exception e) {
            time = null;
        } finally {
            // The retriever is released in finally, so it is freed even when setDataSource or
            // extractMetadata throws.
            try {
                retr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        try {
            second = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * 获取视频第一帧
     *
     * @param videoPath
     * @return
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        Class mmrClazz = null;
        Object mmr = null;
        try {
            mmrClazz = Class
                    .forName("android.media.MediaMetadataRetriever");
            mmr = mmrClazz.newInstance();
            Method setMode = mmrClazz.getMethod("setDataSource", String.class);
            setMode.invoke(mmr, videoPath);
            Bitmap bitmap = null;
            // API level 8
            if (Build.VERSION.SDK_INT <= 9) {
                Method getFrameAtTime = mmrClazz.getMethod("captureFrame");
                bitmap = (Bitmap) getFrameAtTime.invoke(mmr);
            } else {
                // API level 10
                Method getEmbeddedPicture = mmrClazz
                        .getMethod("getEmbeddedPicture");
                byte[] data = (byte[]) getEmbeddedPicture.invoke(mmr);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    Method getFrameAtTime = mmrClazz.getMethod("getFrameAtTime");
                    bitmap = (Bitmap) getFrameAtTime.invoke(mmr);
                }
            }
            return bitmap;
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (mmr != null) {
                    mmrClazz.getMethod("release").invoke(mmr);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Grabs the sync frame closest to one second and saves it as a JPEG at quality 80 named
     * "1.jpg" in external storage root, then returns the bitmap. The loop runs once, and the frame
     * time is in microseconds: 1 × 1000 × 1000 = 1,000,000 µs.
     */
    public static Bitmap getBitmapsFromVideo(String filePath) {
        Bitmap bitmap = null;
        //获取视频的缩略图
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(filePath);
        //得到视频时长 毫秒
        String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int sTime = Integer.valueOf(time) / 1000;
        //获取第1秒的一帧
        for (int i = 1; i <= 1; i++) {
            bitmap = media.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            //缩略图保存地址
            String fileName = Environment.getExternalStorageDirectory() + File.separator + i + ".jpg";
            FileOutputStream fos = null;
            try {
                // A failure to open, compress or close the file is printed; the bitmap is still
                // returned.
                fos = new FileOutputStream(fileName);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 当activity调用requestPermission方法申请run-time权限，用户作出处理后回调
     *
     * @param requestCode  申请request码
     * @param permissions  权限
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //用于存放sd卡上的视频文件名标题及大小

    private class VideoParmas {
        int id;
        String title;//视频标题
        String path;//视频地址
        String ARTIST;//视频作者
        String ALBUM;
        long DURATION;//播放时长
        long SIZE;//文件大小
        Bitmap videoThumbnail;//缩列图 Bitmap
        boolean isSelect;
        String DISPLAY_NAME;
        String DATA;
        boolean isLastPic;
    }

    /**
     * Binds one grid cell and its click behaviour. The holder arrives as an Object and is cast to
     * ViewHolderVide, matching the class given to CommonAdapter in initControl.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View layoutView, ViewGroup viewGroup, Object viewHolder, Object data) {
            ViewHolderVide holder = (ViewHolderVide) viewHolder;
            //最后一项为跳转录制视频的入口
            if (mAlVideoList.get(position).isLastPic) {
                holder.tvVideoTime.setVisibility(View.GONE);
                holder.ivVideoMasking.setVisibility(View.GONE);
                holder.ivVideoLogo.setVisibility(View.GONE);
                holder.ivselctortag.setVisibility(View.GONE);
                // The bitmap is cleared so this view shows no thumbnail left from an earlier
                // binding; only the recording icon background remains.
                holder.ivselectorpicture.setImageBitmap(null);
                holder.ivselectorpicture.setBackgroundResource(R.drawable.icon_gotovideo);
                holder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCreamPermission();
                    }
                });
            } else {
                if (mAlVideoList.get(position).isSelect) {
                    holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                } else {
                    holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
                }
                // Clears the recording icon background before the thumbnail or default image is
                // set.
                holder.ivselectorpicture.setBackgroundResource(0);
                if (mAlVideoList.get(position).videoThumbnail == null) {
                    holder.ivselectorpicture.setBackgroundResource(R.drawable.icon_default4x3);
                } else {
                    holder.ivselectorpicture.setImageBitmap(mAlVideoList.get(position).videoThumbnail);
                }
                // DURATION is in milliseconds, which is the unit formatTime expects.
                holder.tvVideoTime.setText(formatTime(mAlVideoList.get(position).DURATION));
                holder.tvVideoTime.setVisibility(View.VISIBLE);
                holder.ivVideoMasking.setVisibility(View.VISIBLE);
                holder.ivVideoLogo.setVisibility(View.VISIBLE);
                holder.ivselctortag.setVisibility(View.VISIBLE);
                //当点击视频的时候就要把这个视频添加进待上传队列，然后改变当前item的状态
                holder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deselecting clears the whole selector list, which holds at most this one
                        // entry. Selecting while another video is selected only shows a toast, so
                        // the user must deselect first. fileUrl is left unchanged on deselect, but
                        // preview checks the selector list.
                        if (mAlVideoList.get(position).isSelect) {
                            mListPictureSelector.clear();
                            mAlVideoList.get(position).isSelect = false;
                        } else {
                            //最多只能选择1个视频
                            if (mListPictureSelector.size() >= 1) {
                                showToast("最多选择1个视频");
                            } else {
                                mListPictureSelector.add(mAlVideoList.get(position));
                                fileUrl = mAlVideoList.get(position).DATA.toString();
                                mAlVideoList.get(position).isSelect = true;
                            }
                        }
                        // A full refresh redraws every cell's check mark after the selection
                        // changes.
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

    };

    //视频列表item
    public static class ViewHolderVide {
        ImageView ivselectorpicture;//缩列图
        ImageView ivVideoMasking;//蒙板
        ImageView ivVideoLogo;//Logo
        TextView tvVideoTime;//视频时长
        ImageView ivselctortag;//选中状态
    }
}
