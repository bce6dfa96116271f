/*
 * Shows a user's zone screen: a header with cover picture, avatar, name, IP location,
 * certification badge and follow button, above a tabbed pager holding a moments fragment and a
 * video fragment. onCreate decides from the intent whether the zone is the signed-in user's own
 * (type "2") or someone else's (type "3"), builds the pager, then requests profile and cover data,
 * and onResume refreshes certification and follow state. Network callbacks write followStatus and
 * isAuthentication, and the header is redrawn from those fields by setFollowStatus,
 * showAuthViewStatus and showAuthViewsIng. In their own zone the owner can replace the cover with
 * a picked photo uploaded as Base64 PNG.
 */
package com.teltavia.friendcirclecomponent.myzone

import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.SlidingTabLayout
import com.noober.background.view.BLTextView
import com.oven.easyphotos.EasyPhotos
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import com.teltavia.baesfortop.utils.SafeScanUtils
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.config.ConfigsKt
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.DialogView
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.dbclass.NewCertificationClass
import com.teltavia.basecomponet.dbclass.UserClass
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleFragment
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

class MyZoneActivity : BaseActivity() {

    /**
     * Pager pages in tab order, filled once by initVpTab; titleArr is trimmed to this list's size.
     */
    private val newsFragments = mutableListOf<Fragment>()
    private var mVPAdapter: FragmentViewPagerAdapter? = null
    /**
     * Only read in this class, by getUiCallBack and isCurrentuser; while it is null, isCurrentuser
     * treats a zone whose id matches the cached user as the user's own.
     */
    private var mMomentsParamsDataLisInfo: MomentsParamsDataLisInfo? = null
    private var checkmyself = false//区分是否是我自己的空间
    /**
     * Index of the page to open first, from the currentVpItemIndex extra with a default of 0,
     * applied at the end of initVpTab.
     */
    private var currentItemPosition: Int = 0
    /**
     * Written by the certification callbacks and read by the tvNoAuthentication click to choose
     * which certification page to open.
     */
    private var isAuthentication:Boolean = false
    private val titleArr: Array<String> = arrayOf("动态", "视频")
    /**
     * Id of the user whose zone is shown; almost every own-zone check compares it with
     * UserUtils.getUserInfo().userId.
     */
    private var userId: String? = ""
    /**
     * The default "1" is replaced in onCreate before initVpTab passes it to the video page as
     * videoSourceType.
     */
    private var type = "1" //2-个人 3-他人
    /**
     * popView and choosePicDialog hold the cover-picker popup; onClick matches clicks against
     * popView's children, so they refer to the most recently inflated popup.
     */
    private var popView: View? = null
    private var choosePicDialog: DialogView? = null
    /**
     * Snapshot of the container's constraints taken in initView, then edited and reapplied by
     * showAuthViewsIng; its edits accumulate across calls.
     */
    private val authSet = ConstraintSet()
    /**
     * setFollowStatus hides the button for any value other than "0" or "1", and onClick converts
     * the value with toInt.
     */
    private var followStatus:String = "0"//关注状态 0-未关注 1-已关注
    /**
     * Set only after the pager, views and first requests are set up in onCreate; onResume checks
     * it before querying follow state.
     */
    private var mViewInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_zone_activity_layout)
        // A missing or empty zoneparams extra means the own zone (type "2"), and userId is taken
        // from the cached user info. Otherwise the extra is the viewed user's id (type "3").
        if (ObjectUtils.isEmpty(intent.getStringExtra("zoneparams"))) {
            userId = UserUtils.getUserInfo().userId
            type = "2"
        } else {
            userId = intent.getStringExtra("zoneparams")
            type = "3"
        }
        // Read before initVpTab, which applies it as the pager's current item.
        currentItemPosition = intent.getIntExtra("currentVpItemIndex", 0)
        // userId and type must be settled above, because the pager pages, the profile request and
        // the cover request all take them as arguments.
        initVpTab()
        initView()
        getCoverData()
        mViewInitialized = true
    }

    override fun onResume() {
        super.onResume()
        // A nonzero SafeScanUtils.NEW_CERTIFICATION selects the newer certification endpoint; both
        // requests return at once unless the user is logged in and viewing their own zone.
        if (SafeScanUtils.NEW_CERTIFICATION != 0){
            getNewAuthStatus()
        }else{
            getAuthStatus()
        }

        //判断是否是自己 去显示关注或显示关注图标
        if (mViewInitialized) {
            // The follow state is fetched only for another user's zone and only when logged in;
            // otherwise the button keeps what initView and the profile response set.
            if (userId != UserUtils.getUserInfo().userId) {
                if (UserUtils.isLogin()) {
                    isMyFollowRequest()
                }
            }
        }
    }

    /**
     * 如果非自己空间，且登录了，则先获取自己是否有关注此人，用于控制关注按钮的显示
     */
    private fun isMyFollowRequest() {
        if (userId.isNullOrEmpty()){
            LogUtils.e("尝试请求关注状态时获取到的userId为空")
            return
        }
        // A true data value sets "1"; false, null data or a failed request sets "0", and both
        // paths redraw the button. If userService is null, nothing is requested.
        FriendCircleConstans.userService?.isMyFollow(userId,object : HttpCallBack<CustomResponse<Any>>() {
            override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                if (null != response!!.body()!!.data) {
                    if (response.body()?.data as Boolean) {
                        //已关注
                        followStatus = "1"
                    } else {
                        //未关注
                        followStatus = "0"
                    }
                } else {
                    followStatus = "0"
                }
                setFollowStatus()
            }

            override fun onFailed(failedMsg: String?) {
                followStatus = "0"
                setFollowStatus()
            }
        })
    }

    /**
     * 获取认证状态
     */
    private fun getAuthStatus() {
        if (!UserUtils.isLogin() || userId != UserUtils.getUserInfo().userId) return
        FriendCircleConstans.userService?.getAuthStatus(object :
            HttpCallBack<CustomResponse<Any>>() {
            override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                // The status passed on is the response's code field, not its data, and it is
                // mapped by setAuthStatueByCode.
                setAuthStatueByCode(response!!.body()!!.code)
            }

            override fun onFailed(failedMsg: String?) {
                isAuthentication = false
                showAuthViewStatus(isAuthentication)
            }
        })
    }

    private fun getNewAuthStatus() {
        if (!UserUtils.isLogin() || userId != UserUtils.getUserInfo().userId) return
        FriendCircleConstans.userService?.getNewAuthStatus(object : HttpCallBack<CustomResponse<NewCertificationClass>>(){
            override fun onSuccess(response: Response<CustomResponse<NewCertificationClass>>) {
                // c and p are each parsed and applied in that order, so when both are present p's
                // result is drawn last. Example: c="3" shows the certified badge, then p="0"
                // switches to the under-review layout.
                if (response.body()?.data != null && response.body()?.data?.c != null){
                    setNewAuthStatueByCode(Integer.parseInt(response.body()!!.data!!.c!!))
                }
                if (response.body()?.data != null && response.body()?.data?.p != null){
                    setNewAuthStatueByCode(Integer.parseInt(response.body()!!.data!!.p!!))
                }
                if (response.body()?.data?.c == null && response.body()?.data?.p == null){
                    //c和p都没有返回时按未认证处理
                    setNewAuthStatueByCode(1)
                }
            }

            override fun onFailed(failedMsg: String?) {
                isAuthentication = false
                showAuthViewStatus(isAuthentication)
            }
        })
    }

    /**
     * 设置认证状态
     */
    private fun setAuthStatueByCode(code: Int) {
        // Codes 0, 3 and 7 count as certified and 1 as not; any other code leaves both the flag
        // and the badges unchanged.
        when (code) {
            0 -> {
                isAuthentication = true
                showAuthViewStatus(isAuthentication)
            }
            1 -> {
                isAuthentication = false
                showAuthViewStatus(isAuthentication)
            }
            3,7 -> {
                isAuthentication = true
                showAuthViewStatus(isAuthentication)
            }
        }
    }

    private fun setNewAuthStatueByCode(code: Int) {
        // Unlike setAuthStatueByCode, 7 counts as not certified here, and 0 shows the under-review
        // layout without touching isAuthentication; other codes are ignored.
        when (code) {
            0 -> {
                showAuthViewsIng()
            }
            1,7 -> {
                isAuthentication = false
                showAuthViewStatus(isAuthentication)
            }
            3 -> {
                isAuthentication = true
                showAuthViewStatus(isAuthentication)
            }
        }
    }

    private fun getCoverData() {
        // The returned data is loaded as the cover with my_zone_bg as placeholder; null data keeps
        // the layout's image and a failure is ignored.
        RetrofitUtil.post(FriendCircleConstans.FCRequest.getZoneCoverImg(userId), object : HttpCallBack<CustomResponse<String>>() {
            override fun onSuccess(response: Response<CustomResponse<String>>?) {
                if (response!!.body()!!.data != null) {
                    Glide.with(this@MyZoneActivity).load(response.body()?.data).apply(RequestOptions.placeholderOf(R.drawable.my_zone_bg)).into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.ivZonePic))
                }
            }

            override fun onFailed(failedMsg: String?) {

            }
        })
    }

    private fun initView() {
        // followStatus is still "0" here, so the subscribe image shows until a response changes
        // it; getOtherUserZoneInfo hides it again in the user's own zone.
        setFollowStatus()
        setOnClickListeners(R.id.tvNoAuthentication, R.id.subscribeImg, R.id.ivZonePic)
        getOtherUserZoneInfo()
        // Cloning happens after setContentView so authSet starts from the inflated layout;
        // showAuthViewsIng can only run later, from a network callback, after this snapshot
        // exists.
        authSet.clone(findViewById<ConstraintLayout>(R.id.container))
    }

    private fun setFollowStatus(){
        // "0" shows the subscribe image, "1" the subscribed image, and any other value hides the
        // button.
        when(followStatus){
            "0" ->{
                findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg).visibility = View.VISIBLE
                Glide.with(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg)).load(R.drawable.subscribe).into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg))
            }
            "1" ->{
                findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg).visibility = View.VISIBLE
                Glide.with(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg)).load(R.drawable.subscribed).into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg))
            }
            else -> findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg).visibility = View.GONE
        }
    }

    /**
     * 获取他人用户信息
     */
    private fun getOtherUserZoneInfo() {
        FriendCircleConstans.userService?.getOtherUserZoneInfo(userId, object : HttpCallBack<CustomResponse<UserClass>>() {
            override fun onSuccess(response: Response<CustomResponse<UserClass>>?) {
                // Null data or a failed request leaves the header as the layout defines it; only a
                // log line is written on failure.
                if (response!!.body()!!.data != null) {
                    if (response.body()?.data != null) {
                        val userClass = response.body()?.data!!
                        findViewById<View>(R.id.myZoneHeader).findViewById<TextView>(R.id.tvUserName).text = userClass.nickName
                        // The title is built from the name view just filled, giving the nickname
                        // followed by "的空间"; the safe call skips it if the top bar has no such
                        // view.
                        findViewById<CommonTopBar>(R.id.topBar).findViewById<TextView>(R.id.tv_top_title)?.text =
                            "${findViewById<View>(R.id.myZoneHeader).findViewById<TextView>(R.id.tvUserName).text}的空间"
                        val userInfo = UserUtils.getUserInfo()
                        //如果当前数据中头像为空，且当前查看的为自己的个人空间，则直接使用缓存中最新的userInfo中的头像
                        if (userClass.avatar.isNullOrBlank() && UserUtils.getUserInfo().userId == userId) {
                            Glide.with(this@MyZoneActivity).load(userInfo.img_url).apply(RequestOptions.placeholderOf(R.drawable.personal_head_default)).into(findViewById<View>(R.id.myZoneHeader).findViewById<CircleImageView>(R.id.ivZoneHeadPicHaveV))
                        } else {
                            Glide.with(this@MyZoneActivity).load(userClass.avatar).apply(RequestOptions.placeholderOf(R.drawable.personal_head_default)).into(findViewById<View>(R.id.myZoneHeader).findViewById<CircleImageView>(R.id.ivZoneHeadPicHaveV))
                        }
                        // The profile's authStatus also runs through setAuthStatueByCode, so the
                        // badge set by onResume's request can be overwritten by whichever response
                        // arrives last.
                        setAuthStatueByCode(userClass.authStatus)
                        //IP所在地显示
                        with(ConfigsKt) {
                            // isShowIpView is an extension declared in ConfigsKt; the with block
                            // brings it into scope for the IP text view.
                            findViewById<View>(R.id.myZoneHeader).findViewById<BLTextView>(R.id.ipTv).isShowIpView(userClass.ipLocal)
                        }
                        //如果是自己，则隐藏关注按钮
                        if (UserUtils.getUserInfo().userId == userId){
                            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onFailed(failedMsg: String?) {
                LogUtils.e("获取用户信息失败")
            }
        })
    }

    private fun initVpTab() {
        // from is "u" in the user's own zone and "o" otherwise; the fragment hides its own publish
        // and zone entries.
        newsFragments.add(FriendCircleFragment.newInstance(userId,isSongsHomeTab = false, isShowMyZone = false,isShowPublish = false, from = if (userId == UserUtils.getUserInfo().userId) "u" else "o"))
        //初始化TAB
        val cardFragment = Router.with("卡片视频页面")
            .putInt("type", 1)
            .putInt("itemLayoutRes", R.layout.my_card_video_layout)
            .putString("videoSourceType", type)
            .putString("userId", userId)
            .putBoolean("isShowPublish", false)
            .putBoolean("isShowMyZone", false)
            .navigate()
        cardFragment?.let {
            newsFragments.add(it)
        }
        mVPAdapter = FragmentViewPagerAdapter(supportFragmentManager, newsFragments)
        findViewById<XHLViewPager>(R.id.mainVp).adapter = mVPAdapter
        // titleArr gives one title per page in adapter order: the moments fragment first, then the
        // video fragment (when the router gave one).
        findViewById<SlidingTabLayout>(R.id.mainTab).setViewPager(findViewById<XHLViewPager>(R.id.mainVp), titleArr.copyOf(newsFragments.size).requireNoNulls())
        findViewById<XHLViewPager>(R.id.mainVp).currentItem = currentItemPosition
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Branches compare the clicked view by equality, in order; the popup branches evaluate to
        // null when no popup was inflated, and a null branch cannot match the non-null view.
        when (v) {
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.ivZonePic) -> {
                showPicPop()
            }

            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg) -> {
                // Status "0" sends "1" (follow) and "1" sends "2" (unfollow), matching the codes
                // doFollowOrNot expects.
                doFollowOrNot(if (followStatus.toInt()==0) "1" else "2")
            }

            popView?.findViewById<View>(R.id.choosePicView) -> {
                choosePicDialog?.dismiss()
                gotoChoosePic()
            }

            popView?.findViewById<View>(R.id.cancelView) -> {
                choosePicDialog?.dismiss()
            }
            // Only the zone owner reacts. In the new certification flow only uncertified users are
            // sent to the chooser and a certified click does nothing; the old flow opens either
            // the edit page or the real-name page.
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.tvNoAuthentication) ->{
                if (userId != UserUtils.getUserInfo().userId){
                    return
                }
                if (SafeScanUtils.NEW_CERTIFICATION != 0){
                    if (!isAuthentication){
                        Router.with(this).host("user").path("user.choosecertificationactivity")
                                .forward()
                    }
                }else{
                    if (!isAuthentication){
                        Router.with(this).host("user").path("user.authenticatededitactivity")
                                .forward()
                    }else{
                        Router.with(this).host("user").path("user.showrealnameactivity")
                                .forward()
                    }

                }
            }
        }
    }

    /**
     * 关注或取关，参数：1 关注 2 取关
     */
    private fun doFollowOrNot(followType: String) {
        // Not logged in, or no target id, opens the login page instead of sending the request.
        if (!UserUtils.isLogin() || userId.isNullOrBlank()) {
            Router.with(this).host("user").path("user.loginactivity").forward()
        } else {
            FriendCircleConstans.userService?.doFollowOrNot(userId!!, followType,object : HttpCallBack<CustomResponse<Any>>() {
                override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                    // On success the image and followStatus are updated locally without asking the
                    // server again; a failure leaves both as they were.
                    if (followType == "1") {
                        //关注，变为已关注
                        Glide.with(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg)).load(R.drawable.subscribed).into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg))
                        followStatus = "1"
                    } else {
                        Glide.with(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg)).load(R.drawable.subscribe).into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.subscribeImg))
                        followStatus = "0"
                    }
                    //通知朋友圈刷新数据
                    EventBus.getDefault().post("refrshFriendCircleList")
                }

                override fun onFailed(failedMsg: String?) {

                }
            })
        }
    }

    private fun gotoChoosePic() {
        // The album is built with GlideEngine for loading and a FileProvider authority formed from
        // the package name, with the puzzle menu turned off.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("$packageName.fileProvider")
                .setPuzzleMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, isOriginal: Boolean) {
                        if (paths.size > 0 && paths.size > 0) {
                            val baosCircleMark = ByteArrayOutputStream()
                            // Only the first selected path is used; it is compressed as PNG, which
                            // is lossless, so the quality value of 80 has no effect, and the bytes
                            // become a Base64 string for the upload.
                            ImageUtils.getBitmap(paths[0]).compress(Bitmap.CompressFormat.PNG, 80, baosCircleMark)
                            uploadImgBatch(EncodeUtils.base64Encode2String(baosCircleMark.toByteArray()))
                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    private fun uploadImgBatch(base64String: String) {
        // The progress dialog is shown before the request and dismissed in both callbacks, so it
        // cannot stay open after a response.
        showLoadingProgress("上传中...")
        RetrofitUtil.post(FriendCircleConstans.FCRequest.uploadZoneCover(base64String), object : HttpCallBack<CustomResponse<String>>() {
            override fun onSuccess(response: Response<CustomResponse<String>>?) {
                dismissLoadingProgress()
                // The server's returned data is loaded as the new cover, with my_zone_bg shown
                // while it loads.
                Glide.with(this@MyZoneActivity).load(response!!.body()!!.data).apply(RequestOptions.placeholderOf(R.drawable.my_zone_bg)).into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.ivZonePic))
            }

            override fun onFailed(failedMsg: String?) {
                dismissLoadingProgress()
                ToastUtils.showLong("设置封面失败")
            }
        })
    }

    /**
     * On success it fills the header name and avatar, stores the returned id in the cached user
     * info, and sets checkmyself only when mMomentsParamsDataLisInfo's userId equals that id; a
     * failure clears checkmyself.
     */
    private val getUiCallBack = object : HttpCallBack<CustomResponse<UserClass>>() {
        override fun onSuccess(response: Response<CustomResponse<UserClass>>?) {
            val userClass = response!!.body()!!.data
            findViewById<View>(R.id.myZoneHeader).findViewById<TextView>(R.id.tvUserName).text = userClass.nickName
            Glide.with(this@MyZoneActivity).load(userClass.avatar).apply(RequestOptions.placeholderOf(R.drawable.personal_head_default)).into(findViewById<View>(R.id.myZoneHeader).findViewById<CircleImageView>(R.id.ivZoneHeadPicHaveV))
            checkmyself = if (!TextUtils.isEmpty(userClass.id.toString())) {
                val userInfo = UserUtils.getUserInfo()
                userInfo.userId = userClass.id.toString()
                UserUtils.saveUserInfo(userInfo)
                mMomentsParamsDataLisInfo != null && !TextUtils.isEmpty(mMomentsParamsDataLisInfo!!.userId) && mMomentsParamsDataLisInfo!!.userId.equals(userClass.id)
            } else {
                false
            }
        }

        override fun onFailed(failedMsg: String?) {
            checkmyself = false
        }
    }

    /**
     * Another user's zone clears checkmyself. In the user's own zone with a cached id it is set
     * when no moments params exist or their id matches (the matching case also calls getUi); a
     * mismatch clears it. Without a cached id, getUiCallBack decides.
     */
    private fun isCurrentuser() {
        if (userId == UserUtils.getUserInfo().userId) {
            val userInfo = UserUtils.getUserInfo()
            val userService = FriendCircleConstans.userService
            if (!TextUtils.isEmpty(userInfo.userId)) {
                if (mMomentsParamsDataLisInfo == null) {
                    checkmyself = true
                } else if (!TextUtils.isEmpty(userInfo.userId) && !TextUtils.isEmpty(mMomentsParamsDataLisInfo!!.userId) && mMomentsParamsDataLisInfo!!.userId.equals(userInfo.userId)) {
                    checkmyself = true
                    userService?.getUi(getUiCallBack)
                } else {
                    checkmyself = false
                }
            } else {
                userService?.getUi(getUiCallBack)
            }
        } else {
            checkmyself = false
        }
    }

    private fun showPicPop() {
        // Changing the cover is limited to the zone owner.
        if (userId != UserUtils.getUserInfo().userId){
            return
        }
        // A fresh popup view is inflated on each call and its two buttons are routed to this
        // activity's onClick.
        popView = LayoutInflater.from(this).inflate(R.layout.my_zone_change_bg_pic_pop_layout, null)
        popView?.run {
            setOnClickListeners(findViewById<View>(R.id.choosePicView), findViewById<View>(R.id.cancelView))
            // The dialog wraps the inflated view, and the click branches in onClick dismiss it.
            choosePicDialog = DialogView(this@MyZoneActivity, this)
            choosePicDialog?.show()
        }
    }

    private fun showAuthViewsIng(){
        // Delayed transition animates the constraint changes applied at the end of this method.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.container))
        // The certified badge view is reused with an under-review icon, and its click opens the
        // review page.
        authSet.setVisibility(R.id.tvIsAuthentication,View.VISIBLE)
        findViewById<ImageView>(R.id.tvIsAuthentication).setImageResource(R.drawable.icon_zone_under_review)
        findViewById<ImageView>(R.id.tvIsAuthentication).setOnClickListener{
            //进入审核中页面
            Router.with(this).host("user").path("user.underreviewactivity").forward()
        }
        // The no-certification badge is hidden, the badge is chained below nameTv from the
        // container start to subscribeImg, and subscribeImg starts 20dp after the badge.
        authSet.setVisibility(R.id.tvNoAuthentication,View.GONE)
        authSet.clear(R.id.subscribeImg,ConstraintSet.START)
        authSet.connect(R.id.subscribeImg,ConstraintSet.START,R.id.tvIsAuthentication,ConstraintSet.END)
        authSet.setMargin(R.id.subscribeImg,ConstraintSet.START,SizeUtils.dp2px(20f))
        authSet.connect(R.id.tvIsAuthentication,ConstraintSet.START,R.id.container,ConstraintSet.START)
        authSet.connect(R.id.tvIsAuthentication,ConstraintSet.TOP,R.id.nameTv,ConstraintSet.BOTTOM)
        authSet.connect(R.id.tvIsAuthentication,ConstraintSet.END,R.id.subscribeImg,ConstraintSet.START)
        // Applying edits the live layout; showAuthViewStatus later changes only view visibility
        // and leaves these constraints in place.
        authSet.applyTo(findViewById<ConstraintLayout>(R.id.container))
    }

    private fun showAuthViewStatus(isAuthed:Boolean){
        // Exactly one of the two badges is visible after each call: certified shows
        // tvIsAuthentication, otherwise tvNoAuthentication.
        if (isAuthed){
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.tvIsAuthentication).visibility = View.VISIBLE
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.tvNoAuthentication).visibility = View.GONE
        }else{
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.tvIsAuthentication).visibility = View.GONE
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.tvNoAuthentication).visibility = View.VISIBLE
        }
    }

}
