/*
 * Binds the friend-circle header row, which holds a two-column topic grid, the user's avatar, two
 * shortcut images, and search and publish entries, and then loads topics from the server. convert
 * does this setup only while dataList is empty, and a successful getTopicData fills dataList, so
 * later binds skip both the setup and the request. The loaded topics are cut to topicLimitCount,
 * and a trailing "more topics" entry is appended before the shared mAdapter receives them.
 * categoryCode is read when the lazy adapter is first built and again on each request, so it needs
 * to be set before the first bind.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleTopicRcAdapter
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import retrofit2.Response

class FriendCircleTopicProvider<T> : XHLBaseItemProvider<T>() {

    /**
     * Built on first access inside convert and takes categoryCode at that moment; later changes to
     * categoryCode do not reach the adapter.
     */
    val mAdapter: FriendCircleTopicRcAdapter by lazy {
        FriendCircleTopicRcAdapter().apply {
            setCategoryCodeforlist(categoryCode)
        }
    }
    /**
     * Stays empty until a response succeeds, and that emptiness is what triggers setup in convert;
     * after a failure it stays empty, so the next bind repeats the setup and the request.
     */
    var dataList = mutableListOf<MomentsTopicDataListInfo>()
    var categoryCode = ""
    private var topicLimitCount: Int = 3

    override fun convert(helper: BaseViewHolder?, data: T?) {
        super.convert(helper, data)
        if (dataList.isEmpty()) {
            helper?.getView<RecyclerView>(R.id.topicRc)?.apply {
                // An existing layout manager is kept, so a repeated setup does not replace it.
                if (null == layoutManager) {
                    layoutManager = GridLayoutManager(context, 2)
                }
                adapter = mAdapter
            }
            //设置了tag时话题数量上限改为5
            helper?.getView<ConstraintLayout>(R.id.constraintLayout)?.apply {
                if (tag != null) {
                    // This runs before getTopicData below, and the limit is only read when the
                    // response arrives, so a tagged layout trims to five topics instead of three.
                    topicLimitCount = 5
                }
            }
            helper?.getView<ImageView>(R.id.ivLeft)?.setOnClickListener {
                val shellService = ServiceManager.get(ShellService::class.java)
                shellService?.jumpScholarlyBN()
            }
            helper?.getView<ImageView>(R.id.ivRight)?.setOnClickListener {
                val shellService = ServiceManager.get(ShellService::class.java)
                shellService?.jumpNewEraCivilizationCenter()
            }
            helper?.getView<ImageView>(R.id.iv_head)?.apply {
                val options = RequestOptions()
                    //异常的时候显示的图片
                    .error(R.drawable.icon_friend_circle_home_top_default_head)
                    //加载成功之前占位图
                    .placeholder(R.drawable.icon_friend_circle_home_top_default_head)
                // The avatar comes from the stored user info, and the default head image covers
                // both loading and failure.
                Glide.with(context).setDefaultRequestOptions(options).load(UserUtils.getUserInfo().img_url)
                    .into(this)
                setOnClickListener {
                    // An empty token sends the user to the login screen with request code 1003
                    // instead of to their own space, which is keyed by their user id.
                    if (TextUtils.isEmpty(Configs.getToken())) {
                        Router.with(context)
                            .host("user")
                            .path("user.loginactivity")
                            .requestCode(1003)
                            .forward()
                    } else{
                        Router.with(context)
                            .host("friendcircle")
                            .path("\u6d25\u53cb\u5708\u6211\u7684\u7a7a\u95f4")
                            .putString("zoneparams", Configs.getUserId())
                            .forward()
                    }
                }
            }
            helper?.getView<ImageView>(R.id.iv_immutable_img)?.apply {
                setOnClickListener {
                    // Same login-or-own-space routing as the avatar click above.
                    if (TextUtils.isEmpty(Configs.getToken())) {
                        Router.with(context)
                            .host("user")
                            .path("user.loginactivity")
                            .requestCode(1003)
                            .forward()
                    } else{
                        Router.with(context)
                            .host("friendcircle")
                            .path("\u6d25\u53cb\u5708\u6211\u7684\u7a7a\u95f4")
                            .putString("zoneparams", Configs.getUserId())
                            .forward()
                    }
                }
            }
            helper?.getView<LinearLayout>(R.id.ll_search)?.apply {
                setOnClickListener {
                    Router.with(context!!)
                        .host("friendcircle")
                        .path("friend_circle_search_activity")
                        .forward()
                }
            }
            helper?.getView<LinearLayout>(R.id.llPublish)?.apply {
                setOnClickListener {
                    Router.with(context!!)
                        .host("friendcircle")
                        .path("friend_circle_publish_tiezi_activity")
                        .putString("categoryCode", categoryCode)
                        .forward()
                }
            }
            getTopicData()
        }
    }

    override fun layoutId(): Int = R.layout.friend_circle_topic_layout

    override fun getItemViewType(): Int = 20

    /**
     * Only categoryCode varies between calls; the other query parameters are fixed.
     */
    fun getTopicData() {
        val map = HashMap<String, String>()
        map["configCommonTypeId"] = ""
        map["name"] = ""
        map["useType"] = "0"
        map["order"] = "c"
        map["lastId"] = ""
        map["lastBusinessValue"] = ""
        map["categoryCode"] = categoryCode
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getTopicData(map)
            .request(object : HttpCallBack<CustomResponse<MomentsTopicDataClass.DataInfo>>() {
                // Failure is ignored, so dataList and the adapter keep their previous contents.
                override fun onFailed(failedMsg: String?) {

                }

                override fun onSuccess(response: Response<CustomResponse<MomentsTopicDataClass.DataInfo>>?) {
                    response!!.body()!!.data?.apply {
                        dataList?.apply {
                            this@FriendCircleTopicProvider.dataList = this
                            // Example: with 7 topics and a limit of 3, the first 3 are kept and
                            // the "more" entry makes 4 grid cells; with 2 topics both stay, giving
                            // 3 cells.
                            if (this@FriendCircleTopicProvider.dataList.size > topicLimitCount) {
                                this@FriendCircleTopicProvider.dataList = this@FriendCircleTopicProvider.dataList.subList(0, topicLimitCount)
                            }
                            // The extra entry uses a local drawable id as its icon and the "more
                            // topics" string as its name, and it always sits last.
                            this@FriendCircleTopicProvider.dataList.add(MomentsTopicDataListInfo().apply {
                                icon = R.drawable.share_image_more_nor
                                name = StringUtils.getString(R.string.friend_circle_more_topic_str)
                            })
                            // Replaces the adapter's contents with the trimmed list plus the extra
                            // entry.
                            mAdapter.setNewData(this@FriendCircleTopicProvider.dataList)
                        }
                    }
                }

            }, context)
    }
}
