/*
 * Custom LinearLayout that lets the user attach either photos (up to nine) or a single video to a
 * post. Tapping an add entry opens a bottom dialog, and every button in it is wired back to this
 * view's onClick. Picked or taken photos appear as square thumbnails in a horizontal strip, and
 * their paths are kept in imagePathList. For a recorded or picked video, a frame is saved as a
 * cover, the cover is uploaded, then the video file is uploaded, and message 0 on uiHandler ends
 * the flow in refreshUI. The hosting Activity must forward its onActivityResult for local video
 * picks, because that picker is started on the context cast to Activity.
 */
package com.teltavia.beibei.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.permission.PermissionCallBack;
import com.teltavia.basecomponet.permission.PermissionUtils;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.ReadLocalVideoActivity;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.PoliticsHomeVo;
import com.teltavia.beibei.fileupload.activity.VideoPlayer;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.Options;
import com.teltavia.beibei.util.ScreenUtils;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The inflated layout mView is added as this view's child once in init; every other addView call
 * in the class targets the thumbnail strip llScrollview.
 */
public class SendImageVideo extends LinearLayout implements View.OnClickListener {

    private View mView;
    private Context context;

    /**
     * Running count of thumbnails, kept apart from imagePathList. Each add path raises it and each
     * close button lowers it, and its value decides whether the add-more tile chooseMore is shown.
     */
    private int allImageCount;
    private int screeWidth;
    private int screeHeight;
    /**
     * Square size shared by picked and taken thumbnails: 30% of screen width on both sides. For
     * example, a 1080-pixel-wide screen gives 324 by 324.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * 图片列表容器
     */
    public LinearLayout llScrollview;
    /**
     * Add-more tile that sits at the end of the strip while fewer than nine photos are held. It is
     * removed before new thumbnails are added and appended again afterwards, so it stays last.
     */
    private View chooseMore;
    private View ivAdd;
    private HorizontalScrollView mPoliticsIssueScroll;

    private Dialog dialog;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private static final int MCAMER_REQUEST_CODE = 101;//相机的请求码
    /**
     * Returns the field itself rather than a copy, so callers see later additions and removals.
     */
    public List<String> getImagePathList() {
        return imagePathList;
    }

    /**
     * One entry per thumbnail: local paths for picked or taken photos, or the strings given to
     * setImageViewInScrollView. Each thumbnail's tag holds the same string, which lets its close
     * button remove the entry by value.
     */
    private List<String> imagePathList = new ArrayList<String>();// 要上传到服务器的图片数据
    /**
     * Reused by every pick callback; it is cleared and refilled, so it only ever holds the latest
     * batch.
     */
    private ArrayList<String> mSelectPath;//上传的图片
    private int cutsomeIamgeCount = 9;
    private String mCamerPath = "";//相机图片的路径
    private static final int CAMER_REQUEST_CODE = 102;
    /**
     * Request code used both to launch ReadLocalVideoActivity and to recognise its result in
     * onActivityResult.
     */
    private int VIDEORESULT = 85;// 视频预览返回结果标识符
    private LinearLayout ll_photo_add;
    private LinearLayout ll_video_add;
    private LinearLayout ll_send_image_video;

