/*
 * Lets the user pick one video from the device's video list and hands it back to the caller,
 * either as a local path or as uploaded links. initControl shows a loading dialog and builds the
 * grid from FileManager.getVideos(); taps on cells keep at most one entry in mListPictureSelector
 * and its path in fileUrl. On finish, the chosen video's duration is checked against a limit that
 * depends on EXTRA_FROM_WHERE. The release-post and 问政 callers get only "filePath" back. Other
 * callers get a cover frame uploaded, then the video, and receive "videoUrl" and "videoPic"
 * through uiHandler and refreshUI.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.fileupload.dataclass.UserInfoDataClass;
import com.teltavia.beibei.fileupload.dataclass.VideoInfo;
import com.teltavia.beibei.fileupload.util.FileManager;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.BaseTools;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取存储卡视频列表
 */
public class ReadLocalVideoActivity extends BaseActivity implements OnClickListener {
    /**
     * Its value is read in getIntentParams and returned unchanged under the same key in
     * refreshUI's result intent, so the caller can match the upload with its request.
     */
    public static final String EXTRA_UPLOAD_CALLBACK = "EXTRA_UPLOAD_CALLBACK";
    public static final String EXTRA_FROM_WHERE = "EXTRA_FROM_WHERE";
    /**
     * Duration limit in milliseconds, only used for FROM_JS callers; getIntentParams falls back to
     * 15000 and onClick allows a further 1000 ms.
     */
    public static final String EXTRA_VIDEO_TIME = "EXTRA_VIDEO_TIME";
    public static final String FROM_JS = "FROM_JS";
    public static final String FROM_RELEASE_POST = "FROM_RELEASE_POST";//来自发布动态-》存储视频
    /**
     * Compared with equals against the EXTRA_FROM_WHERE extra, so callers must send this exact
     * string.
     */
    public static final String FROM_WZ_POST = "问政";//来自问政-》存储视频
    @BaseActivity.ID("ll_back")
    private View mBack;
    @BaseActivity.ID("tv_top_title")
    private TextView mTvTitle;
    @BaseActivity.ID("gvShowVideoList")
    private GridView gvShowVideoList;
    private TDialog mTDialogLoading;

    private CommonAdapter commonAdapter;

    @BaseActivity.ID("tv_preview")
    private TextView tv_preview;
    @BaseActivity.ID("tv_finish")
    private TextView tv_finish;
    private MediaPlayer player;

    /**
     * Grid rows; the same list instance is handed to CommonAdapter, so it is only cleared and
     * refilled, never replaced.
     */
    private ArrayList<VideoParams> mAlVideoList;
    /**
     * Current selection, holding zero or one entry; onClick uses get(0) as the chosen video.
     */
    private ArrayList<VideoParams> mListPictureSelector;
    /**
     * Copy of the VideoInfo list from FileManager, converted to VideoParams by initListData.
     */
    private ArrayList<VideoInfo> mAlVideoInfoTemp;
    private AnimationDrawable animationDrawable;//加载框动画
    public static ArrayList<VideoParams> allVideoList;

    private String sessionId = "";
    private String token = "";
    private UserClass user;

    private String videoUploadCallback;//视频上传callback
    private int videoTime;//视频时长要求
    private String jumpfromwhere;//页面来源
    private String videoUrl;//上传成功后的服务器视频链接
    private String picUrl;//上传成功后的服务器视频封面链接
    private String fileUrl;

