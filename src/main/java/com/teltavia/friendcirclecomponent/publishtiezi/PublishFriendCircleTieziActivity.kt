/*
 * Lets the user write a friend-circle post with text, an optional topic, an optional place, and
 * either up to nine pictures or one video, then sends it to the server. Pictures live in
 * mListPicture, which the grid adapter draws through MHandleCallBackImpl. Tapping a tile runs
 * HandleCallBackItem, which opens a picker dialog for the add tile or a picture browser for a real
 * picture. A chosen video is uploaded at once in afterSelectVideo, while pictures are uploaded
 * only when the top bar button is pressed. After that, submission either goes straight to
 * saveTiezi or passes through obtainPermission first, which may ask for confirmation before
 * saveTiezi builds and posts the request.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.inputmethod.InputMethodManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.timmy.tdialog.listener.OnViewClickListener
import com.teltavia.baesfortop.utils.SafeScanUtils
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.CommonAdapter
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton
import com.teltavia.basecomponet.customview.MyGridView
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.permission.PermissionCallBack
import com.teltavia.basecomponet.permission.PermissionUtils
import com.teltavia.basecomponet.service.x5webviewcomponent.WebComponentService
import com.teltavia.basecomponet.utils.BaseTools
import com.teltavia.basecomponet.utils.UploadFileUtils
import com.teltavia.basecomponet.utils.bitmapToNativePath
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.showConfirmDialog
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass
import com.teltavia.friendcirclecomponent.bean.PostReviewDataClass
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterRequest
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.impl.service.ServiceManager
import com.baidu.mapapi.search.core.PoiInfo
import com.oven.easyphotos.EasyPhotos
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo

import java.io.ByteArrayOutputStream

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Screen for writing and publishing one post. The shared state below (picture list, video fields,
 * topic, privacy flag, uploaded URLs) is read by saveTiezi when it builds the request.
 */
class PublishFriendCircleTieziActivity : BaseActivity() {

    /**
     * Topic attached to the post. It is set from the launching intent or the topic picker and
     * cleared by the delete icon; null means no topic.
     */
    var topicData: MomentsTopicDataClass.MomentsTopicDataListInfo? = null
    /**
     * Maximum passed to the video recording page. onCreate replaces it with the tag of
     * recordVideoTimeLimitTagView when the layout has that view.
     */
    var recordTimeLimit: Int = FriendCircleConstans.PUBLISH_TIEZI_VIDEO_TIME_LIMIT
    private var mHandler: Handler? = null
    /**
     * Marker stored in picAddress of the trailing grid tile, which opens the picker instead of
     * showing a picture. Every place that counts, uploads or browses pictures checks for it.
     */
    val ADDPICTURETAG = "add"
    /**
     * Text shown in the place field when no place is chosen. saveTiezi compares against it so that
     * an unchosen place is sent as empty.
     */
    val INIT_LOCATION_TIPS = StringUtils.getString(R.string.base_get_location_str)
    /**
     * Backing list of the grid. While fewer than nine pictures are present, the last entry is the
     * add tile, so a size of 1 means no picture has been picked yet.
     */
    var mListPicture: MutableList<PictureOarameterDataClass> = ArrayList()
    var categoryCode: String = ""
    /**
     * "1" when the private checkbox is chosen and "0" for the square checkbox. With "1", saveTiezi
     * sends no place and no topic ids.
     */
    var isPrivate: String = "0"
    @Deprecated("字段已废弃, 在FriendCircleBuilder中有个set方法来设置, 一般是在application里面调用这个方法")
    var isNeedUploadPicOrVideo =
        FriendCircleBuilder.getInstance()!!.getTieZiPublishOption()!!.isMustAddPic



    //==================================视频上传所需字段了==============================================
    var videoUrl = ""  //  视频的云端地址
    var videoImgDirection = 1  //  视频的显示方向, 1: 横向视频, 2: 纵向视频, 默认为横向视频
    var videoImg = "" //  视频缩略图云端地址
    var videoNativePath = ""//  本地视频路径

    /**
     * Remote URLs returned by the picture upload, in the same order as the local paths sent. They
     * are joined with commas into imgs and cleared after a successful post.
     */
    val mUploadedImageUrlList = ArrayList<String>()