    public String videoPic;//视频封面图片的url
    public String mVideoUrl;//视频url地址
    /**
     * 要发送的视频文件
     */
    private File vFile;
    /**
     * Built with the looper of the thread that constructs the view. Upload callbacks send message
     * 0 through it so that refreshUI runs on that looper.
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

    private ImageView ivShowVideo;
    private ImageView iv_deletepicture;
    private FrameLayout flShowVideo;

    public SendImageVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflated without a parent, so its layout params are set explicitly further down before
        // addView.
        mView = LayoutInflater.from(context).inflate(R.layout.send_image_video, null);
        mPoliticsIssueScroll = (HorizontalScrollView) mView.findViewById(R.id.politics_issue_scroll);
        llScrollview = (LinearLayout) mView.findViewById(R.id.scrollview_linnear);
        ivShowVideo = (ImageView) mView.findViewById(R.id.ivShowVideo);
        flShowVideo = (FrameLayout) mView.findViewById(R.id.flShowVideo);
        iv_deletepicture = (ImageView) mView.findViewById(R.id.iv_deletepicture);
        iv_deletepicture.setOnClickListener(this);
        ivShowVideo.setOnClickListener(this);

        screeWidth = ScreenUtils.getScreenWidth(context);
        screeHeight = ScreenUtils.getScreenHeight(context);
        // Example: with a 720-pixel-wide screen, each side is (int)(720 * 0.3) = 216.
        layoutParams = new RelativeLayout.LayoutParams((int) (screeWidth * 0.3), (int) (screeWidth * 0.3));

		/*
         * 添加图片的View
		 */
        chooseMore = LayoutInflater.from(context).inflate(R.layout.choose_image_more, null);
        ivAdd = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);

        ll_photo_add = (LinearLayout) mView.findViewById(R.id.ll_photo_add);
        ll_video_add = (LinearLayout) mView.findViewById(R.id.ll_video_add);
        ll_send_image_video = (LinearLayout) mView.findViewById(R.id.ll_send_image_video);
        // Full screen width, with height wrapping the content.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screeWidth, LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(lp);
        chooseMore.setLayoutParams(new RelativeLayout.LayoutParams((int) (screeWidth * 0.3), (int) (screeWidth * 0.3)));
        // chooseMore and ll_photo_add both open the photo dialog; ll_video_add opens the video
        // dialog instead.
        chooseMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMyDialog(R.layout.politics_dilog_take_photo);

            }
        });

        ll_photo_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showMyDialog(R.layout.politics_dilog_take_photo);

            }
        });

        ll_video_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    showMyDialog(R.layout.politics_dilog_video_local);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addView(mView);
    }


    /**
     * isShown also requires every ancestor to be visible, so when this view is hidden the entry
     * row is made visible even if the strip has children.
     */
    public void supportfun() {
        /**
         * 图片列表已显示且有内容时隐藏添加入口，否则显示
         */
        if (llScrollview != null && llScrollview.isShown() && llScrollview.getChildAt(0) != null) {
            ll_send_image_video.setVisibility(View.GONE);
        } else {
            ll_send_image_video.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from buttons inside the dialogs (wired by dilogControlClick) as well as
        // the video preview and its delete icon, which are wired in init.
        switch (v.getId()) {
            /**
             * 选择图片
             */
            case R.id.btn_pick_photo:

                dismissMyDialog();
                // Asks the picker for 9 minus the photos already held. For example, with 4 held
                // the picker is asked for 5, so this path cannot push the total past nine.
                BaseTools.getInstance().getPicPickPhoto(9 - imagePathList.size(), new PickPhotoInterface() {
                    @Override
                    public void callBackPickPhoto(List<String> photoList) {
                        /**
                         * 已经选择的图片
                         */
                        if (mSelectPath == null) {
                            mSelectPath = new ArrayList<String>();
                        } else {
                            mSelectPath.clear();
                        }
                        mSelectPath.addAll(photoList);

                        allImageCount = allImageCount + mSelectPath.size();

                        llScrollview.setVisibility(View.VISIBLE);
                        // Removing chooseMore first means it can be appended after the new
                        // thumbnails. Removing a view that is not a child has no effect.
                        llScrollview.removeView(chooseMore);
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            // Picking photos clears the video URL and cover, so a photo set and a
                            // video are not both kept.
                            videoPic = "";
                            mVideoUrl = "";
                            final View image_view = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                            ImageView ivClose = (ImageView) image_view.findViewById(R.id.image_close);
                            ivClose.setVisibility(View.VISIBLE);
                            ivClose.bringToFront();
                            ivClose.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Removes this thumbnail and its path. At a count of zero, the
                                    // add tile goes away and both add entries return; when a
                                    // PoliticsHomeVo was set, the video entry is hidden again.
                                    // Otherwise the tile is moved back to the end.
                                    llScrollview.removeView(image_view);
                                    imagePathList.remove(image_view.getTag());
                                    allImageCount--;
                                    // Trace: with 3 photos held, closing one leaves 2, so the
                                    // second branch removes and re-appends chooseMore and keeps
                                    // both add entries hidden.
                                    if (allImageCount == 0) {
                                        llScrollview.removeView(chooseMore);
                                        if (politicsHomeVo != null) {
                                            showPhotoVideo();
                                            hideVideo();
                                        } else {
                                            showPhotoVideo();
                                        }
                                    } else if (allImageCount <= cutsomeIamgeCount) {
                                        llScrollview.removeView(chooseMore);
                                        llScrollview.addView(chooseMore);
                                        hidePhotoVideo();
                                    }
                                }
                            });
                            /**
                             * 显示图片
                             */
                            ImageView mImageView = (ImageView) image_view.findViewById(R.id.image);
                            mImageView.setPadding(5, 5, 5, 5);
                            String imagePathName = mSelectPath.get(i);
                            ImageLoader.getInstance().displayImage("file://" + imagePathName, mImageView);
                            image_view.setLayoutParams(layoutParams);
                            llScrollview.addView(image_view);
                            image_view.setTag(imagePathName);
                            imagePathList.add(imagePathName);
                        }

                        // After the batch: a count of zero shows the entries again; a count below
                        // nine hides them and appends the add tile; exactly nine matches neither
                        // branch.
                        if (allImageCount == 0) {
                            showPhotoVideo();
                        } else if (allImageCount < cutsomeIamgeCount) {
                            hidePhotoVideo();
                            llScrollview.addView(chooseMore);
                        }

			               /*
                        直接选择9张时，隐藏
				         */
                        if (imagePathList.size() == 9) {
                            hidePhotoVideo();
                            llScrollview.removeView(chooseMore);
                        }
                    }
                });
                break;
            /**
             * 拍照
             */
            case R.id.btn_take_photo:
                dismissMyDialog();
                // Adds one thumbnail per shot. Unlike the picker, no remaining count is passed
                // here; at nine photos the add tile is simply removed from the strip.
                BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
                    @Override
                    public void callBackTakePhoto(String path) {
                        // Holds only the latest shot. Close buttons rely on each thumbnail's tag
                        // instead, so each one removes its own path.
                        mCamerPath = path;
                        allImageCount++;
                        llScrollview.setVisibility(View.VISIBLE);
                        llScrollview.removeView(chooseMore);
                        try {
                            final View image_view = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                            ImageView ivClose = (ImageView) image_view.findViewById(R.id.image_close);
                            ivClose.setVisibility(View.VISIBLE);
                            ivClose.bringToFront();
                            ivClose.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    llScrollview.removeView(image_view);
                                    allImageCount--;
                                    if (allImageCount == 0) {
                                        llScrollview.removeView(chooseMore);
                                        if (politicsHomeVo != null) {
                                            showPhotoVideo();
                                            hideVideo();
                                        } else {
                                            showPhotoVideo();
                                        }
                                    } else if (allImageCount <= cutsomeIamgeCount) {
                                        llScrollview.removeView(chooseMore);
                                        llScrollview.addView(chooseMore);
                                        hidePhotoVideo();
                                    }
                                    // Here the path is removed after the visibility update, the
                                    // reverse of the picker branch; neither branch reads
                                    // imagePathList.
                                    imagePathList.remove(image_view.getTag());
                                }
                            });
                            ImageView mImageView = (ImageView) image_view.findViewById(R.id.image);
                            image_view.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().displayImage("file://" + mCamerPath, mImageView);
                            llScrollview.addView(image_view);
                            if (allImageCount < cutsomeIamgeCount) {
                                hidePhotoVideo();
                                llScrollview.addView(chooseMore);
                            }
                            image_view.setTag(mCamerPath);
                            imagePathList.add(mCamerPath);
				               /*
                                   直接选择9张时，隐藏
						         */
                            if (imagePathList.size() == 9) {
                                llScrollview.removeView(chooseMore);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.btn_pick_video:
                // The dialog is dismissed only after storage permission succeeds. The error and
                // show-dialog callbacks are empty, so on denial the dialog stays open.
                PermissionUtils.INSTANCE.getStoragePermission(new PermissionCallBack() {
                    @Override
                    public void callBackSuccess() {
                        goToReadLocalVideoActivity();
                        dismissMyDialog();

                    }

                    @Override
                    public void callBackError() {

                    }

                    @Override
                    public void callBackShowDialog() {

                    }
                });
                break;
            case R.id.btn_take_video:
                dismissMyDialog();


                // Opens the recording screen by route with a random request code. The result is
                // delivered to the callback only when the request and result codes match.
                Router.with(context)
                        .host("video")
                        .path("video.record.activity")
                        .requestCodeRandom()

                        /** 视频的最大录制时长 */
                        .putInt("recordVideoTimeMaxSec", 15 * 1000)
                        .forwardForIntentAndResultCodeMatch(new BiCallback<Intent>() {

                            @Override
                            public void onSuccess(RouterResult result, Intent data) {
                                // The progress dialog stays open across both uploads. It is closed
                                // by refreshUI or by a failed video upload.
                                BaseTools.getInstance().openProgressDialog(context, null, "视频上传中。。。");

                                // Stored in the field because getVideoUrl reads it only after the
                                // cover upload has finished.
                                fileUrl = data.getStringExtra("filePath");
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                if (!TextUtils.isEmpty(fileUrl)) {
                                    retriever.setDataSource(fileUrl);
                                    /** 取视频的一帧作为封面 */
                                    bitmap = retriever.getFrameAtTime();

                                }

                                ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                                bitmapArrayList.add(bitmap);
                                dealPicture(bitmapArrayList);
                            }

                            @Override
                            public void onCancel(RouterRequest routerRequest) {


                            }

                            @Override
                            public void onError(RouterErrorResult routerErrorResult) {


                            }
                        }, -1);

                break;

            case R.id.ivShowVideo:


                // Plays the uploaded video URL; before any upload succeeds, or after delete, the
                // string is empty and a toast is shown instead.
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    Intent intent = new Intent(context, VideoPlayer.class);
                    intent.putExtra("fileurl", mVideoUrl);
                    context.startActivity(intent);
                } else {
                    BaseTools.getInstance().showToast(context, "视频地址为空");
                }

                break;
            case R.id.iv_deletepicture:
                // Drops the video state and brings back the add entries, so the user can choose
                // photos or a video again.
                flShowVideo.setVisibility(View.GONE);
                showPhotoVideo();
                mVideoUrl = "";
                videoPic = "";
                fileUrl = "";
                break;
            case R.id.btn_cancel:
                dismissMyDialog();

                break;
            default:
                break;
        }
    }

    /**
     * Inflates the given layout, tints it for night mode, routes every leaf view's clicks to
     * onClick, and shows it as a full-width bottom dialog. Each call replaces the dialog field.
     */
    private void showMyDialog(int resList) {
        View messageTypeView = LayoutInflater.from(context).inflate(
                resList, null);
        LinearLayout lldaynighmode = (LinearLayout) messageTypeView
                .findViewById(R.id.lldaynighmode);
        SettingDao settingDao = null;
        try {
            settingDao = new SettingDao(context);

            // isNightStyle 0 gives a transparent background; any other value gives a translucent
            // black one. Any exception from the settings lookup is caught, so the dialog still
            // shows with its default background.
            if (settingDao.queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color
                            .parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color
                            .parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new Dialog(context, R.style.take_photo_anim);
        dialog.setContentView(messageTypeView);

        /**
         * 控件的点击事件
         */
        dilogControlClick((ViewGroup) messageTypeView);
        Window window = dialog.getWindow();
        // 在底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Copies the MATCH_PARENT and WRAP_CONTENT values into the window attributes: full width,
        // with height fitting the content.
        wl.width = lp.width;
        wl.height = lp.height;
        window.setAttributes(wl);
        // A dialog closed by an outside tap stays in the field; dismissMyDialog then sees it is
        // not showing and leaves it alone.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 控件的点击事件
     */
    private void dilogControlClick(ViewGroup viewGroup) {
        // Recurses through nested groups and sets this view as the listener on every non-group
        // view, labels included. Views with ids that onClick does not list fall to the default
        // branch.
        if (viewGroup == null) return;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                dilogControlClick((ViewGroup) view);
            } else {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 本地视频
     */
    private void goToReadLocalVideoActivity() {
        // Because the result goes to the Activity, that Activity must call this view's
        // onActivityResult for the video to be processed.
        Intent localvideo = new Intent(context, ReadLocalVideoActivity.class);
        localvideo.putExtra("EXTRA_FROM_WHERE", "问政");
        localvideo.putExtra("EXTRA_VIDEO_TIME", 15000);
        ((Activity) context).startActivityForResult(localvideo, VIDEORESULT);
    }

    /**
     * 回显图片
     */
    public void setImageViewInScrollView(String path) {

        // Accepts a comma-separated list. For example, "u1,u2" gives two thumbnails and an add
        // tile; a string of only commas splits to length 0 and returns.
        if (TextUtils.isEmpty(path)) return;
        String[] pathArray = path.split(",");
        if (pathArray.length <= 0) return;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (screeWidth * 0.3), (int) (screeWidth * 0.3));

		/*
		 * 
		 * 回显图片
		 */
        llScrollview.removeView(ivAdd);
        for (int i = 0; i < pathArray.length; i++) {

            final View image_view = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
            ImageView ivClose = (ImageView) image_view.findViewById(R.id.image_close);
            // Set to the number of strings given rather than added to, so thumbnails already in
            // the strip are not counted.
            allImageCount = pathArray.length;
            ivClose.setVisibility(View.VISIBLE);
            ivClose.bringToFront();
            ivClose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    llScrollview.removeView(image_view);
                    imagePathList.remove(image_view.getTag());
                    allImageCount--;
                    if (allImageCount == 0) {
                        llScrollview.removeView(chooseMore);
                        showPhotoVideo();
                    } else if (allImageCount <= cutsomeIamgeCount) {
                        llScrollview.removeView(chooseMore);
                        llScrollview.addView(chooseMore);
                        hidePhotoVideo();
                    }
                }
            });
            /**
             * 显示图片
             */
            ImageView mImageView = (ImageView) image_view.findViewById(R.id.image);
            mImageView.setPadding(5, 5, 5, 5);
            // Echoed images are stretched to fill the square, unlike picked or taken photos.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String imagePathName = pathArray[i];
            ImageLoader.getInstance().displayImage(imagePathName, mImageView);
            image_view.setLayoutParams(layoutParams);
            llScrollview.addView(image_view);

            image_view.setTag(imagePathName);
            imagePathList.add(imagePathName);
        }
        // An empty array has already returned above, so this hides the entry row whenever the row
        // exists.
        if (pathArray.length > 0 && ll_send_image_video != null) {
            ll_send_image_video.setVisibility(View.GONE);
        } else {
            if (ll_send_image_video != null)
                ll_send_image_video.setVisibility(View.VISIBLE);
        }

        // Fewer than nine echoed images leave room for the add tile; exactly nine removes it
        // again.
        if (allImageCount < cutsomeIamgeCount) {
            llScrollview.addView(chooseMore);
        }
        if (pathArray.length == 9) {
            llScrollview.removeView(chooseMore);
        }

    }

    /**
     * Expects "videoUrl,coverUrl". For example, "v.mp4,c.jpg" sets mVideoUrl to v.mp4 and shows
     * c.jpg as the cover. A value with no comma is treated as the cover only, and mVideoUrl is
     * left unchanged.
     */
    public void setVideoUpdate(final String path) {
        if (!TextUtils.isEmpty(path)) {
            flShowVideo.setVisibility(View.VISIBLE);
            hidePhotoVideo();
            if (path.contains(",")) {
                String[] pathArray = path.split(",");
                // split drops trailing empty strings, so "v.mp4," has length 1 and fails this
                // test. In that case only the preview frame is shown and the entries are hidden.
                if (pathArray != null && pathArray.length > 1 && !TextUtils.isEmpty(pathArray[1])) {
                    mVideoUrl = pathArray[0];
                    videoPic = pathArray[1];
                    ImageLoader.getInstance().displayImage(pathArray[1], ivShowVideo,
                            Options.getListOptions());
                    llScrollview.setVisibility(View.GONE);
                }

            } else {
                videoPic = path;
                ImageLoader.getInstance().displayImage(path, ivShowVideo,
                        Options.getListOptions());
                llScrollview.setVisibility(View.GONE);
            }
        }
    }

    private void dismissMyDialog() {
        // Clears the field only when the dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Read only by the photo close buttons: when it is set, removing the last photo keeps the
     * video entry hidden.
     */
    private PoliticsHomeVo politicsHomeVo = null;

    public void setPoliticsHomeVo(PoliticsHomeVo politicsHomeVo) {
        this.politicsHomeVo = politicsHomeVo;
    }

    /**
     * Local path of the video waiting to be uploaded. It is set by the recorder and local picker
     * results, read by getVideoUrl, and cleared by the delete icon.
     */
    private String fileUrl;

    /**
     * Cover frame from the latest video, kept between calls.
     */
    private Bitmap bitmap;

    /**
     * Activity在onActivityResult中调用，处理选择的本地视频
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param politicsHomeVo2
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PoliticsHomeVo politicsHomeVo2) {
        // Only RESULT_OK with VIDEORESULT is handled; other codes are ignored, and politicsHomeVo2
        // is not read. The handled case follows the same path as a recorded video.
        if (resultCode == Activity.RESULT_OK) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) (screeWidth * 0.3), (int) (screeWidth * 0.3));

            /**
             * 获取视频文件
             */
            if (requestCode == VIDEORESULT) {
                BaseTools.getInstance().openProgressDialog(context, null, "视频上传中。。。");

                fileUrl = data.getStringExtra("filePath");
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (!TextUtils.isEmpty(fileUrl)) {
                    retriever.setDataSource(fileUrl);
                    /** 取视频的一帧作为封面 */
                    bitmap = retriever.getFrameAtTime();

                }

                ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                bitmapArrayList.add(bitmap);
                dealPicture(bitmapArrayList);
            }


        }
    }


    /**
     * 将图片添加至集合发送服务器处理
     */
    private void dealPicture(ArrayList<Bitmap> bitmapArrayList) {

        // Each bitmap is written under a temp path in the app's external cache dir, and the saved
        // paths are collected for upload.
        List<String> files = new ArrayList<>();
        if (bitmapArrayList != null && bitmapArrayList.size() > 0) {
            for (Bitmap bitmap : bitmapArrayList) {
                /** 将图片保存到本地 */
                String savePath = KtExtKt.bitmapToNativePath(bitmap, Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp");
                files.add(savePath);
            }
        }


        /** 本地文件存在 */
        if (files.size() > 0) {
            // Whether the cover upload succeeds or fails, the flow continues to getVideoUrl, so
            // the video is uploaded even without a cover; a failure message is shown as a short
            // toast.
            UploadFileUtils.INSTANCE.batchUploadFilesToAliOss(list -> {

                if (list != null && list.size() > 0) {
                    /** 上传后的封面图片地址 */
                    videoPic = BaseTools.getInstance().emptyOrNot(list.get(0));
                }

                getVideoUrl();
                // The callback type expects a return value; null is returned because none is used.
                return null;
            }, s -> {
                ToastUtils.showShort(s);
                getVideoUrl();
                return null;
            }, files);


        } else {
            getVideoUrl();
        }
    }


    /**
     * 上传视频文件请求服务器
     */
    private void getVideoUrl() {
        // A successful upload stores the URL when it is non-empty and posts message 0. A failure
        // closes the progress dialog and shows a toast without posting. An empty fileUrl posts
        // message 0 straight away.
        if (!TextUtils.isEmpty(fileUrl)) {
            UploadFileUtils.INSTANCE.uploadFileToAliOss(fileUrl, new FileUpLoadListener() {

                @Override
                public void onSuccess(String outfilePath) {
                    if (!TextUtils.isEmpty(outfilePath)) {
                        mVideoUrl = outfilePath;
                    }
                    // Sending through uiHandler, instead of calling refreshUI here, runs the view
                    // changes on the handler's looper.
                    uiHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String msg) {
                    BaseTools.getInstance().closeProgressDialog();
                    Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }
            });

        } else {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 更新UI
     */
    private void refreshUI() {
        // Shown on every refresh, including one reached with an empty fileUrl. The branch below
        // then decides between showing the video preview and bringing back the add entries.
        Toast.makeText(context, "视频上传成功", Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(mVideoUrl)) {
            flShowVideo.setVisibility(View.VISIBLE);
            hidePhotoVideo();
            GlideUtils.loadImage(context, videoPic, ivShowVideo);
            llScrollview.setVisibility(View.GONE);
        } else {
            flShowVideo.setVisibility(View.GONE);
            showPhotoVideo();
        }
        BaseTools.getInstance().closeProgressDialog();
    }

    /**
     * 进行选择图片或视频之后，隐藏
     */
    private void hidePhotoVideo() {
        // Hides the two add entries but not their row ll_send_image_video, which only
        // showPhotoVideo and the visibility checks elsewhere change.
        ll_photo_add.setVisibility(View.GONE);
        ll_video_add.setVisibility(View.GONE);
    }

    public void hideVideo() {
        ll_video_add.setVisibility(View.GONE);
    }

    private void showPhotoVideo() {
        // Makes the row and both entries visible together, reversing hidePhotoVideo as well as any
        // earlier hiding of the row.
        ll_send_image_video.setVisibility(View.VISIBLE);
        ll_photo_add.setVisibility(View.VISIBLE);
        ll_video_add.setVisibility(View.VISIBLE);
    }

    /**
     * Has no body, so results forwarded here have no effect.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}