    private UserInfoDataClass.UserInfo mUserInfo;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalvideo);
        // Intent extras are read first because the list building and the finish checks branch on
        // jumpfromwhere.
        getIntentParams();
        initControl();
    }

    /**
     * Loads the stored user with id 1 and copies its session id and token, using "" when the user
     * or the value is missing; on an exception the fields keep their previous values.
     */
    private void getSessionIdAndToken() {
        try {
            UserDao userDao = new UserDao(getApplicationContext());
            user = userDao.queryForId(1);
            if (user != null && !TextUtils.isEmpty(user.getSessionId())) {
                sessionId = user.getSessionId();
            } else {
                sessionId = "";
            }
            if (user != null && !TextUtils.isEmpty(user.getToken())) {
                token = user.getToken();
            } else {
                token = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentParams() {
        if (getIntent() != null) {
            videoUploadCallback = getIntent().getStringExtra(EXTRA_UPLOAD_CALLBACK);
            // With no extra the limit is 15000 ms, which onClick turns into 16000 ms for FROM_JS
            // callers.
            videoTime = getIntent().getIntExtra(EXTRA_VIDEO_TIME, 15000);
            jumpfromwhere = getIntent().getStringExtra(EXTRA_FROM_WHERE);
        }
    }


    /**
     * Wires the views, creates the lists and adapter, then shows the loading dialog before the
     * video scan starts.
     */
    private void initControl() {
        mBack.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mTvTitle.setText("全部视频");
        player = new MediaPlayer();
        mAlVideoInfoTemp = new ArrayList<VideoInfo>();
        mAlVideoList = new ArrayList<VideoParams>();
        mListPictureSelector = new ArrayList<VideoParams>();
        tv_preview.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // handleCallBack fills each cell; it indexes mAlVideoList by position, the same list given
        // here.
        commonAdapter = new CommonAdapter(mContext, mAlVideoList, R.layout.item_videoview, ViewHolderVide.class, handleCallBack);
        gvShowVideoList.setAdapter(commonAdapter);
        showProgressDialog("加载中",false);
        // postDelayed runs the scan on the UI thread 200 ms later, after the dialog has been
        // shown; getVideoFromFile dismisses it on every branch.
        gvShowVideoList.postDelayed(() -> getVideoFromFile(""), 200L);
    }

    /**
     * Refills mAlVideoList only when FileManager returns videos; otherwise the grid keeps its
     * current rows and only the dialog is dismissed.
     */
    private void getVideoFromFile(String currentPath) {
        FileManager fileManager = FileManager.getInstance(this);
        List<VideoInfo> Infos = fileManager.getVideos();
        if (Infos.size() > 0) {
            mAlVideoInfoTemp.clear();
            mAlVideoInfoTemp.addAll(Infos);

            if (mAlVideoInfoTemp != null && mAlVideoInfoTemp.size() > 0) {
                mAlVideoList.clear();
                initListData(currentPath);
                player.release();
                commonAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            } else {
                commonAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        } else {
            commonAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }
    /**
     * 初始化视频列表数据，路径与currentPath相同的视频设为选中
     */
    private void initListData(String currentPath) {
        // Each VideoInfo becomes a VideoParams with name, path, duration read from the file's
        // metadata and a thumbnail by id; both branches do this the same way. A row is preselected
        // only when its path equals currentPath; with the "" passed from getVideoFromFile no real
        // path matches, so nothing starts selected.
        if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals(FROM_JS)) {
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParams vp = new VideoParams();
                vp.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                vp.DATA = mAlVideoInfoTemp.get(i).getPath();
                // getVideoTime opens each file synchronously on the UI thread, so the build takes
                // longer as the number of videos grows.
                vp.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                FileManager fileManager = FileManager.getInstance(this);
                vp.videoThumbnail = fileManager.getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (currentPath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    vp.isSelect = true;
                    fileUrl = vp.DATA.toString();
                    mListPictureSelector.add(vp);
                }
                mAlVideoList.add(vp);
            }
        } else {
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParams vp = new VideoParams();
                vp.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                vp.DATA = mAlVideoInfoTemp.get(i).getPath();
                vp.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                FileManager fileManager = FileManager.getInstance(this);
                vp.videoThumbnail = fileManager.getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (currentPath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    vp.isSelect = true;
                    fileUrl = vp.DATA.toString();
                    mListPictureSelector.add(vp);
                }
                mAlVideoList.add(vp);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a session id or token stored while another screen was on top is
        // picked up here.
        getSessionIdAndToken();

    }

    @Override
    public void onClick(View v) {
        // Preview needs a selection; finish checks the network, the selection and its duration
        // before either returning the path or starting the upload.
        switch (v.getId()) {
            case R.id.tv_preview:
                if (mListPictureSelector.size() != 0) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    // fileUrl is set whenever a row is selected, so it holds the path of
                    // mListPictureSelector's entry.
                    intent.putExtra("fileurl", fileUrl);
                    startActivity(intent);
                } else {
                    showToast("请选择要预览的视频");
                }
                break;
            case R.id.tv_finish:
                //检查有没有网
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mListPictureSelector.size() != 0) {
                    //判断视频时长是否超出限制
                    if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals(FROM_JS)) {
                        // With the default videoTime of 15000, a FROM_JS video of 16000 ms passes
                        // and one of 16001 ms opens the warning.
                        if (mListPictureSelector.get(0).DURATION > (videoTime + 1000)) {
                            createCustomDialog(getLayoutInflater(), this);
                            return;
                        }
                    } else if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals(FROM_WZ_POST)) {
                        // 问政 callers allow up to 180000 ms, three minutes; every other caller
                        // allows 15000 ms.
                        if (mListPictureSelector.get(0).DURATION > (180000)) {
                            createCustomDialog(getLayoutInflater(), this);
                            return;
                        }
                    } else {
                        if (mListPictureSelector.get(0).DURATION > (15000)) {
                            createCustomDialog(getLayoutInflater(), this);
                            return;
                        }
                    }
                    // These two callers handle the upload themselves and only receive the local
                    // path under "filePath".
                    if (FROM_RELEASE_POST.equals(jumpfromwhere) || FROM_WZ_POST.equals(jumpfromwhere)) {//只返回本地视频路径
                        Intent intent1 = new Intent();
                        intent1.putExtra("filePath", mListPictureSelector.get(0).DATA);
                        setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        showProgressDialog("视频上传中...",false);
                        //上传视频，先获取封面，再传视频
                        if (!TextUtils.isEmpty(mListPictureSelector.get(0).DATA)) {
                            // The first frame the retriever returns becomes the cover; dealPicture
                            // uploads it and then goes on to the video.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
                            media.setDataSource(mListPictureSelector.get(0).DATA);// 设置数据源
                            final Bitmap bitmap = media.getFrameAtTime();
                            final ArrayList<Bitmap> blist = new ArrayList<>();
                            blist.add(bitmap);
                            dealPicture(blist);
                        }
                    }
                } else {
                    showToast("请选择要上传的视频");
                }
                break;
        }
    }

    /**
     * 创建自定义toast
     */
    public void createCustomDialog(LayoutInflater inflater, final Activity context) {
        // Shows the duration warning as a centered long toast whose text follows the same caller
        // branches as onClick's limits. Tapping the title cancels the toast early.
        try {
            View customDialog = inflater.inflate(R.layout.custom_dialog_new, null);
            TextView tv_title = (TextView) customDialog.findViewById(R.id.tv_title_custom_dialog);
            TextView tvToast = (TextView) customDialog.findViewById(R.id.tvToast);
            if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals(FROM_JS)) {
                tvToast.setText("视频时长超出限制，不能上传，请返回修改");
            } else if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals(FROM_WZ_POST)) {
                tvToast.setText("不能上传超过3分钟的视频");
            } else {
                tvToast.setText("不能上传超过15秒的视频");
            }
            Toast toast = new Toast(context.getApplicationContext());
            tv_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast.cancel();
                }
            });
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);//设置显示时长
            toast.setView(customDialog);
            /** 通过反射修改Toast的窗口参数 */
            try {
                // Reads the toast's private mTN and then its mParams through reflection; if either
                // field is absent, the exception is printed and the toast is still shown with its
                // defaults.
                Object mTN = getField(toast, "mTN");
                if (mTN != null) {
                    Object mParams = getField(mTN, "mParams");
                    if (mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        // The flags are assigned, not OR-ed, so any flags the toast set before are
                        // replaced by these two.
                        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredField looks only at obj's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private static Object getField(Object obj, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    @Override
    public void showProgressDialog(final String msg,boolean cancelable) {
        // Width grows with the Chinese character count: up to 6 characters stay at 60 dp, and each
        // extra one adds 8 dp, so a count of 9 gives 60 + 3 × 8 = 84 dp.
        int len = AppUtil.chineseStringCount(msg);
        int widthDp = 60;
        int addWidth = 8;
        if (len > 6) {
            widthDp += (len - 6) * addWidth;
        }

        mTDialogLoading = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_progress)
                .setCancelableOutside(cancelable)
                .setWidth(AppUtil.dip2px(mContext, widthDp))
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        TextView tv = viewHolder.getView(R.id.id_tv_loadingmsg);
                        if (TextUtils.isEmpty(msg)) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(msg);
                        }
                        ImageView pView = viewHolder.getView(R.id.ivMyyProgress);
                        pView.setImageResource(R.drawable.load_progress_animation);
                        // The drawable set just above is an animation list; it must be started
                        // here or it shows only its first frame.
                        animationDrawable = (AnimationDrawable) pView.getDrawable();
                        animationDrawable.start();
                    }
                })
                .create();

        mTDialogLoading.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Only a dialog that is currently visible is dismissed, so calling this twice, or before
        // any dialog was shown, does nothing.
        if (mTDialogLoading != null && mTDialogLoading.isVisible()) {
            mTDialogLoading.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 视频数据Bean
     */
    private static class VideoParams {
        /**
         * Row model for the grid. initListData fills DISPLAY_NAME, DATA, DURATION and
         * videoThumbnail, while the grid callback reads and sets isSelect and reads isLastPic.
         */
        int id; // 视频ID
        String title;  // 文件名称
        long SIZE;  // 文件大小
        String ARTIST; // 歌手
        String ALBUM; // 专辑
        /**
         * Milliseconds, as read by getVideoTime; 0 when the metadata could not be read.
         */
        long DURATION;//时长
        String DISPLAY_NAME; // 带后缀的文件名
        /**
         * Absolute file path, used for preview, the length checks, the cover frame and the
         * returned "filePath".
         */
        String DATA; // 路径
        String path;
        boolean isSelect;// 是否选中
        /**
         * A row with this set is drawn as a plain icon with no selector, time or mask, and tapping
         * it does nothing.
         */
        boolean isLastPic;
        Bitmap videoThumbnail;
    }

    /**
     * Binds one grid cell from mAlVideoList.get(position). Views may be reused for another
     * position, so each branch sets every visibility and background it relies on.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holderObject, Object entity) {
            ViewHolderVide holder = (ViewHolderVide) holderObject;
            if (mAlVideoList.get(position).isLastPic) {
                holder.tv_item_videoview_time.setVisibility(View.GONE);
                holder.iv_item_videoview_mask.setVisibility(View.GONE);
                holder.iv_item_videoview_logo.setVisibility(View.GONE);
                holder.iv_item_videoview_selector.setVisibility(View.GONE);
                holder.iv_item_videoview_thumb.setImageBitmap(null);
                holder.iv_item_videoview_thumb.setBackgroundResource(R.drawable.icon_gotovideo);
                holder.iv_item_videoview_thumb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                if (mAlVideoList.get(position).isSelect) {
                    holder.iv_item_videoview_selector.setBackgroundResource(R.drawable.selector_radio_check);
                } else {
                    holder.iv_item_videoview_selector.setBackgroundResource(R.drawable.selector_radio);
                }
                // Clears a background left by an earlier binding, such as the icon_gotovideo image
                // of a last-pic row.
                holder.iv_item_videoview_thumb.setBackgroundResource(0);
                if (mAlVideoList.get(position).videoThumbnail == null) {
                    holder.iv_item_videoview_thumb.setBackgroundResource(R.drawable.icon_default4x3);
                } else {
                    holder.iv_item_videoview_thumb.setImageBitmap(mAlVideoList.get(position).videoThumbnail);
                }
                holder.tv_item_videoview_time.setText(formatTime(mAlVideoList.get(position).DURATION));
                holder.tv_item_videoview_time.setVisibility(View.VISIBLE);
                holder.iv_item_videoview_mask.setVisibility(View.VISIBLE);
                holder.iv_item_videoview_logo.setVisibility(View.VISIBLE);
                holder.iv_item_videoview_selector.setVisibility(View.VISIBLE);
                holder.iv_item_videoview_thumb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the selected row clears the whole selection; a tap on another
                        // row while one is selected only shows a toast, so at most one video is
                        // ever selected.
                        if (mAlVideoList.get(position).isSelect) {//取消选择
                            mListPictureSelector.clear();
                            mAlVideoList.get(position).isSelect = false;
                        } else {//未选中
                            if (mListPictureSelector.size() >= 1) {//超过最多限制
                                showToast("最多选择1个视频");
                            } else {//加入到选中队列
                                mListPictureSelector.add(mAlVideoList.get(position));
                                fileUrl = mAlVideoList.get(position).DATA;
                                mAlVideoList.get(position).isSelect = true;
                            }
                        }
                        // Redraws all cells so the radio images follow the new isSelect values.
                        commonAdapter.notifyDataSetChanged();// 更新数据
                    }
                });
            }
        }
    };

    /**
     * Views of one grid cell; the class is passed to CommonAdapter in initControl, and
     * handleCallBack casts the holder object back to it.
     */
    public static class ViewHolderVide {
        ImageView iv_item_videoview_mask;
        ImageView iv_item_videoview_thumb;
        ImageView iv_item_videoview_logo;
        ImageView iv_item_videoview_selector;
        TextView tv_item_videoview_time;
    }

    /**
     * 将毫秒数转换成 分:秒 格式（不含天和小时）
     */
    public String formatTime(long ms) {
        // Days and hours are removed before minutes and seconds are taken. For example, 3725000 ms
        // (1 h 2 min 5 s) gives temp 3725000, temp2 125000, min 2, sec 5, and returns "02:05".
        long one_day = 24L * 60L * 60L * 1000L;
        long temp = ms - ms / one_day * one_day;
        long one_hour = 60L * 60L * 1000L;
        long temp2 = temp - temp / one_hour * one_hour;
        long one_minute = 60L * 1000L;
        long min = temp2 / one_minute;
        long temp3 = temp2 - min * one_minute;
        long sec = temp3 / 1000L;


        String strMin, strSec;
        strMin = (min < 10) ? "" + 0 + min : "" + min;
        strSec = (sec < 10) ? "" + 0 + sec : "" + sec;
        String strTime;

        strTime = strMin + ":" + strSec;
        return strTime;
    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the path is null,
     * unreadable or has no duration.
     */
    private long getVideoTime(String filePath) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath != null) {
                File file = new File(filePath);
                retriever.setDataSource(file.getAbsolutePath());
            }
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                // A missing duration reaches parseLong as null, which throws
                // NumberFormatException; it is caught, so duration stays 0.
                duration = Long.parseLong(time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release() may declare a checked IOException depending on the SDK level
            try {
                // A failure in release is rethrown through sneakyThrow without a throws clause, so
                // it reaches the caller even though the earlier failures were swallowed.
                retriever.release();
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
        return duration;
    }

    /**
     * Works through reflection on MediaMetadataRetriever. It prefers the picture embedded in the
     * file, falls back to the default frame, and returns null on any exception.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = null;
        try {
            Class<?> clazz = Class.forName("android.media.MediaMetadataRetriever");
            retriever = (MediaMetadataRetriever) clazz.newInstance();

            Method setDataSource = clazz.getMethod("setDataSource", String.class);
            setDataSource.invoke(retriever, videoPath);

            Method getEmbeddedPicture = clazz.getMethod("getEmbeddedPicture");
            byte[] data = (byte[]) getEmbeddedPicture.invoke(retriever);

            // Embedded data that does not decode to a bitmap falls through to the frame lookup.
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }

            Method getFrameAtTime = clazz.getMethod("getFrameAtTime");
            return (Bitmap) getFrameAtTime.invoke(retriever);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on every path, including early returns; errors from
            // release are ignored.
            if (retriever != null) {
                try {
                    Method release = retriever.getClass().getMethod("release");
                    release.invoke(retriever);
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Grabs the sync frame nearest to one second in, writes it as JPEG at quality 80 to the
     * external storage root, and returns it, or null when no frame was found.
     */
    public static Bitmap getBitmapsFromVideo(String sss) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(sss);
        String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int time = Integer.parseInt(timeString) / 1000;
        Bitmap bitmap = null;
        // Runs exactly once, with i = 1, so the frame is taken at 1,000,000 microseconds and saved
        // as "1.jpg".
        for (int i = 1; i <= 1; i++) {
            Bitmap bitmap1 = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String path = Environment.getExternalStorageDirectory() + File.separator + i + ".jpg";
            try {
                FileOutputStream out = new FileOutputStream(path);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap1 != null) {
                bitmap = bitmap1;
            }
        }
        return bitmap;
    }

    /**
     * Each bitmap is written under the external cache "temp" path and the files are uploaded
     * together; the video upload starts once the cover upload ends (without a cover when it
     * fails), or at once when there are no cover files.
     */
    private void dealPicture(ArrayList<Bitmap> pictureArray) {
        List<String> saveList = new ArrayList<>();
        if (pictureArray != null && pictureArray.size() > 0) {
            for (Bitmap bmp : pictureArray) {
                // Each bitmap becomes a file under the app's external cache directory, and the
                // returned path is queued for upload.
                String nativePath = KtExtKt.bitmapToNativePath(bmp, Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp");
                saveList.add(nativePath);
            }
        }

        if (saveList.size() > 0) {
            // Both callbacks go on to getVideoUrl, so a failed cover upload only shows its
            // message, and picUrl keeps its previous value.
            UploadFileUtils.batchUploadFilesToAliOss(urlList -> {
                if (urlList != null && urlList.size() > 0) {
                    picUrl = BaseTools.getInstance().emptyOrNot(urlList.get(0));
                }
                getVideoUrl();
                return null;
            }, s -> {
                ToastUtils.showShort(s);
                getVideoUrl();
                return null;
            }, saveList);
        } else {
            getVideoUrl();
        }
    }

    /**
     * Uploads the file at fileUrl with UploadFileUtils.uploadFileToAliOss. Success and an empty
     * fileUrl both lead to refreshUI through uiHandler; a failure dismisses the dialog and leaves
     * the activity open.
     */
    private void getVideoUrl() {
        if (!TextUtils.isEmpty(fileUrl)) {
            UploadFileUtils.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {
                @Override
                public void onSuccess(String s) {
                    // An empty result keeps the previous videoUrl, which is null unless an earlier
                    // upload set it.
                    if (!TextUtils.isEmpty(s)) videoUrl = s;
                    // Routes the finish through uiHandler, whose callback runs on the looper of
                    // the thread that created it, here the activity's main thread.
                    uiHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String s) {
                    dismissProgressDialog();
                    showToast("保存图片失败");
                }

                @Override
                public void onProgress(long l, long l1) {

                }
            });
        } else {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during field initialisation, so it binds to the main looper; only message 0 is
     * handled, and returning false lets the Handler go on with its own handling.
     */
    public Handler uiHandler = new Handler(msg -> {
        if (msg.what == 0) {
            refreshUI();
        }
        return false;
    });

    /**
     * Ends the upload flow: the dialog is closed and the result carries videoUrl, picUrl and the
     * echoed callback string. Either link may be null when its upload produced no value.
     */
    private void refreshUI() {
        showToast("视频上传成功");
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoPic", picUrl);
        intent.putExtra(EXTRA_UPLOAD_CALLBACK, videoUploadCallback);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 原样抛出异常（含受检异常），无需声明throws
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
        // clause, while erasure makes the cast a no-op and the original exception, checked or not,
        // is thrown. The method never returns, and callers write "throw sneakyThrow(e)" so the
        // compiler sees the path end.
        throw (T) thrown;
    }

}
