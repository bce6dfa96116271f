/*
 * Choosing a video runs uploadVideo. It grabs a frame, shows it, saves it to a file and uploads
 * the frame and the video together. The returned addresses are kept in videoImg and videoUrl until
 * publish sends them. The uploading flag is shared by the album opener, the upload callbacks and
 * publish, so no second pick and no post can start while an upload runs. publish first checks that
 * no upload runs, then that a video address exists, and only then builds the request.
 */
package com.teltavia.friendcirclecomponent.publishvideo

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.oven.easyphotos.EasyPhotos
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.utils.UploadFileUtils
import com.teltavia.basecomponet.utils.bitmapToNativePath
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import retrofit2.Response

/**
 * 发布小视频页面 (route friendcircle/发布小视频, signed-in users only): a short video from the album
 * (at most PUBLISH_TIEZI_VIDEO_TIME_LIMIT long) with a line of text. The video and a frame of it
 * as cover are uploaded as soon as the video is chosen; 发布 posts them (moments/sendMomentsInfo.html)
 * and closes the screen with RESULT_OK. Extra: categoryCode, the section to post to.
 */
class PublishSmallVideoActivity : BaseActivity() {

    /**
     * The section comes from the intent extra and is empty when absent. It is sent unchanged with
     * the post.
     */
    private var categoryCode = ""
    /**
     * Empty until a video upload succeeds, and publish refuses to post while it is blank. Each new
     * upload clears it first, so after a failed upload publish asks for a video again.
     */
    private var videoUrl = ""
    private var videoImg = ""
    /**
     * 1 when the frame is wider than it is tall, otherwise 2; set in uploadVideo and 1 before any
     * video is chosen.
     */
    private var videoImgDirection = 1
    /**
     * True from the start of an upload until either upload callback runs. While it is true,
     * chooseVideo does nothing and publish only shows a hint.
     */
    private var uploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_publish_video_activity_layout)
        categoryCode = intent.getStringExtra("categoryCode") ?: ""
        setOnClickListeners(R.id.videoCoverImg, R.id.chooseVideoTv, R.id.more_rl)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The cover image and the text beside it both open the album.
            R.id.videoCoverImg, R.id.chooseVideoTv -> chooseVideo()
            R.id.more_rl -> publish()
        }
    }

    private fun chooseVideo() {
        // Taps are ignored during an upload, so a second video cannot start another upload whose
        // answer would overwrite the first.
        if (uploading) {
            return
        }
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
            .setFileProviderAuthority("$packageName.fileProvider")
            .setVideo(true)
            .filter("video")
            .setCount(1)
            .setVideoMaxSecond(FriendCircleConstans.PUBLISH_TIEZI_VIDEO_TIME_LIMIT / 1000)
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, isOriginal: Boolean) {
                    // Only the first path is used, and setCount(1) allows a single pick anyway. An
                    // empty list does nothing.
                    paths.firstOrNull()?.let { uploadVideo(it) }
                }

                override fun onCancel() {
                    // Nothing chosen: the screen stays as it was.
                }
            })
    }

    /** Takes a frame as cover, then uploads cover and video (in that order). */
    private fun uploadVideo(path: String) {
        // getFrameAtTime with no time returns a frame the retriever picks, or null. setDataSource
        // throws IllegalArgumentException, a RuntimeException, for a path it cannot open; that is
        // caught and handled like a null frame.
        val frame: Bitmap? = try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(path)
            retriever.frameAtTime.also { retriever.release() }
        } catch (e: RuntimeException) {
            null
        }
        if (frame == null) {
            ToastUtils.showLong("无法读取该视频")
            return
        }
        // For example, a 1920x1080 frame gives 1, and a 1080x1920 or square frame gives 2.
        videoImgDirection = if (frame.width > frame.height) 1 else 2
        findViewById<ImageView>(R.id.videoCoverImg)!!.setImageBitmap(frame)
        // The result is used as the cover's file path. An empty result stops here, before
        // uploading starts and while uploading is still false.
        val coverPath = frame.bitmapToNativePath()
        if (coverPath.isEmpty()) {
            ToastUtils.showLong("视频封面保存失败")
            return
        }
        uploading = true
        videoUrl = ""
        showLoadingProgressNoCancel("视频上传中...")
        // The cover goes first and the video second. The success block relies on that order:
        // urls[0] becomes the cover and urls[1] the video, and any other count than 2 counts as a
        // failure.
        UploadFileUtils.batchUploadFilesToAliOss(filePaths = listOf(coverPath, path), uploadSuccessBlock = { urls ->
            uploading = false
            dismissLoadingProgress()
            if (urls.size == 2) {
                videoImg = urls[0]
                videoUrl = urls[1]
                findViewById<TextView>(R.id.chooseVideoTv)!!.text = "重新选择视频"
            } else {
                ToastUtils.showLong("视频上传失败")
            }
        }, uploadFailedBlock = {
            uploading = false
            dismissLoadingProgress()
            ToastUtils.showLong("视频上传失败")
        })
    }

    private fun publish() {
        if (uploading) {
            ToastUtils.showShort("视频上传中，请稍候")
            return
        }
        // Blank before any upload has succeeded and right after a new upload has started.
        if (videoUrl.isBlank()) {
            ToastUtils.showShort("请选择视频")
            return
        }
        KeyboardUtils.hideSoftInput(this)
        val params = HashMap<String, Any>()
        // Empty or missing text is posted as an empty string.
        params["content"] = findViewById<EditText>(R.id.etshootContent)!!.text?.toString().orEmpty()
        params["categoryCode"] = categoryCode
        // The fields set to empty or fixed values are sent on every post; only content,
        // categoryCode and the three video fields vary.
        params["lng"] = ""
        params["lat"] = ""
        params["place"] = ""
        params["momentsTopicIds"] = ""
        params["notUploadImg"] = "1"
        params["imgs"] = ""
        params["imgDescs"] = ""
        params["videoUrl"] = videoUrl
        params["videoImg"] = videoImg
        params["videoImgDirection"] = videoImgDirection
        params["isPrivate"] = "0"
        // The post button stays unclickable until the answer comes. Success closes the screen, and
        // failure turns the button back on.
        findViewById<View>(R.id.more_rl)!!.isClickable = false
        showLoadingProgressNoCancel("发布中...")
        RetrofitUtil.createRequest(FriendCircleRequest::class.java).saveFriendTiezi(params)
            .request(object : HttpCallBack<CustomResponse<Any>>() {
                override fun onSuccess(response: Response<CustomResponse<Any>>) {
                    dismissLoadingProgress()
                    val message = response.body()?.msg
                    // The server's msg is shown when present, otherwise a default text.
                    ToastUtils.showShort(if (message.isNullOrEmpty()) "发布成功" else message)
                    // RESULT_OK tells the screen that started this one that a post was made.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailed(failedMsg: String?) {
                    dismissLoadingProgress()
                    findViewById<View>(R.id.more_rl)!!.isClickable = true
                    ToastUtils.showLong(failedMsg)
                }
            }, this)
    }
}
