/*
 * Records a short video with the legacy Camera API and MediaRecorder, then hands the file path
 * back to the caller. The surface callbacks open camera 0 and start its preview. Tapping the
 * record button unlocks the camera into a MediaRecorder and starts a TimeCount countdown that
 * calls stopRecording when it runs out; a second tap or onPause does the same. stopRecording
 * releases the recorder and the camera and shows the save/cancel panel. Cancel deletes the file
 * and reopens the camera, while save asks the media scanner to index the file and returns its path
 * with an orientation code.
 */
package com.teltavia.beibei.fileupload.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.util.BaseTools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "VideoRecordingActivity";
    private Handler handler;
    @ID("changeCream")
    private ImageView changeCream;
    @ID("closeCream")
    private ImageView closeCream;
    @ID("ivStartOrStop")
    private ImageView ivStartOrStop;          // 开始录制和停止录制按钮
    private Runnable runnable;//定时器
    private MediaRecorder mRecorder; // 录制视频的类
    @ID("surfaceview")
    private SurfaceView mSurfaceview; // 展示摄像头数据的控件
    private SurfaceHolder mSurfaceHolder;
    @ID("tvVideoTime")
    private TextView tvVideoTime;
    private int timeCount = 0;
    private boolean mStartedFlg = false;// 是否正在录像，用于区分当前录像的开关状态
    private int mCameraFacing = 0;      // 0  后置    1 前置
    @ID("saveOrCancel")
    private RelativeLayout saveOrCancel;
    @ID("ivSave")
    private ImageView ivSave;
    @ID("ivCancel")
    private ImageView ivCancel;
    private String path;

    private Camera camera; // 声明相机
    private Camera.AutoFocusCallback myAutoFocusCallback = null; //聚焦

    private OrientationEventListener mOrientationListener;
    private TimeCount timer;
    /**
     * Seconds left on the on-screen countdown. TimeCount.onTick shows it and then decrements it,
     * and stopRecording puts it back to 10 for the next take.
     */
    private int stopTime = 10;
    private int rotationRecord = 90;
    private int rotationFlag = 90;
    private MediaPlayer mediaPlayer;

    //摄像头的方向
    private int videoImgDirection;//0表示正方向，1表示竖着拿，2表示反着拿
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_local);
        initControl();
    }

    /**
     * Shows the title bar's back area and makes it finish the activity without setting a result,
     * so the caller gets RESULT_CANCELED.
     */
    @Override
    public void setLeftClick() {
        ImageView mIvCommonTitleBack = (ImageView) findViewById(R.id.ivCommonTitleBack);
        LinearLayout llback = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        if (llback != null) {
            llback.setVisibility(View.VISIBLE);
            llback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Splits a millisecond count into days, hours, minutes, seconds and milliseconds by successive
     * subtraction. It returns only zero-padded hours:minutes:seconds and drops whole days. For
     * example, 10000 gives 00:00:10 and 3725000 gives 01:02:05.
     */
    public String formatTimeHHssmm(long time) {
        String strHours = "";
        String strminute = "";
        String strsecond = "";
        String strmillsecond = "";
        final long second = 1000;
        long day = time / (24 * 60 * 60 * second);
        long hours = (time - day * 24 * 60 * 60 * second) / (60 * 60 * second);
        long minute = (time - day * 24 * 60 * 60 * second - hours * 60 * 60 * second) / (60 * second);
        long sec = (time - day * 24 * 60 * 60 * second - hours * 60 * 60 * second - minute * 60 * second) / second;
        long millsecond = time - day * 24 * 60 * 60 * second - hours * 60 * 60 * second - minute * 60 * second - sec * second;
        //时
        if (hours < 10) {
            strHours = "0" + hours + "";
        } else {
            strHours = hours + "";
        }
        //分
        if (minute < 10) {
            strminute = 0 + "" + minute + "";
        } else {
            strminute = minute + "";
        }
        //秒
        if (sec < 10) {
            strsecond = 0 + "" + sec + "";
        } else {
            strsecond = "" + sec + "";
        }
        //毫秒{取前两位0~9}
        if (millsecond < 10) {
            strmillsecond = 0 + "" + millsecond + "";
        } else if (millsecond < 100) {
            strmillsecond = millsecond + "";
        } else {
            strmillsecond = millsecond + "";
        }

        return strHours + ":" + strminute + ":" + strsecond;
    }

    /**
     * Wires the views and the surface callback. The camera itself is opened later, in
     * surfaceCreated, once the preview surface exists.
     */
    private void initControl() {

        //UI状态监听（主要监听屏幕的旋转方向）
        videoImgDirection = BaseTools.getInstance().rotationUIListener(mContext, mStartedFlg, null);
        // Counts down 11200 ms in 1000 ms steps. In practice onTick ends the take: it calls
        // onFinish once stopTime has been decremented from 10 to 0. The slightly longer total
        // leaves room for that last tick.
        timer = new TimeCount(10 * 1120, 1000);

        //获取标题栏的父布局资源
        setLeftClick();
        setTitle("视频录制");
        ivCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        closeCream.setOnClickListener(this);
        changeCream.setOnClickListener(this); // 切换前后摄像头
        changeCream.setVisibility(View.VISIBLE);
        // Fixes the surface buffer at 1920x1080. This is separate from the 640x480 size the
        // recorder encodes at.
        mSurfaceview.getHolder().setFixedSize(1920, 1080);
        mSurfaceview.getHolder().setKeepScreenOn(true);// 屏幕常亮

        handler = new Handler();
        // This is the text formatTimeHHssmm(10000) produces, which matches stopTime's starting
        // value of 10.
        tvVideoTime.setText("00:00:10");
        ivStartOrStop.setOnClickListener(this);
        SurfaceHolder holder = mSurfaceview.getHolder();// 取得holder
        holder.addCallback(this); // holder加入回调接口
        // The platform ignores this type on newer Android versions and sets it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Used by onTouchEvent. On success it clears any one-shot preview callback; on failure it
        // only shows a toast, so the user has to touch again to retry focusing.
        myAutoFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success)//success表示对焦成功
                {
                    camera.setOneShotPreviewCallback(null);
                } else {
                    //未对焦成功
                    BaseTools.getInstance().showToast(mContext, "自动聚焦失败");
                }

            }
        };
    }


    /**
     * Dispatches by view id. The record button starts or stops a take depending on mStartedFlg.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                // Cancel discards the take just recorded. stopRecording has already released the
                // camera, so after the file is deleted, callCream reopens camera 0. The preview is
                // restarted before the record button becomes clickable again.
                tvVideoTime.setVisibility(View.VISIBLE);
                timer.cancel();
                closeCream.setVisibility(View.VISIBLE);
                changeCream.setVisibility(View.VISIBLE);
                File file = new File(path);
                BaseTools.getInstance().deleteFile(mContext, file);
                changRecordOrSaveBt(true);
                callCream();

                if (camera != null) {
                    // 告诉相机使用哪个SurfaceHolder预览
                    try {
                        camera.setPreviewDisplay(mSurfaceHolder);
                        camera.startPreview();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ivStartOrStop.setClickable(true);
                }

                break;
            case R.id.ivStartOrStop:

                if (!mStartedFlg) {

                    changeCream.setVisibility(View.GONE);
                    // The button stays unclickable until TimeCount's second tick, so a take cannot
                    // be stopped in its first second.
                    ivStartOrStop.setClickable(false);
                    ivStartOrStop.setImageResource(R.drawable.stop_cream);
                    // stopRecording releases and nulls the recorder after each take, so a new
                    // recorder is created here for each new recording.
                    if (null == mRecorder) {
                        mRecorder = new MediaRecorder();
                    }
                    callCream();
                    if (camera != null) {
                        // The camera must be unlocked before MediaRecorder can take it over. The
                        // catch block below locks it again if setup fails.
                        camera.unlock();
                        mRecorder.setCamera(camera);
                    }


                    try {
                        // MediaRecorder needs this order: sources, then output format, then
                        // encoders and video settings, then output file, prepare and start.
                        // Calling a setter out of order throws IllegalStateException, which lands
                        // in the catch below.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                        // 设置从麦克风采集声音
                        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                        // 设置从摄像头采集图像
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        // 设置保存视频的格式
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        // 设置声音编码的格式
                        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        // 设置图像编码的格式
                        mRecorder.setVideoSize(640, 480);
                        // 设置视频大小
                        mRecorder.setVideoFrameRate(30);
                        // 设置每秒30帧
                        mRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                        //设置编码比特率

                        videoImgDirection = BaseTools.getInstance().rotationUIListener(mContext, mStartedFlg, null);
                        // Turns the direction code into a rotation hint stored in the MP4. 0 gives
                        // 90 degrees, 1 and 2 give 0, 3 gives 180, and any other value sets no
                        // hint.
                        if (videoImgDirection == 0) {
                            mRecorder.setOrientationHint(90);
                        } else if (videoImgDirection == 1) {
                            mRecorder.setOrientationHint(0);
                        } else if (videoImgDirection == 2) {
                            mRecorder.setOrientationHint(0);
                        } else if (videoImgDirection == 3) {
                            mRecorder.setOrientationHint(180);
                        }

                        //视频最长录制10200毫秒
                        mRecorder.setMaxDuration(10*1020);
                        // The recorder draws its preview on the same surface the camera was
                        // previewing on.
                        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

                        // Builds the path as external-storage root, then DCIM/Camera/, then
                        // getDate() plus ".mp4". mkdir creates only the last folder level, so DCIM
                        // must already exist.
                        path = getSDPath(mContext);
                        path = path + "/" + "DCIM/Camera/";
                        if (path != null) {
                            File dir = new File(path);
                            if (!dir.exists()) {
                                // 创建文件夹
                                dir.mkdir();
                            }
                            path = dir + "/" + getDate() + ".mp4";
                            mRecorder.setOutputFile(path);

                            // timer.start and mStartedFlg run only after start has succeeded. An
                            // exception here therefore leaves the activity in its not-recording
                            // state.
                            mRecorder.prepare();
                            mRecorder.start();
                            timer.start();

                            mStartedFlg = true;
                        }
                    } catch (Exception e) {
                        // Rolls back a failed start. reset returns the recorder to its initial
                        // state, lock takes the camera back from the recorder for preview, and the
                        // start button and camera switch are restored.
                        e.printStackTrace();
                        mRecorder.reset();
                        if (camera != null) {
                            camera.lock();
                        }
                        ivStartOrStop.setImageResource(R.drawable.start_cream);
                        ivStartOrStop.setClickable(true);
                        changeCream.setVisibility(View.VISIBLE);
                    }


                } else {


                    // Stopping by hand goes through the same path as the countdown ending and
                    // onPause.
                    stopRecording();
                }
                break;

            case R.id.closeCream:
                // Leaves without setting a result.
                mContext.finish();
                break;

            case R.id.changeCream:
                // Switching is refused while the save/cancel panel is showing, because a finished
                // take is waiting there and stopRecording has released the camera.
                if (saveOrCancel.getVisibility() == View.VISIBLE) {
                    BaseTools.getInstance().showToast(mContext, "当前不允许切换摄像头");
                    return;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                int numberOfCameras = Camera.getNumberOfCameras();
                // Searches for the first camera facing the other way from mCameraFacing. When
                // found, the current camera is stopped and released, the other one is opened with
                // a 90 degree display rotation, and mCameraFacing is flipped. If none is found,
                // for example on a device with only one camera, nothing changes.
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, info);
                    if (mCameraFacing == 0) {
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            camera = Camera.open(i);
                            camera.setDisplayOrientation(90);
                            try {
                                // 告诉相机使用哪个SurfaceHolder预览
                                camera.setPreviewDisplay(mSurfaceHolder);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // 开始预览
                            camera.startPreview();

                            mCameraFacing = 1;
                            break;
                        }
                    } else {
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            camera = Camera.open(i);
                            camera.setDisplayOrientation(90);
                            try {
                                // 告诉相机使用哪个SurfaceHolder预览
                                camera.setPreviewDisplay(mSurfaceHolder);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // 开始预览
                            camera.startPreview();

                            mCameraFacing = 0;
                            break;
                        }
                    }

                }
                break;
            case R.id.ivSave:
                // The media-scanner broadcast asks the system to index the new file. A failure
                // here is only printed, and the result is still returned.
                try {
                    File videoFile = new File(path);
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(videoFile));
                    mContext.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the result after a 1000 ms delay, with the file path under the
                // "filePath" key.
                ivSave.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent();
                        intent.putExtra("filePath", path);
                        // Remaps the direction code for the caller: 0 and 2 become 2, and 1 and 3
                        // become 1. Any other value passes through unchanged.
                        if (videoImgDirection == 0) {
                            videoImgDirection = 2;
                        } else if (videoImgDirection == 1) {
                            videoImgDirection = 1;
                        } else if (videoImgDirection == 2) {
                            videoImgDirection = 2;
                        } else if (videoImgDirection == 3) {
                            videoImgDirection = 1;
                        }
                        intent.putExtra("videoImgDirection", videoImgDirection);
                        setResult(RESULT_OK, intent);
                        mContext.finish();
                    }
                }, 1000);

                break;
            default:
                break;
        }
    }

    /**
     * Opens camera 0 on the first surface creation and points its preview at the new holder. The
     * preview itself starts in surfaceChanged, which the platform calls after this method.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (camera == null) {
            camera = Camera.open(0);
            try {
                // 告诉相机使用哪个SurfaceHolder预览
                camera.setPreviewDisplay(mSurfaceHolder);
                setCameraDisplayOrientation(camera, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mSurfaceHolder = holder;
        // Relies on surfaceCreated having left a camera open. The preview is restarted on every
        // size or format change.
        camera.startPreview();
    }

    /**
     * Releases the recorder, camera and media player when the surface goes away. Nulling them lets
     * callCream or surfaceCreated open the camera again later.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        mSurfaceview = null;
        mSurfaceHolder = null;

        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            LogUtils.dTag(TAG, "surfaceDestroyed release mRecorder");
        }

        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * @return 以当前系统时间为文件名
     */
    public static String getDate() {
        // Joins the year, one-based month, day, 12-hour-clock hour, minute and second with no
        // padding or separators. Calendar.MONTH counts from 0, hence the +1.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month = ca.get(Calendar.MONTH);         //获取月份
        int day = ca.get(Calendar.DATE);            //获取日
        int minute = ca.get(Calendar.MINUTE);       //分
        int hour = ca.get(Calendar.HOUR);            //小时
        int second = ca.get(Calendar.SECOND);       //秒
        String date = "" + year + (month + 1) + day + hour + minute + second;
        LogUtils.dTag(TAG, "date:" + date);
        return date;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends any running take and releases the recorder and the camera, so the
        // save/cancel panel is waiting when the user returns.
        stopRecording();
    }

    /**
     * 停止拍摄时，复位录制按钮，释放录制器和摄像头
     */
    private void stopRecording() {
        // Only an active take is stopped. The countdown and the button are reset, and the
        // save/cancel panel replaces the record controls.
        if (mStartedFlg) {
            ivStartOrStop.setImageResource(R.drawable.start_cream);
            timeCount = 0;
            stopTime = 10;
            tvVideoTime.setText("00:00:10");
            timer.cancel();
            tvVideoTime.setVisibility(View.GONE);
            ivStartOrStop.setVisibility(View.GONE);
            closeCream.setVisibility(View.GONE);
            saveOrCancel.setVisibility(View.VISIBLE);

            try {
                handler.removeCallbacks(runnable);
                // stop finalizes the MP4 file. If it throws, which MediaRecorder does when no
                // valid data was recorded, the remaining reset and release steps are skipped.
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
                if (camera != null) {
                    // The camera is released too, which is why cancel goes through callCream
                    // before restarting the preview.
                    camera.release();
                    camera = null;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when nothing was recording, so a repeated call only clears the flag again.
        mStartedFlg = false;
    }

    /**
     * On FROYO and later, the cameraId argument plays no part and the display is always rotated 90
     * degrees through setDisplayOrientation below.
     */
    public void setCameraDisplayOrientation(Camera camera, int cameraId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientation(camera, 90);
        } else {
            if (camera == null) {
                return;
            }
            try {
                Class<?> clazz = camera.getClass();
                Method method = clazz.getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
                if (method != null) {
                    method.invoke(camera, new Object[]{Integer.valueOf(cameraId)});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Calls Camera.setDisplayOrientation(int) by reflection. Any exception, including the method
     * not being found, is swallowed, so the preview is simply left unrotated.
     */
    protected void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
            if (downPolymorphic != null) {
                downPolymorphic.invoke(camera, new Object[]{Integer.valueOf(angle)});
            }
        } catch (Exception e1) {

        }
    }

    /**
     * true shows the record button and hides the save/cancel panel; false does the reverse. A null
     * view is skipped.
     */
    private void changRecordOrSaveBt(boolean startRecord) {
        if (startRecord) {
            if (ivStartOrStop != null)
                ivStartOrStop.setVisibility(View.VISIBLE);
            if (saveOrCancel != null)
                saveOrCancel.setVisibility(View.GONE);
        } else {
            if (ivStartOrStop != null)
                ivStartOrStop.setVisibility(View.GONE);
            if (saveOrCancel != null)
                saveOrCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the default camera (id 0) only when none is held and wires it to the current holder
     * with a 90 degree rotation. The preview is not started here.
     */
    private void callCream() {
        if (camera == null) {
            camera = Camera.open(0);
            try {
                // 告诉相机使用哪个SurfaceHolder预览
                camera.setPreviewDisplay(mSurfaceHolder);
                setDisplayOrientation(camera, 90);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    if (camera != null) {
                        camera.autoFocus(myAutoFocusCallback);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Drives both the on-screen countdown and the automatic stop. It counts with stopTime rather
     * than with millisUntilFinished.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            stopRecording();
            // When onTick calls onFinish directly, this cancel stops any further ticks and the
            // timer's own finish.
            timer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // stopTime first drops below 10 on the second tick, which re-enables the stop button
            // about one second into the take.
            if (stopTime < 10) {
                ivStartOrStop.setClickable(true);
            }
            // Shows the value before decrementing it, so the display runs 00:00:10, 00:00:09, down
            // to 00:00:00.
            tvVideoTime.setText(formatTimeHHssmm(stopTime * 1000));//设置倒计时时间
            if (stopTime > 0) {
                stopTime--;
            } else {
                // At 0 the take is ended from here, without waiting for the timer's full length to
                // run out.
                timer.onFinish();
            }
        }
    }

    public String getSDPath(Context context) {
        String sdcardPath;
        String sdCardStatus = Environment.getExternalStorageState();
        // Returns the external storage root only when its state is MEDIA_MOUNTED, which means
        // mounted with read and write access. Otherwise it returns null.
        if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {

            sdcardPath = Environment.getExternalStorageDirectory().toString();
        } else {
            return null;
        }
        return sdcardPath;
    }
}