    /**
     * Registers click handling, restores an incoming topic and category, and seeds the grid with
     * the single add tile.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_publish_tiezi_activty_layout)
        mHandler = Handler()
        // The views and ids given here are the click sources routed to onClick; anything not
        // listed never reaches it.
        setOnClickListeners(
            findViewById<LinearLayout>(R.id.llplaceposition)
            , findViewById<TextView>(R.id.tvInsertTopic)
            , findViewById<RelativeLayout>(R.id.rldescribe)
            , findViewById<View>(R.id.insertTopic).findViewById<TextView>(R.id.tvTopicContent)
            , findViewById<View>(R.id.insertTopic).findViewById<ImageView>(R.id.ivDelTopic)
            , findViewById<ImageView>(R.id.ivBgPic)
            , R.id.publish, R.id.publishToSquare, R.id.attentionView
            , R.id.iv_deletepicture
            , findViewById<LinearLayout>(R.id.lldellocation)
            , R.id.more_rl
        )

        //选中的话题数据
        val serializableExtra = intent.getSerializableExtra("topic_detail_obj")
        // A launching screen may pass a preselected topic, which is shown in the topic row right
        // away.
        if (serializableExtra != null) {
            topicData = serializableExtra as MomentsTopicDataClass.MomentsTopicDataListInfo
            findViewById<View>(R.id.insertTopic).findViewById<TextView>(R.id.tvTopicContent).text = topicData?.name ?: ""
            findViewById<View>(R.id.insertTopic).setVisibility(View.VISIBLE)
        }

        // The category code is forwarded to the topic list and sent with the post; a missing extra
        // becomes an empty string.
        categoryCode = intent.getStringExtra("categoryCode") ?: ""

        findViewById<View>(R.id.recordVideoTimeLimitTagView)?.let {

            // The tag must parse as an Int. A missing view or a null tag leaves the constant in
            // place.
            recordTimeLimit = it.getTag()?.toString()?.toInt() ?: recordTimeLimit
        }

        //初始化加载的数据列表
        val podc = PictureOarameterDataClass()
        // The list starts as just the add tile, so the grid first shows a single add button.
        podc.picAddress = ADDPICTURETAG
        mListPicture.add(podc)
        // The adapter holds this same list instance, so later changes to mListPicture appear after
        // notifyDataSetChanged without building a new adapter.
        val adapter = CommonAdapter<PictureOarameterDataClass>(
            this, mListPicture,
            R.layout.friend_component_item_addpicture,
            ViewHolderPic::class.java,
            mHandleCallBack
        )
        val gridView = findViewById<MyGridView>(R.id.gvaddpicture)
        gridView.adapter = adapter
    }

    //上次点击时间
    var lastClickTime: Long = 0
    /**
     * Dispatches a click by comparing the clicked view with each known view. After that first
     * chain, a second check on the view id handles the two visibility checkboxes and the rules
     * link, so one click passes through both chains. lastClickTime, declared just above, feeds the
     * double-tap guard of the publish button.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // Clearing the place resets the label to the placeholder, which makes saveTiezi send an
        // empty place.
        if (v == findViewById<View>(R.id.lldellocation)) {
            findViewById<TextView>(R.id.tvplaceposition).text = INIT_LOCATION_TIPS
            findViewById<LinearLayout>(R.id.lldellocation).visibility = View.GONE
        } else if (v == findViewById<View>(R.id.rldescribe)) {
            // Opens the description editor with the current list, including the add tile when
            // present.
            Router.with(this)
                .host("friendcircle")
                .path("friend_circle_add_pic_des_activity")
                .putSerializable("add_description_pic_list", mListPicture as ArrayList<PictureOarameterDataClass>)
                .requestCodeRandom()
                .forwardForIntentAndResultCodeMatch(object : BiCallback.BiCallbackAdapter<Intent>() {
                    override fun onSuccess(result: RouterResult, intent: Intent) {
                        super.onSuccess(result, intent)
                        // The editor returns the whole list, which replaces the old one. The add
                        // tile is appended again only while fewer than nine entries remain, which
                        // keeps the trailing-tile rule.
                        mListPicture.clear()
                        mListPicture.addAll(intent.getSerializableExtra("addedPicDesResult") as MutableList<PictureOarameterDataClass>)
                        if (mListPicture.size < 9) {
                            val podc = PictureOarameterDataClass()
                            podc.picAddress = ADDPICTURETAG
                            mListPicture.add(podc)
                        }
                    }
                }, -1)
        } else if (v == findViewById<View>(R.id.llplaceposition)) {
            // The place picker opens only after location permission is granted; the error and
            // dialog callbacks do nothing.
            PermissionUtils.getLocationPermission(object : PermissionCallBack {
                override fun callBackSuccess() {
                    //进入百度地图选择页面
                    Router.with(this@PublishFriendCircleTieziActivity)
                        .host("governance")
                        .path("governance.location.list.activity")
                        .putString("selectedAddress", findViewById<TextView>(R.id.tvplaceposition).text.toString())
                        .requestCodeRandom()
                        .forwardForIntentAndResultCodeMatch(object : BiCallback.BiCallbackAdapter<Intent>() {
                            override fun onSuccess(result: RouterResult, intent: Intent) {
                                super.onSuccess(result, intent)
                                // The picked place name goes into the label, with the placeholder
                                // used when the name is null.
                                val info = intent.getParcelableExtra<PoiInfo>("locationJsonString")
                                findViewById<TextView>(R.id.tvplaceposition).text =
                                    info!!.name ?: INIT_LOCATION_TIPS
                                // The delete row and the filled location icon show whenever the
                                // label differs from the placeholder or is empty. Otherwise the
                                // row is hidden and the plain icon is restored.
                                if (TextUtils.isEmpty(findViewById<TextView>(R.id.tvplaceposition).text.toString())
                                    || findViewById<TextView>(R.id.tvplaceposition).text.toString() != INIT_LOCATION_TIPS
                                ) {
                                    findViewById<LinearLayout>(R.id.lldellocation).setVisibility(View.VISIBLE)
                                    findViewById<ImageView>(R.id.ivlocation).loadUrl(R.drawable.comment_location)
                                } else {
                                    findViewById<LinearLayout>(R.id.lldellocation).setVisibility(View.GONE)
                                    findViewById<ImageView>(R.id.ivlocation).loadUrl(R.drawable.location_bg)
                                }
                            }
                        }, -1)
                }

                override fun callBackError() {}

                override fun callBackShowDialog() {}
            })
        } else if (v == findViewById<View>(R.id.tvInsertTopic)) {
            // Opens the topic list with type "2" for the current category and hides passed topics.
            // The selected topic replaces any earlier one.
            Router.with(this)
                .host("friendcircle")
                .path("friend_circle_topic_list_activity")
                .putString("topicListType", "2")
                .putString("categoryCode", categoryCode)
                .putBoolean("isShowPassedTopic", false)
                .requestCodeRandom()
                .forwardForIntentAndResultCodeMatch(object : BiCallback.BiCallbackAdapter<Intent>() {
                    override fun onSuccess(result: RouterResult, intent: Intent) {
                        super.onSuccess(result, intent)
                        topicData =
                            intent.getSerializableExtra("topic_list_select_result") as MomentsTopicDataClass.MomentsTopicDataListInfo
                        findViewById<View>(R.id.insertTopic).setVisibility(View.VISIBLE)
                        findViewById<View>(R.id.insertTopic).findViewById<TextView>(R.id.tvTopicContent).text =
                            topicData?.name ?: ""
                    }
                }, -1)
        } else if (v == findViewById<View>(R.id.insertTopic).findViewById<View>(R.id.ivDelTopic)) {
            // Hiding the row and nulling topicData makes saveTiezi send an empty momentsTopicIds.
            findViewById<View>(R.id.insertTopic).setVisibility(View.GONE)
            topicData = null
        }else if (v == findViewById<ImageView>(R.id.ivBgPic)) {
            //视频预览
            Router.with(this)
                .host("video")
                .path("video.normalplayeractivity")
                .putString("playUrl", videoNativePath)
                .forward()

        } else if (v == findViewById<ImageView>(R.id.iv_deletepicture)) {
            //删除视频, 重新添加
            findViewById<FrameLayout>(R.id.flShowVideo).setVisibility(View.GONE)
            // Removing the video brings the picture grid back. Clearing videoUrl means saveTiezi
            // sends pictures again, and the picker dialog stops hiding the record option for an
            // existing video.
            findViewById<MyGridView>(R.id.gvaddpicture).setVisibility(View.VISIBLE)
            videoUrl = ""
            videoNativePath = ""

        } else if (v == findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(R.id.more_rl)) {
            //判断是否连续点击
            if (System.currentTimeMillis() - lastClickTime <= 1000) {
                lastClickTime = System.currentTimeMillis()
                return
            } else {
                lastClickTime = System.currentTimeMillis()
            }
            // The button stays unclickable under a non-cancelable progress dialog until one of
            // these events turns it back on: a validation failure, an upload failure, a
            // confirm-dialog cancel or a server failure. A success finishes the page.
            showLoadingProgressNoCancel("加载中...")
            v.setClickable(false)
            val contentStr = findViewById<EditText>(R.id.etshootContent).text?.toString() ?: ""
            // Empty text blocks publishing only when the publish option demands text; otherwise
            // the flow continues with pictures or video alone.
            if (TextUtils.isEmpty(contentStr)) {
                if (FriendCircleBuilder.getInstance()!!.getTieZiPublishOption()!!.isMustStrContent) {
                    ToastUtils.showLong("请输入内容")
                    v.setClickable(true)
                    dismissLoadingProgress()
                    return
                }
            }
            // Pictures are uploaded only when the list holds more than one entry, since a lone
            // entry is the add tile. A post with only a video also takes the else branch, because
            // the grid then holds just the tile.
            if (!mListPicture.isEmpty() && mListPicture.size > 1) {
                if (mListPicture.last().picAddress == ADDPICTURETAG) {
                    // The add tile is removed so only real file paths are uploaded. It is put back
                    // only when the upload fails.
                    mListPicture.removeLast()
                }
                // Paths are sent in list order, so the returned URLs line up with the pictures and
                // their descriptions.
                val nativePathList = ArrayList<String>()
                mListPicture.forEach {
                    nativePathList.add(it.picAddress)
                }
                // On success the URLs are stored. The review check then runs when
                // NEW_CERTIFICATION is nonzero; otherwise the post is saved directly.
                UploadFileUtils.batchUploadFilesToAliOss(filePaths = nativePathList, uploadSuccessBlock = { ossUrlList ->
                    mUploadedImageUrlList.clear()
                    mUploadedImageUrlList.addAll(ossUrlList)
                    if (SafeScanUtils.NEW_CERTIFICATION != 0) {
                        obtainPermission()
                    } else {
                        saveTiezi()
                    }

                }, uploadFailedBlock = {
                    ToastUtils.showShort("图片上传失败，请重新发布")
                    runOnUiThread {
                        // On failure, the button and progress dialog are restored on the main
                        // thread, and the add tile is put back if room remains, so the user can
                        // retry with the same pictures.
                        v.isClickable = true
                        dismissLoadingProgress()
                        if (mListPicture.size < 9 && mListPicture.lastOrNull()?.picAddress != ADDPICTURETAG) {
                            mListPicture.add(PictureOarameterDataClass().apply { picAddress = ADDPICTURETAG })
                        }
                        ((findViewById<View>(R.id.gvaddpicture) as MyGridView).adapter as BaseAdapter).notifyDataSetChanged()
                    }
                })
            } else {

                // With no pictures to upload, the same review check or direct save follows.
                if (SafeScanUtils.NEW_CERTIFICATION != 0) {
                    obtainPermission()
                } else {
                    saveTiezi()
                }
            }
        }
        val viewId = v.id
        // The two checkboxes act as a pair, so checking one unchecks the other. "publish" makes
        // the post private and hides activityLl; "publishToSquare" makes it public and shows
        // activityLl.
        if (viewId == R.id.publish) {
            val checkBox1 = findViewById<CheckBox>(R.id.publishToSquare)
            checkBox1?.isChecked = false
            val checkBox =  v as CheckBox
            checkBox.isChecked = true
            isPrivate = "1"
            val activityLl = findViewById<View>(R.id.activityLl)
            activityLl?.visibility = View.GONE
        } else if (viewId == R.id.publishToSquare) {
            val checkBox1 = findViewById<CheckBox>(R.id.publish)
            checkBox1?.isChecked = false
            val checkBox =  v as CheckBox
            checkBox.isChecked = true
            val activityLl = findViewById<View>(R.id.activityLl)
            activityLl?.visibility = View.VISIBLE
            isPrivate = "0"
        } else if (viewId == R.id.attentionView) {
            // Opens the rules page through the web component service; nothing happens when
            // ServiceManager returns null.
            val service = ServiceManager.get(WebComponentService::class.java)
            service?.openWebActivity(FriendCircleConstans.squareRule,
                "投稿规则")
        }
    }

    /**
     * Builds the post request on the main scope from the current screen state and posts it. It
     * must run after any picture upload has filled mUploadedImageUrlList, because imgs is taken
     * from that list.
     */
    private fun saveTiezi() {
        mainScope.launch(Dispatchers.Main) {
            // The keyboard is hidden before the progress dialog and request.
            KeyboardUtils.hideSoftInput(this@PublishFriendCircleTieziActivity)
            val request = HashMap<String, Any> ()
            request.put("content", findViewById<EditText>(R.id.etshootContent).text?.toString() ?: "") //  内容
            request.put("categoryCode", categoryCode)  //  分类code
            // Coordinates are always sent empty; only the place name carries location.
            request.put("lng", "")
            request.put("lat", "")

            // Place is sent blank when the label still shows the placeholder or when the post is
            // private.
            val placepositionStr = findViewById<TextView>(R.id.tvplaceposition)!!.text?.toString()
            request.put(
                "place",
                if (placepositionStr == INIT_LOCATION_TIPS || isPrivate == "1") "" else placepositionStr ?: ""
            )

            // Direction is set by afterSelectVideo and keeps its default of 1 when no video was
            // chosen.
            request.put("videoImgDirection", videoImgDirection)  // 视频的显示方向, 1: 横向视频, 2: 纵向视频, 默认为横向视频

            // The topic id is wrapped in commas, so id "42" gives ",42,". Private posts and
            // missing or blank ids send an empty string.
            val momentsTopicId = if (topicData != null && !topicData!!.id.isNullOrBlank() && isPrivate != "1") ",${topicData!!.id}," else ""//选中的话题ID
            request.put("momentsTopicIds", momentsTopicId)

            request.put("notUploadImg", "1")
            request.put("videoUrl", videoUrl)

            request.put("videoImg", videoImg)
            request.put("isPrivate", isPrivate)
            showLoadingProgressNoCancel("加载中...")
            // With a video, the picture fields are sent empty, so a post carries either pictures
            // or a video.
            if (!videoUrl.isBlank()){
                request.put("imgs", "")
                request.put("imgDescs", "")
            } else {
                // remarks joins descriptions with the separator literal after every entry except
                // the last. Blank descriptions still add a separator, so positions match the image
                // URLs. For descriptions "a", blank and "c", the result is "a", separator,
                // separator, "c".
                var remarks = ""
                var images = ""
                mListPicture.forEach {
                    if (it == mListPicture.last()) {
                        if (!it.describe.isNullOrBlank()) {
                            remarks += it.describe
                        }
                        images += bitmapToString(it.picAddress)
                    } else {
                        if (!it.describe.isNullOrBlank()) {
                            remarks = remarks + it.describe + "фи"
                        } else {
                            remarks += "фи"
                        }
                        images += bitmapToString(it.picAddress) + ","
                    }
                }
                // imgs comes from the uploaded URLs, not from the local paths walked in the loop
                // above.
                request["imgs"] = mUploadedImageUrlList.joinToString(",") //  多个逗号拼接
                request["imgDescs"] = remarks    //  多个图片描述之间用 фи 拼接
            }

            //加入数据校验
            //文本内容与图片没有至少有一样
            if (request["content"].toString().isBlank() &&
                request["imgs"].toString().isBlank() &&
                videoUrl.isBlank() &&
                !isNeedUploadPicOrVideo &&
                !FriendCircleBuilder.getInstance()!!.getTieZiPublishOption()!!.isMustStrContent
            ) {

                // Reached when text, pictures and video are all missing and neither option demands
                // content. The button is re-enabled and the coroutine stops before any request.
                ToastUtils.showLong(StringUtils.getString(R.string.friend_circle_publish_text_or_pic_toast_str))
                findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(R.id.more_rl).isClickable = true
                dismissLoadingProgress()
                return@launch
            }

            //仅仅发布内容本身不为空必须带有图片
            if (isNeedUploadPicOrVideo &&
                request["imgs"].toString().isBlank() &&
                request["imgDescs"].toString().isBlank() &&
                videoUrl.isBlank()
            ) {

                // Reached when pictures or video are required and none are present. Re-enabling
                // the button lets the user add media and try again.
                ToastUtils.showLong(StringUtils.getString(R.string.friend_circle_publish_add_pic_toast_str))
                findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(R.id.more_rl).isClickable = true
                dismissLoadingProgress()
                return@launch
            }

            // On success the page always finishes. response.message() is the HTTP reason phrase
            // from Retrofit: an empty one shows the default success toast, and any other text is
            // shown as is.
            RetrofitUtil
                .createRequest(FriendCircleRequest::class.java)
                .saveFriendTiezi(request)
                .request(object : HttpCallBack<CustomResponse<Any>>() {
                    override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                        dismissLoadingProgress()
                        mUploadedImageUrlList.clear()
                        if (response != null) {
                            when(val message = response.message()) {
                                "" -> {

                                    ToastUtils.showShort("发布成功")
                                }

                                else -> message?.let {

                                    ToastUtils.showShort(it)
                                }
                            }

                        }
                        finish()
                    }

                    // Failure re-enables the publish button and shows the message. A message
                    // containing the checked substring still closes the page, as a success would.
                    override fun onFailed(failedMsg: String?) {
                        val more = findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(R.id.more_rl)
                        more.setClickable(true)
                        dismissLoadingProgress()
                        ToastUtils.showLong(failedMsg)
                        if (failedMsg?.contains("成功") == true) {
                            finish()
                        }
                    }
                }, this@PublishFriendCircleTieziActivity)
        }
    }

    /**
     * One callback instance is shared by every grid row the adapter binds.
     */
    private val mHandleCallBack = MHandleCallBackImpl(this)
    internal class MHandleCallBackImpl(myOuterClass: PublishFriendCircleTieziActivity) : CommonAdapter.HandleCallBack {
        public val activity = myOuterClass

        // Binds one grid row. The add tile, or an empty address, shows the add icon; any other
        // entry loads its picAddress. The delete icon is hidden in both cases, and the tile's
        // click listener keeps its position.
        override fun handlerChildViewOrSetData(parentView: View, position: Int) {

            val holder = parentView.tag as ViewHolderPic
            if (TextUtils.isEmpty(activity.mListPicture[position].picAddress) || activity.mListPicture.get(position).picAddress == activity.ADDPICTURETAG) {
                holder.ivsendpicture?.let {
                    it.loadUrl(R.drawable.icon_mine_add_library)
                }
                holder.ivdeletepicture?.let {
                    it.visibility = View.GONE
                }
            } else {
                holder.ivsendpicture?.let {
                    it.loadUrl(activity.mListPicture.get(position).picAddress)
                }
                holder.ivdeletepicture?.let {
                    it.visibility = View.GONE
                }
            }
            holder.ivsendpicture?.let {
                it.setOnClickListener(HandleCallBackItem(this, position))
            }
        }
    }

    /**
     * View references filled in for each row and read back from the row's tag in
     * handlerChildViewOrSetData.
     */
    class ViewHolderPic {
        var ivsendpicture: ImageView? = null
        var ivdeletepicture: ImageView? = null
    }

    /**
     * Handles a tap on a grid tile. The add tile opens a bottom dialog of media sources; any other
     * tile opens the picture browser at that tile's position.
     */
    internal class HandleCallBackItem(myOuterClass: MHandleCallBackImpl, position: Int) : View.OnClickListener {
        private var parent = myOuterClass
        private var position = position

        override fun onClick(v: View) {
            val url = parent.activity.mListPicture[position].picAddress
            if (!TextUtils.isEmpty(url) && parent.activity.mListPicture[position].picAddress == parent.activity.ADDPICTURETAG) {
                // The keyboard is hidden first so it does not cover the dialog. peekDecorView
                // returns null before the window is attached, and then this step is skipped.
                val v = parent.activity.window.peekDecorView() //只对已经attach了window的Activity有效
                v?.let {
                    //隐藏软键盘
                    val imm = parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
                val dialog = BottomDiaogThreeButton(parent.activity)
                dialog.btn_cancel_Listener(View.OnClickListener { dialog.dismiss() })
                val button1 = dialog.button1 as Button
                val button2 = dialog.button2 as Button
                val button3 = dialog.button3 as Button
                val buttonCancel = dialog.buttonCancel as Button

                //如果已经选中的话, 就不显示添加视频按钮
                if (parent.activity.videoUrl != "") {
                    button2.setVisibility(View.GONE)
                }

                //如果选择图片，就不显示添加视频按钮
                if(parent.activity.mListPicture.size > 1){
                    button1.setVisibility(View.GONE)
                    button2.setVisibility(View.GONE)
                }

                button1.setText("选择小视频")
                button2.setText("拍摄")
                button3.setText("相册")
                buttonCancel.setText("取消")
                button1.setTextColor(Color.parseColor("#666666"))
                button2.setTextColor(Color.parseColor("#666666"))
                button3.setTextColor(Color.parseColor("#666666"))
                buttonCancel.setTextColor(Color.parseColor("#999999"))
                // Opens the album limited to one video. The maximum length is 60 * 5 seconds when
                // the app id is "18" and 15 otherwise. The first picked path becomes
                // videoNativePath, and afterSelectVideo previews and uploads it.
                dialog.btn_1_Listener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EasyPhotos
                            .createAlbum(parent.activity, false, GlideEngine.getInstance())//参数说明：上下文，是否返回相机选择的照片
                            .setFileProviderAuthority("${parent.activity.packageName}.fileProvider")//参数说明：7.0+相机适配的清单文件中配置的provider
                            .setVideo(true)
                            .filter("video")
                            .setCount(1)
                            .setVideoMaxSecond(if ("18" == Configs.getAppId()) (60 * 5) else 15)
                            .setPuzzleMenu(false)
                            .setCleanMenu(false)
                            .start(object : SelectCallback() {
                                override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String>, isOriginalImage: Boolean) {
                                    if (paths.size > 0) {
                                        parent.activity.videoNativePath = paths[0]
                                        parent.activity.afterSelectVideo()
                                    }
                                }

                                override fun onCancel() {
                                }
                            })

                        dialog.dismiss()
                    }
                })

                //显示自定义视频录制页面
                dialog.btn_2_Listener(object : View.OnClickListener {
                    // Opens the recording page with a maximum of 5 * 1000 * 60 for app id "18" and
                    // recordTimeLimit otherwise. The returned file path is handled the same way as
                    // an album pick.
                    override fun onClick(v: View) {
                        Router
                            .with(parent.activity)
                            .host("video")
                                            .path("video.record.activity")
                                            .requestCodeRandom()
                                            .putInt("recordVideoTimeMaxSec", if ("18" == Configs.getAppId()) (5 * 1000 * 60) else parent.activity.recordTimeLimit)
                                            .forwardForIntentAndResultCodeMatch(object : BiCallback<Intent>{
                                                override fun onSuccess(result: RouterResult, t: Intent) {
                                                    parent.activity.videoNativePath = t.getStringExtra("filePath")
                                                    parent.activity.afterSelectVideo()
                                                }

                                                override fun onCancel(originalRequest: RouterRequest?) {

                                                }

                                                override fun onError(errorResult: RouterErrorResult) {

                                                }
                                            }, -1)

                        dialog.dismiss()
                    }
                })
                dialog.btn_3_Listener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //相册
                        if (parent.activity.videoUrl.isBlank() || parent.activity.mListPicture.size <= 1 ) {
                            button3.setVisibility(View.GONE)
                        }
                        // The progress dialog is shown before the album opens; both the result
                        // callback and the cancel callback dismiss it.
                        parent.activity.showLoadingProgressNoCancel("加载中...")
                        // The picker limit is derived from the list size, which includes the add
                        // tile. Size 1 gives 9; size 4 (three pictures plus the tile) gives 10 - 3
                        // = 7.
                        var maxPicNum = if(parent.activity.mListPicture.size > 1){   //最大可选择图片
                                        10 - (parent.activity.mListPicture.size - 1) }
                                        else{
                                            9
                                        }
                        EasyPhotos.createAlbum(
                            parent.activity,
                            false,
                            GlideEngine.getInstance()
                        ) //参数说明：上下文，是否返回相机选择的照片
                            .setFileProviderAuthority(
                                "${parent.activity.packageName}.fileProvider"
                            ) //参数说明：7.0+相机适配的清单文件中配置的provider
                            .setCount(maxPicNum)
                            .setPuzzleMenu(false)
                            .setCleanMenu(false)
                            .filter("image")
                            .start(object : SelectCallback() {
                                override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String>, isOriginalImage: Boolean) {
                                    parent.activity.showLoadingProgressNoCancel("加载中...")
                                    val pathList = ArrayList<String>()
                                    val listPicture = ArrayList<PictureOarameterDataClass>()
                                    paths.forEach {

                                        // Each picked image is decoded and written to a new local
                                        // file through bitmapToNativePath; files that fail to
                                        // decode are skipped.
                                        BitmapFactory.decodeFile(it)?.bitmapToNativePath()?.let { imgPath ->
                                            pathList.add(imgPath!!)
                                            val op = PictureOarameterDataClass()
                                            op.picAddress = imgPath
                                            listPicture.add(op)
                                        }

                                    }
                                    // New pictures are inserted in front of the trailing add tile.
                                    // If the list then passes nine entries, the last entry, which
                                    // is the tile, is removed. For example, eight pictures plus
                                    // the tile, with one more picked, gives ten entries and then
                                    // nine pictures with no tile.
                                    parent.activity.mListPicture.addAll(parent.activity.mListPicture.size -1, listPicture)
                                    if (parent.activity.mListPicture.size > 9) {
                                        parent.activity.mListPicture.removeAt(parent.activity.mListPicture.size - 1)
                                    }

                                    // The grid refresh and the progress dismissal are posted to
                                    // the main thread.
                                    parent.activity.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            ((parent.activity.findViewById<View>(R.id.gvaddpicture) as MyGridView).adapter as BaseAdapter).notifyDataSetChanged()
                                            parent.activity.dismissLoadingProgress()
                                        }
                                    })
                                }

                                override fun onCancel() {
                                    parent.activity.dismissLoadingProgress()
                                }
                            })
                        dialog.dismiss()
                    }


                })
                dialog.btn_cancel_Listener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                    }
                })
            } else {
                // For a real picture, the browser receives every non-tile entry as JSON with URL
                // and description. It opens at the tapped position, which matches because the tile
                // is always last.
                val count = parent.activity.mListPicture.size
                var picUrls = ""
                for (i in 0 until count) {
                    if (parent.activity.ADDPICTURETAG != parent.activity.mListPicture[i].picAddress) {
                        picUrls = picUrls + ("," + parent.activity.mListPicture[i].picAddress)
                    }
                }
                val dataList = parent.activity.mListPicture
                    .filter { it.picAddress != parent.activity.ADDPICTURETAG }
                    .map {
                        FindListPicDataClass().apply {
                            picUrl = it.picAddress ?: ""
                            descs = it.describe ?: ""
                        }
                    }
                Router
                    .with(ActivityUtils.getTopActivity())
                    .host("base")
                    .path("basepicture_browsing_activity")
                    .putString("picture_browsing_image_json", dataList.toJsonStr())
                    .putInt("picture_browsing_show_position", position)
                    .forward()
            }
        }
    }

    /**
     * 把图片转换为字符串
     *
     * @param filePath 图片路径
     * @return 图片的 Base64 字符串
     */
    fun bitmapToString(filePath: String?): String? {
        // The add tile has no file and maps to an empty string.
        if (ADDPICTURETAG == filePath) {
            return ""
        }
        // The picture is downsampled by getSmallBitmap, compressed as JPEG at quality 80, and
        // encoded with Base64.DEFAULT, which inserts line breaks into the output.
        val bm = getSmallBitmap(filePath)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val bytes = baos.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * 计算图片的缩放值
     *
     * @param options 解码图片的选项
     * @param reqWidth 压缩后宽
     * @param reqHeight 压缩后高
     * @return 缩放值
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Sampling starts only when either side exceeds the request. For a 3000 x 4000 image
        // against 720 x 1280, heightRatio is round(3.125) = 3 and widthRatio is round(4.17) = 4,
        // so 3 is returned.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = (width.toFloat() / reqWidth).roundToInt()

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        return inSampleSize
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only reads the size into options;
     * the second decodes pixels with a sample size computed against 720 by 1280.
     */
    fun getSmallBitmap(imagePath: String?): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1280)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeFile(imagePath, options)
    }

    /**
     * 显示自定义弹框
     */
    private fun initConfirmSubmit() {
        // Confirmation dialog shown when the server asks for review. OK saves the post, and Cancel
        // re-enables the publish button; both close the dialog and the progress.
        showConfirmDialog(
            this,
            "提醒",
            R.layout.layout_publish_friend_circle_confirm_submit,
            OnViewClickListener { _, view, tDialog ->
                when (view.id) {
                    // saveTiezi closes the page itself once the post succeeds.
                    R.id.tvNewsNoteOk -> {
                        saveTiezi()
                        dismissLoadingProgress()
                        tDialog.dismiss()
                    }
                    R.id.tvNewsNoteCancel -> {
                        findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(
                            R.id.more_rl
                        ).let {

                            it.isClickable = true
                        }
                        dismissLoadingProgress()
                        tDialog.dismiss()
                    }
                }
            }
        )
    }

    /**
     * Asks the server for the post review type. Type "1" shows the confirmation dialog first; any
     * other type, a non-200 code or a failure goes straight to saveTiezi.
     */
    private fun obtainPermission() {
        val request = LinkedHashMap<String, Any>()
        RetrofitUtil.post(
            RetrofitUtil.createRequest(
                FriendCircleRequest::class.java
            ).getPostReviewType(), object :
                HttpCallBack<CustomResponse<PostReviewDataClass?>>() {
                override fun onFailed(failedMsg: String) {
                    saveTiezi()
                }

                override fun onSuccess(response: Response<CustomResponse<PostReviewDataClass?>>) {
                    if (response.code() == 200) {
                        response.body()?.let {
                            if (it.data?.postReviewType == "1") {
                                initConfirmSubmit()
                            } else {
                                saveTiezi()
                            }
                        }
                    } else {
                        saveTiezi()
                    }
                }
            }
        )
    }

    //选中视频后上传缩略图和视频
    fun afterSelectVideo() {
        // The first frame of the local video is shown as the preview before the upload starts.
        BaseTools.showPositionPic(findViewById<ImageView>(R.id.ivBgPic), videoNativePath, 0L)

        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(videoNativePath)
        // The default frame decides orientation: 1920 x 1080 gives 1 (landscape), while 1080 x
        // 1920 or a square frame gives 2.
        val img = mmr.frameAtTime
        if (img.width > img.height) {
            videoImgDirection = 1
        } else {
            videoImgDirection = 2
        }
        val baos = ByteArrayOutputStream()
        img.compress(Bitmap.CompressFormat.PNG, 80, baos)
        val buffer = baos.toByteArray()
        // The thumbnail is written to a local file and uploaded together with the video. The list
        // puts the thumbnail first, so URL 0 is the image and URL 1 is the video.
        val imgPath = img.bitmapToNativePath()
        val atList = ArrayList<String>()
        atList.add(imgPath)
        atList.add(videoNativePath)
        UploadFileUtils.batchUploadFilesToAliOss(filePaths = atList, uploadSuccessBlock = {
            if (it.size == 2) {
                videoImg = it[0]
                setVideoUiAfterUploadVideo(it[1])
            } else {
                ToastUtils.showLong("视频上传失败")
            }

        }, uploadFailedBlock = {
            ToastUtils.showLong("视频上传失败")
        })
    }

    /**
     * Stores the video URL, then on the main thread replaces the picture grid with the video
     * preview frame.
     */
    private fun setVideoUiAfterUploadVideo(v: String?) {
        videoUrl = v ?: ""
        runOnUiThread(object : Runnable {
            override fun run() {
                dismissLoadingProgress()
                findViewById<FrameLayout>(R.id.flShowVideo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivBgPic).visibility = View.VISIBLE
                findViewById<MyGridView>(R.id.gvaddpicture).visibility = View.GONE
            }
        })
    }



}
