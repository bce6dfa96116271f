/*
 * Shows one user's zone: a header with cover image, avatar, nickname, authentication badge and IP
 * label, above a tab pager with one FriendCircleFragment per tab title. onCreate reads the intent
 * extras, builds the tabs, wires the header clicks, requests the profile and then loads the cover
 * image. Each onResume refreshes the authentication badge on your own zone, or the follow state on
 * another user's zone when someone is logged in. On your own zone, tapping the cover toggles the
 * change-background controls. Changing the background asks for storage permission and opens the
 * photo album. uploadImgBatch sends a Base64 cover and keeps its call so onDestroy can cancel it.
 */
package com.teltavia.friendcirclecomponent.myzone

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.noober.background.view.BLTextView
import com.oven.easyphotos.EasyPhotos
import com.teltavia.baesfortop.utils.SafeScanUtils
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.config.isShowIpView
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.dbclass.UserClass
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.permission.PermissionCallBack
import com.teltavia.basecomponet.permission.PermissionUtils
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleFragment
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router
import retrofit2.Call
import retrofit2.Response

class MyZoneOldVersion : BaseActivity() {

    private var userId = ""
    private var currentItemPosition = 0         //跳转更多进来的参数
    /**
     * Holds "1" when the viewer follows this user and "0" otherwise; only isMyFollowRequest writes
     * it.
     */
    private var followStatus = "0" //是否已关注
    private var type = "1"
    private var mVPAdapter: FragmentViewPagerAdapter? = null
    private var mMomentsParamsDataLisInfo: MomentsParamsDataLisInfo? = null
    private val newsFragments = mutableListOf<Fragment>()
    /**
     * Resolved on first use. Its order decides tab order, and each title's index also picks the
     * item layout for that tab in initVpTab.
     */
    private val titleList by lazy { resources.getStringArray(R.array.my_zone_old_tab_titles).toMutableList() }
    private var isAuthentication = false    //是否认证,默认未认证
    private var checkmyself = false
    private var categoryCode = ""
    private var parentCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_zone_old_version_activity_layout)
        userId = intent.getStringExtra("zoneparams")
        currentItemPosition =
            intent.getIntExtra("currentVpItemIndex", 0)
        categoryCode =
            intent.getStringExtra("categoryCode") ?: ""
        parentCode =
            intent.getStringExtra("parentCode") ?: ""
        // This must run after userId is read, because every tab fragment is built with userId and
        // with the own-zone or other-zone mode taken from it.
        initVpTab()
        initView()
        if (userId == UserUtils.getUserInfo().userId) {
            // On your own zone, a simulated cover tap runs the onClick toggle once, so the
            // change-background button and the top bar's right view switch visibility when the
            // screen opens.
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic)!!.callOnClick()
        }
        getCoverData()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the authentication screens shows the new
        // badge state.
        getAuthStatus()
        //onresume才刷新是否关注
        if (userId != UserUtils.getUserInfo().userId) {
            if (UserUtils.isLogin()) {
                isMyFollowRequest()
            }
        }
    }

    /**
     * The response data is cast to Boolean. A true value sets followStatus to "1"; null, false or
     * a failed request sets it to "0".
     */
    private fun isMyFollowRequest() {
        val userService = FriendCircleConstans.getUserService()
        userService?.isMyFollow(userId, object : HttpCallBack<CustomResponse<Any?>>() {
            override fun onSuccess(response: Response<CustomResponse<Any?>>) {
                if (response.body()!!.data != null && response.body()!!.data!! as Boolean) {
                    followStatus = "1"
                } else {
                    followStatus = "0"
                }
            }

            override fun onFailed(failedMsg: String) {
                // @TODO("用户关注状态还是取消")
                followStatus = "0"
            }

        })

    }


    private fun getAuthStatus() {
        // The status is requested only when the viewer is logged in and viewing their own zone.
        if (UserUtils.isLogin() && userId == UserUtils.getUserInfo().userId) {
            val userService = FriendCircleConstans.getUserService()
            userService?.getAuthStatus(object : HttpCallBack<CustomResponse<Any?>>() {
                override fun onSuccess(response: Response<CustomResponse<Any?>>) {
                    setAuthStatueByCode(response.body()!!.code)
                }

                override fun onFailed(failedMsg: String) {
                    // A failed request shows the not-authenticated badge rather than keeping the
                    // previous state.
                    isAuthentication = false //未认证
                    showAuthViewStatus(isAuthentication)
                }
            })
        }

    }

    /**
     * Codes 0, 3 and 7 count as authenticated and code 1 as not authenticated. Any other code
     * leaves both the flag and the badge views unchanged. This is also fed the authStatus from the
     * profile response, so the badge ends up showing whichever of the two responses arrives last.
     */
    private fun setAuthStatueByCode(code: Int) {
        when (code) {
            0, 3, 7 -> {
                //已认证
                isAuthentication = true
                showAuthViewStatus(isAuthentication)
            }
            1 -> {
                isAuthentication = false //未认证
                showAuthViewStatus(isAuthentication)
            }
            else -> {
            }
        }

    }

    /**
     * 设置认证界面
     */
    private fun showAuthViewStatus(authentication: Boolean) {
        val tvIsAuthentication = findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.tvIsAuthentication)
        tvIsAuthentication.visibility = if (authentication) View.VISIBLE else View.GONE
        val tvNoAuthentication = findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.tvNoAuthentication)
        // The two badge views are always set opposite to each other, so exactly one of them is
        // visible.
        tvNoAuthentication.visibility = if (authentication) View.GONE else View.VISIBLE
    }

    /**
     * 获取空间背景
     */
    private fun getCoverData() {
        // The cover request is keyed by userId. When the data is null, or the request fails, the
        // cover keeps its current image.
        val call = FriendCircleConstans.getFCRequest().getZoneCoverImg(userId)
        RetrofitUtil.post(call, object : HttpCallBack<CustomResponse<String?>>() {
            override fun onSuccess(response: Response<CustomResponse<String?>>) {
                if (response.body()!!.data != null) {
                    Glide.with(this@MyZoneOldVersion)
                        .load(response.body()?.data)
                        .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                        .into(findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic))
                }
            }

            override fun onFailed(failedMsg: String) {

            }
        })

    }

    /**
     * 初始化view
     */
    private fun initView() {
        // These three header views and the more_rl id get this activity's click handling, which
        // runs in onClick.
        setOnClickListeners(
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.tvNoAuthentication),
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic),
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<LinearLayout>(R.id.changeBgLl),
            R.id.more_rl
        )
        getOtherUserZoneInfo()
    }

    private fun getOtherUserZoneInfo() {
        val userService = FriendCircleConstans.getUserService()
        userService?.getOtherUserZoneInfo(userId, object : HttpCallBack<CustomResponse<UserClass?>>() {
            override fun onSuccess(response: Response<CustomResponse<UserClass?>>) {
                // An empty profile exits early, so the name, avatar, badge and IP label keep their
                // layout defaults.
                if ((response.body()!!.data) == null) {
                    return
                }
                val userClass = response.body()?.data
                userClass?.let {
                    findViewById<TextView>(R.id.tvUserName)!!.text = userClass.nickName
                    val header = findViewById<CommonTopBar>(R.id.topBar)!!
                    val tvtitle = header.findViewById<TextView>(R.id.tv_top_title)
                    // The title is built from the nickname just written into tvUserName, so a user
                    // named "Amy" gets a title of "Amy的空间".
                    tvtitle?.text = findViewById<TextView>(R.id.tvUserName)!!.text.toString() + "的空间"
                    val userInfo = UserUtils.getUserInfo()
                    // A blank avatar falls back to the logged-in user's image on your own zone,
                    // and to the default head image on another user's zone.
                    if (userClass.avatar.isNullOrBlank()) {
                        Glide.with(this@MyZoneOldVersion)
                            .load(if (userId == userInfo.userId) userInfo.img_url else null)
                            .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default))
                            .into(findViewById<View>(R.id.myZoneHeader)!!.findViewById<CircleImageView>(R.id.ivZoneHeadPicHaveV))
                    } else {
                        Glide.with(this@MyZoneOldVersion)
                            .load(userClass.avatar)
                            .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default))
                            .into(findViewById<View>(R.id.myZoneHeader)!!.findViewById<CircleImageView>(R.id.ivZoneHeadPicHaveV))
                    }
                    // The authentication code from the profile uses the same mapping as
                    // getAuthStatus.
                    setAuthStatueByCode(userClass.authStatus)
                    // The header's IP label and the profile's ipLocal value are passed to
                    // isShowIpView, which decides what the label shows.
                    isShowIpView(findViewById<View>(R.id.myZoneHeader)!!.findViewById<BLTextView>(R.id.ipTv),userClass.ipLocal)
                    //我的空间 订阅按钮不显示
                    if (UserUtils.getUserInfo().userId == userId) {
                        // Your own zone hides the subscribe button. Another user's zone leaves it
                        // as the layout defines it.
                        findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.subscribeImg).visibility = View.GONE
                    }
                }
            }

            override fun onFailed(failedMsg: String) {

            }

        })
    }

    private fun initVpTab() {
        // The list is cleared first so that a repeat call does not append a second set of
        // fragments.
        newsFragments.clear()
        titleList.forEachIndexed { index, s ->
            val isOtherFrag = userId == UserUtils.getUserInfo().userId
            newsFragments.add(
                FriendCircleFragment.newInstance(
                    userId,
                    false,
                    false,
                    false,
                    if (isOtherFrag) "u" else "o",
                    null,
                    null,
                    FriendCircleBuilder.getInstance()!!.myZoneRcItemLayoutResArr[index],
                    if (SafeScanUtils.NEW_USER_ZONE_CENTER == 0) categoryCode else "",
                    true,
                    if (s == StringUtils.getString(R.string.need_add_is_private_str)) "1" else "0",
                    parentCode,
                    ""
                )
            )
        }
        mVPAdapter = FragmentViewPagerAdapter(supportFragmentManager, newsFragments)
        findViewById<XHLViewPager>(R.id.mainVp)!!.adapter = mVPAdapter
        findViewById<XHLTabLayout3>(R.id.mainTab)?.let {
            it.setTitles(titleList)
            it.setupWithViewPager(findViewById<XHLViewPager>(R.id.mainVp))
        }
    }


    /**
     * The header cases match the clicked view by comparing it with each view as it is looked up
     * again. more_rl is matched by id after the when, and it forwards to a cover tap.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<LinearLayout>(R.id.changeBgLl) -> {
                //修改背景
                PermissionUtils.getStoragePermission(object : PermissionCallBack {
                    override fun callBackSuccess() {
                        gotoChoosePic()
                    }

                    override fun callBackError() {

                    }
                })
            }
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.tvNoAuthentication) -> {
                //跳到认证
                if (userId == UserUtils.getUserInfo().userId) {
                    // This acts only on your own zone. Without authentication it opens the
                    // authentication edit screen; once authenticated it opens the real-name
                    // display screen instead.
                    if (!isAuthentication) {
                        Router.with(this)
                            .host("user")
                            .path("user.authenticatededitactivity")
                            .forward()
                    } else {
                        Router.with(this)
                            .host("user")
                            .path("user.showrealnameactivity")
                            .forward()
                    }

                }


            }
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivChangePicTransparent),
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic) -> {
                // Each tap on your own cover flips two views together. If changeBgLl and tv_right
                // are both GONE, one tap shows both and the next tap hides both. Taps on another
                // user's zone do nothing.
                if (userId == UserUtils.getUserInfo().userId) {
                    findViewById<View>(R.id.myZoneHeader)!!.findViewById<LinearLayout>(R.id.changeBgLl).visibility =
                        if (findViewById<View>(R.id.myZoneHeader)!!.findViewById<LinearLayout>(R.id.changeBgLl).visibility == View.GONE)
                            View.VISIBLE else View.GONE
                    val imageView = (findViewById<CommonTopBar>(R.id.topBar))!!.findViewById<View>(R.id.tv_right)
                    imageView?.visibility =
                        if (imageView.visibility == View.GONE)
                            View.VISIBLE else View.GONE
                }

            }


        }
        if (v.id == R.id.more_rl) {
            findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic).callOnClick()
        }

    }

    /**
     *  选择图片
     */
    private fun gotoChoosePic() {
        // The album opens with the camera option and without the puzzle menu. The authority string
        // is built from the package name and must match a FileProvider declared for the app. The
        // picked image is handed to GotoChoosePicCallback.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setFileProviderAuthority(packageName + ".fileProvider")
            .setPuzzleMenu(false)
            .start(GotoChoosePicCallback(this))
    }

    internal fun uploadImgBatch(base64String: String) {
        // The request is kept in the call field so that onDestroy can cancel it if the activity
        // closes before the upload finishes.
        call = FriendCircleConstans.getFCRequest().uploadZoneCover(base64String)
        RetrofitUtil.post(call!!, object : HttpCallBack<CustomResponse<String>>() {
            override fun onSuccess(response: Response<CustomResponse<String>>) {
                dismissLoadingProgress()
                // The cover shows the URL returned by the server, not the local file that was
                // picked.
                Glide.with(this@MyZoneOldVersion)
                    .load(response.body()!!.data)
                    .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                    .into(findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic))
                // The simulated tap toggles the change-background controls again, hiding them
                // after a successful upload.
                findViewById<View>(R.id.myZoneHeader)!!.findViewById<ImageView>(R.id.ivZonePic).callOnClick()
            }

            override fun onFailed(failedMsg: String) {
                dismissLoadingProgress()
                // On failure the progress dialog is dismissed and the current cover stays in
                // place.
                ToastUtils.showLong("设置封面失败")
            }
        })
    }

    /**
     * Only the most recent upload is kept here. A newer upload replaces the reference, so only
     * that one can be canceled in onDestroy.
     */
    var call: Call<CustomResponse<String>>? = null



    override fun onDestroy() {
        super.onDestroy()
        // The call is cancelled only if it has started and has not already been cancelled, which
        // skips a null call or one that was never executed.
        if (call != null && !call!!.isCanceled && call!!.isExecuted) {
            call!!.cancel()
        }
    }

}
