/*
 * Shows a paged feed of friend-circle posts in a RecyclerView, with pull-to-refresh, load-more, a
 * fixed header and a topic item at the top of the list. Pull-to-refresh clears the three cursor
 * fields and calls getListData; load-more calls it with the cursor taken from the last post of the
 * previous page. Refresh and load-more both go through getListData, whose callback either replaces
 * the posts or appends them, then moves the cursor forward. Posts in the user's shield list are
 * dropped when a page arrives and again on resume. When Configs.SHIELD_SWITCH is set, "forbidden"
 * EventBus events remove a post by id.
 */
package com.teltavia.friendcirclecomponent.friendhome

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.baesfortop.utils.SafeScanUtils
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.EventBusEntity
import com.teltavia.basecomponet.base.NoDataRcProvider
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.routerinterceptor.LoginInterceptor
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTextRcItemProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicProvider
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

class FriendHomePageFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Starts the layout's auto refresh after the configured delay, which calls onRefresh through
     * the listener set in initView; view!! throws if there is no view yet.
     */
    override fun loadData() {
        view!!.findViewById<XHLSmartRefreshLayout?>(R.id.mainSwp)?.autoRefresh(Configs.getAutoRefreshDelay())
    }

    override fun getLayoutId(): Int = R.layout.friend_circle_home_page_fragment_layout
    //点击头像时是否进行路由跳转
    private val isNavigatorWhenClickHeadImg = true

    //显示顶部关注图标
    private var isShowSubscribeImg = FriendCircleConstans.IS_NEED_SUBSCRIBE_UI

    //本页面区块code
    private var categoryCode = ""

    //社区是否审核
    private var isPrivate = ""

    //上一页最后一条数据的id 与新数据最后一条相同时不追加数据
    var lastId = ""

    //上一页最后一条数据的 createTime
    var lastBusinessValue = ""

    //上一页最后一条数据的 replyCount
    var lastReplyCountValue = ""

    /**
     * Seeded with one item of type 20, the topic item. Refreshes remove only
     * MomentsParamsDataLisInfo posts, so this seed stays at the head, and the empty-state check in
     * onSuccess looks for it being the only item left.
     */
    private val dataList = mutableListOf<XHLMultiRcItemEntity>(XHLMultiRcItemEntity(20))

    /**
     * Built on first access. It sets the maximum comment count on provider 6 and copies
     * categoryCode into provider 20 at that moment, so a categoryCode that changes later does not
     * reach the topic provider.
     */
    val mAdapter: FriendCircleMutilAdapter<XHLMultiRcItemEntity> by lazy {
        val adapter = FriendCircleMutilAdapter(dataList)
        (adapter.getItemProvider(6) as FriendCircleTextRcItemProvider<MomentsParamsDataLisInfo>).maxCommentCount =
            FriendCircleConstans.MAX_COMMENT_COUNT_IN_LIST

        (adapter.getItemProvider(20) as FriendCircleTopicProvider<MomentsTopicDataClass.MomentsTopicDataListInfo>).categoryCode =
            categoryCode
        adapter
    }
    //支持外部使用者动态配置 item_topic  的布局（type ==20）
    var mTopicCustomLayoutRes:Int=-1



    /**
     * Reads the arguments before the view exists. The EventBus registration here and the
     * unregistration in onDestroy depend on the same flag, so the two stay paired while the flag
     * keeps its value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isShowSubscribeImg = getBoolean("isShowSubscribeImg", isShowSubscribeImg)
            categoryCode = getString("categoryCode") ?: ""
            // isPrivate keeps its default when the argument is missing, while a missing
            // categoryCode becomes an empty string.
            isPrivate = getString("isPrivate") ?: isPrivate
            // -1 means no custom topic layout; initRc applies the layout only when this differs
            // from -1.
            mTopicCustomLayoutRes=getInt("custom_item_topic_layout",mTopicCustomLayoutRes)
        }
        if (Configs.SHIELD_SWITCH) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Reloads the avatar when logged in, then strips shielded posts that are already listed.
     */
    override fun onResume() {
        super.onResume()
        //刷新头像
        if (UserUtils.isLogin()) {
            view?.apply {

                findViewById<ImageView>(R.id.userCenterImg)?.loadUrl(
                    UserUtils.getUserInfo().img_url,
                    R.drawable.personal_head_default
                )
            }
        }
        // getShieldNews must not return null here, or !! throws. For each shielded id the first
        // matching entry is removed. For example, shield ids A and B against [topic, A, C, B]
        // leave [topic, C].
        val tempList = UserUtils.getShieldNews()!!
        if (tempList.size > 0) {
            for (j in tempList.indices) {
                for (i in dataList.indices) {
                    if (tempList[j].id.equals(dataList[i].id)) {
                        dataList.removeAt(i)
                        break
                    }
                }
            }
            mAdapter.setNewData(dataList)
        }

    }


    override fun initView() {
        view?.apply {
            // Theme changes are applied only when the view's tag reads exactly "1".
            if (!tag?.toString().isNullOrBlank() && tag.toString() == "1") {
                //tag 为 "1" 时适配主题
                ThemeConfigsUtilsJava.getInstance().changeAllView(this)
            }

            // The adapter is bound here before the listeners are attached, so the refresh
            // callbacks always find an adapter with a RecyclerView.
            initRc()
            findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnRefreshListener(this@FriendHomePageFragment)
            findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnLoadMoreListener(this@FriendHomePageFragment)
            setOnClickListeners(R.id.myZoneImg, R.id.publishImg, R.id.userCenterImg)

        }
    }


    /**
     * Creates the linear layout and binds the lazy adapter, which configures the empty, topic and
     * text providers and adds the header.
     */
    private fun initRc() {
        val rc = view?.findViewById<RecyclerView?>(R.id.mainRc)
        rc?.apply {
            layoutManager = LinearLayoutManager(this@FriendHomePageFragment.context)
        }
        mAdapter.bindToRecyclerView(rc)

        //空布局
        (mAdapter.getItemProvider(46) as NoDataRcProvider).let { it ->
            it.setClick(this)
            // The empty-state provider gets this fragment as its click handler, so its clicks
            // arrive at onClick, which treats R.id.clickView the same as publishImg.
            it.setItemLayoutRes(R.layout.friend_circle_empty_view)
        }
        addSpecialHeaderView(mAdapter)


        val topicProvider =
            (mAdapter.getItemProvider(20) as FriendCircleTopicProvider<XHLMultiRcItemEntity>)
        // Uses a layout passed in through the "custom_item_topic_layout" argument in place of the
        // provider's own layout.
        if(mTopicCustomLayoutRes!=-1){//如果定制化使用者自定义了 item_topic 的布局 则需要更改加载的布局
            topicProvider.setItemLayoutRes(mTopicCustomLayoutRes)
        }
        (mAdapter.getItemProvider(6) as FriendCircleTextRcItemProvider<XHLMultiRcItemEntity>).gotoWithThisComponent =
            true

    }

    /**
     * 添加投稿头布局
     */
    private fun addSpecialHeaderView(adapter: FriendCircleMutilAdapter<XHLMultiRcItemEntity>) {
        // Inflated without a parent, which is why the lint warning is suppressed. The view is then
        // added as an adapter header above all list items.
        @SuppressLint("InflateParams") val view = LayoutInflater.from(mContext)
            .inflate(R.layout.dianjiang_friend_homepage_header, null)
        // Loads an animated image with a local drawable as fallback. A click asks ShellService for
        // the contribution page and does nothing if no service is registered.
        view.findViewById<ImageView?>(R.id.iv_totougao).apply {
            this?.loadUrl(
                "https://images.cdn.example/images/app_18/xwtg/tg.gif",
                R.drawable.icon_totougao
            )
            this?.setOnClickListener {
                ServiceManager.get(ShellService::class.java)?.jumpDianJiangContribution()
            }
        }
        adapter.addHeaderView(view)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Dispatches clicks from the three ids registered in initView and from the empty-state
        // view.
        when (v?.id) {
            // Opens the user's own space with their user id and categoryCode, through
            // LoginInterceptor, and hides the subscribe icon there.
            R.id.myZoneImg -> {
                //跳转我的空间
                Router.with(mContext).host("friendcircle").path("津友圈我的空间")
                    .putString("zoneparams", UserUtils.getUserInfo().userId)
                    .putString("categoryCode", categoryCode)
                    .interceptors(LoginInterceptor::class.java)
                    .putBoolean("isShowSubscribeImg", false).forward()
            }
            //发帖子
            R.id.clickView, R.id.publishImg -> {
                // Opens the publish screen; context!! throws if the fragment is detached.
                Router.with(context!!).host("friendcircle")
                    .path("friend_circle_publish_tiezi_activity")
                    .putString("categoryCode", categoryCode)
                    .forward()
            }
            R.id.userCenterImg -> {
                ServiceManager.get(ShellService::class.java)?.jumpToUserCenterPage()
            }
        }
    }


    /**
     * Sends the cursor fields, categoryCode and isPrivate. Empty cursor fields ask for the first
     * page. appId is filled only when SafeScanUtils.NEW_CERTIFICATION is nonzero.
     */
    private fun getListData() {
        showLoadingProgress()
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getRadioTvData(
                lastId = lastId,
                appId = if (SafeScanUtils.NEW_CERTIFICATION != 0) "250" else "",
                lastBusinessValue = lastBusinessValue,
                lastReplyCountValue = lastReplyCountValue,
                sortType = "a",
                categoryCode = categoryCode,
                isPrivate = isPrivate
            )?.request(object :
                HttpCallBack<CustomResponse<FriendCircleListResponseBean>>() {
                override fun onSuccess(response: Response<CustomResponse<FriendCircleListResponseBean>>?) {

                    // Called first on both success and failure, so the loading dialog and both
                    // refresh states always end.
                    responseDone()
                    // Enters only when data exists and the page is non-empty. A null response or
                    // body throws through the !! operators.
                    if (response!!.body()!!.data != null && response.body()!!.data.dataList?.isNotEmpty() == true) {
                        // Copies the fragment's head-click and subscribe-icon flags onto every
                        // received post.
                        response.body()!!.data.dataList?.forEach { it ->
                            it.isNavigatorWhenClickHeadImg=isNavigatorWhenClickHeadImg
                            it.isShowSubscribeImg=isShowSubscribeImg
                        }
                        // Applies the same shield filter as onResume, this time to the incoming
                        // page.
                        val tempList = UserUtils.getShieldNews()!!
                        if (tempList.size > 0) {
                            for (i in tempList.indices) {
                                for (j in response.body()!!.data.dataList!!.indices) {
                                    if (tempList[i].id.equals(response.body()!!.data.dataList!![j].id)) {
                                        response.body()!!.data.dataList!!.removeAt(j)
                                        break
                                    }
                                }
                            }
                        }
                        // A blank lastId marks the first page: the posts are replaced and the
                        // topic item is kept. Otherwise the page is appended unless its last id
                        // equals the cursor; for example, a cursor of "X" and a page ending in "X"
                        // means the page is skipped.
                        if (lastId.isNullOrBlank()) {
                            dataList.removeAll { it is MomentsParamsDataLisInfo }
                            dataList.addAll(response.body()!!.data.dataList!!)
                            mAdapter.setNewData(dataList)
                        } else {
                            if (lastId != response.body()!!.data.dataList!!.lastOrNull()?.id) {
                                //避免重复追加同一页数据
                                mAdapter.addData(response.body()!!.data.dataList!!)
                            }
                        }
                        // Moves the cursor to the last post of this page, using "" for a null id.
                        // If filtering emptied the page, the cursor stays unchanged.
                        response.body()!!.data.dataList?.lastOrNull()?.let {
                            lastId = it.id ?: ""
                            lastBusinessValue = it.createTime
                            lastReplyCountValue = it.replyCount
                        }


                    } else {
                        //只有在第一次下拉刷新的时候 才会显示 空布局
                        if (lastId.isNullOrBlank()) {
                            // Reached only on the first page: if just the topic item is left, the
                            // empty provider is shown. An empty load-more page changes nothing.
                            if (dataList.size == 1 && dataList[0].rcItemType == 20) {

                                mAdapter.showEmptyProvider()
                            } else {
                                mAdapter.setNewData(dataList)
                            }
                        }


                    }
                }

                // The cursor is left untouched, so the next load-more asks for the same page
                // again.
                override fun onFailed(failedMsg: String?) {
                    responseDone()
                }
            }, context)

    }

    /**
     * Ends both the load-more and the refresh state, because the caller may have been either.
     */
    private fun responseDone() {
        dismissLoadingProgress()
        view?.findViewById<XHLSmartRefreshLayout?>(R.id.mainSwp)?.finishLoadMoreRefresh()
        view?.findViewById<XHLSmartRefreshLayout?>(R.id.mainSwp)?.finishRefresh()
    }

    /**
     * Clears the cursor before requesting so that getListData treats the response as a first page,
     * then reloads the topic item's data.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lastId = ""
        lastReplyCountValue = ""
        lastBusinessValue = ""
        getListData()
        (mAdapter.getItemProvider(20) as FriendCircleTopicProvider<XHLMultiRcItemEntity>).getTopicData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData()
    }

    /**
     * Runs on the main thread because it changes adapter data. It removes the first listed post
     * whose id equals the event data, and does nothing if no post matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyData(eventBusEntity: EventBusEntity) {
        if (eventBusEntity.key == "forbidden") {
            var infoBean: MomentsParamsDataLisInfo? = null
            for (item in mAdapter.data) {
                if (item is MomentsParamsDataLisInfo) {
                    if (item.id == eventBusEntity.data) {
                        infoBean = item
                        break
                    }
                }
            }
            if (infoBean != null) {
                mAdapter.remove(mAdapter.data.indexOf(infoBean))
            }
        }

    }


    /**
     * Unregisters only when the flag is set, matching the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Configs.SHIELD_SWITCH) {
            EventBus.getDefault().unregister(this)
        }
    }
}
