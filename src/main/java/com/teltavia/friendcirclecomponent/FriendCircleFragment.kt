/*
 * Shows friend-circle posts, picked by the filters in its arguments, in a RecyclerView under a
 * pull-to-refresh layout, one page at a time. onCreate copies the arguments into fields, the lazy
 * adapter reads those fields when initView binds it, and loadData's auto-refresh starts the first
 * request. Every request goes through requestPage, which pages on a cursor taken from the last
 * post of the page before and drops answers meant for an earlier first page. dataList is shared
 * with the adapter, and on a home tab its first entry is the topic block, which every reload
 * keeps.
 */
package com.teltavia.friendcirclecomponent

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.NoDataRcProvider
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.routerinterceptor.LoginInterceptor
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleBaseRcProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicProvider
import com.xiaojinzi.component.impl.Router
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

/**
 * A list of friend-circle posts (registered as "津友圈fragment"): a user's zone, a topic's posts,
 * search results or a section's posts, as the arguments say (see newInstance), with pull to
 * refresh and paging. Buttons to the user's own zone and to the publish screen show when the
 * arguments ask for them (the screens that hold a list have their own).
 * The list reloads when a zone follow changes ("refrshFriendCircleList" on EventBus).
 */
class FriendCircleFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Filled from the arguments in onCreate: a missing or null string becomes "", and a missing
     * boolean keeps the default shown here.
     */
    private var userId = ""
    private var isSongsHomeTab = false
    private var isShowMyZone = false
    private var isShowPublish = false
    private var from = ""
    private var listType = ""
    private var topicId = ""
    private var itemLayoutRes = 0
    private var categoryCode = ""
    private var isGotoWithThisComponent = false
    /**
     * newInstance never writes this key, so it keeps the constant unless the arguments are built
     * some other way.
     */
    private var isShowSubscribeImg = FriendCircleConstans.IS_NEED_SUBSCRIBE_UI
    private var isPrivate = ""
    private var parentCode = ""
    private var searchContent = ""

    /**
     * Paging cursor: id, createTime and replyCount of the last post received. An empty lastId
     * makes requestPage treat the request as a first page.
     */
    private var lastId = ""
    private var lastBusinessValue = ""
    private var lastReplyCountValue = ""

    /** Counts first-page requests: answers to an earlier list (e.g. before a new search) are dropped. */
    private var listSerial = 0

    /**
     * The same list object the adapter holds. Entries are removed and added here and then handed
     * back through setNewData.
     */
    private val dataList = mutableListOf<XHLMultiRcItemEntity>()

    /**
     * Built on first use, which is the bindToRecyclerView call in initView. By then onCreate has
     * filled the fields these providers copy, so this must not be read earlier.
     */
    private val mAdapter: FriendCircleMutilAdapter<XHLMultiRcItemEntity> by lazy {
        FriendCircleMutilAdapter(dataList).also { adapter ->
            for (type in POST_ROW_TYPES) {
                (adapter.getItemProvider(type) as? FriendCircleBaseRcProvider<*>)?.let {
                    it.gotoWithThisComponent = isGotoWithThisComponent
                    // Only the user's own zone ("u") offers delete on its rows.
                    it.isShowDelete = from == FROM_OWN_ZONE
                    it.fromSource = from
                    // 0 means no layout was given, so the providers keep their standard row.
                    if (itemLayoutRes != 0) {
                        it.setItemLayoutRes(itemLayoutRes)
                    }
                }
            }
            (adapter.getItemProvider(TOPIC_BLOCK_TYPE) as? FriendCircleTopicProvider<*>)?.categoryCode = categoryCode
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default, which lists posts with no filter.
        arguments?.run {
            userId = getString(KEY_USER_ID) ?: ""
            isSongsHomeTab = getBoolean(KEY_IS_SONGS_HOME_TAB, isSongsHomeTab)
            isShowMyZone = getBoolean(KEY_IS_SHOW_MY_ZONE, isShowMyZone)
            isShowPublish = getBoolean(KEY_IS_SHOW_PUBLISH, isShowPublish)
            from = getString(KEY_FROM) ?: ""
            listType = getString(KEY_LIST_TYPE) ?: ""
            topicId = getString(KEY_TOPIC_ID) ?: ""
            itemLayoutRes = getInt(KEY_ITEM_LAYOUT_RES, 0)
            categoryCode = getString(KEY_CATEGORY_CODE) ?: ""
            isGotoWithThisComponent = getBoolean(KEY_GOTO_WITH_THIS_COMPONENT, isGotoWithThisComponent)
            isShowSubscribeImg = getBoolean(KEY_IS_SHOW_SUBSCRIBE_IMG, isShowSubscribeImg)
            isPrivate = getString(KEY_IS_PRIVATE) ?: ""
            parentCode = getString(KEY_PARENT_CODE) ?: ""
            searchContent = getString(KEY_SEARCH_CONTENT) ?: ""
        }
        // Added before the adapter exists, so on home tabs the topic block is the first row.
        if (isSongsHomeTab) {
            dataList.add(XHLMultiRcItemEntity(TOPIC_BLOCK_TYPE))
        }
        // Paired with the unregister in onDestroy. onListChanged only receives events between the
        // two calls.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.friend_circle_fragment_layout

    override fun initView() {
        // The list and the refresh layout must be in the layout (!!). The two buttons below are
        // optional (?.).
        val rc = requireView().findViewById<RecyclerView>(R.id.mainRc)!!
        rc.layoutManager = LinearLayoutManager(mContext)
        mAdapter.bindToRecyclerView(rc)
        requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.apply {
            setOnRefreshListener(this@FriendCircleFragment)
            setOnLoadMoreListener(this@FriendCircleFragment)
        }
        requireView().findViewById<View>(R.id.listMyZoneImg)?.visibility = if (isShowMyZone) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.listPublishImg)?.visibility = if (isShowPublish) View.VISIBLE else View.GONE
        setOnClickListeners(R.id.listMyZoneImg, R.id.listPublishImg)
    }

    override fun loadData() {
        // The refresh layout calls onRefresh after the delay, and that sends the first page
        // request.
        requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.autoRefresh(Configs.getAutoRefreshDelay())
    }

    /** Shows the posts matching keyword, from the first page. */
    fun getFriendCircleList(keyword: String?) {
        // A null keyword becomes "". Resetting the cursor makes this a first page, so an answer
        // still on its way for the old search is dropped.
        searchContent = keyword?.trim().orEmpty()
        resetPaging()
        requestPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetPaging()
        requestPage()
        // Refreshes the topic block alongside the posts, but only when a topic block was added in
        // onCreate.
        if (isSongsHomeTab) {
            (mAdapter.getItemProvider(TOPIC_BLOCK_TYPE) as? FriendCircleTopicProvider<*>)?.getTopicData()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continues from the current cursor. If that cursor is empty, because no post came back
        // yet, requestPage treats this as a first page and replaces the list.
        requestPage()
    }

    private fun resetPaging() {
        lastId = ""
        lastBusinessValue = ""
        lastReplyCountValue = ""
    }

    private fun requestPage() {
        // Each first page raises listSerial. A later page keeps the current value, so a later page
        // that is still pending is also dropped once a new first page starts.
        val firstPage = lastId.isBlank()
        if (firstPage) {
            listSerial++
        }
        val serial = listSerial
        // userId is sent only for the two zone kinds ("u", "o"). Every other list sends "", so the
        // field does not filter.
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getMoments(
                userId = if (from == FROM_OWN_ZONE || from == FROM_OTHER_ZONE) userId else "",
                from = from,
                listType = listType,
                topicId = topicId,
                searchContent = searchContent,
                categoryCode = categoryCode,
                parentCode = parentCode,
                isPrivate = isPrivate,
                lastId = lastId,
                lastBusinessValue = lastBusinessValue,
                lastReplyCountValue = lastReplyCountValue
            ).request(object : HttpCallBack<CustomResponse<FriendCircleListResponseBean>>() {
                override fun onSuccess(response: Response<CustomResponse<FriendCircleListResponseBean>>) {
                    // A newer first page has started since this request, so its answer belongs to
                    // a list that is no longer shown.
                    if (serial != listSerial) {
                        return
                    }
                    finishIndicators()
                    // A missing body, data or dataList gives an empty page, and null entries are
                    // removed.
                    val page = response.body()?.data?.dataList.orEmpty().filter { it != null }
                    page.forEach {
                        it.isNavigatorWhenClickHeadImg = true
                        it.isShowSubscribeImg = isShowSubscribeImg
                        it.isShowCommentAndPraise = true
                    }
                    // Posts whose ids the user has shielded are not shown, but they still count
                    // for the cursor below.
                    val shielded = UserUtils.getShieldNews().map { it.id }.toSet()
                    val visible = page.filter { it.id !in shielded }
                    if (firstPage) {
                        // The first removal drops rows that are neither posts nor the topic block,
                        // such as an earlier empty row. The second drops the old posts, so only
                        // the topic block stays.
                        dataList.removeAll { it !is MomentsParamsDataLisInfo && it.rcItemType != TOPIC_BLOCK_TYPE }
                        dataList.removeAll { it is MomentsParamsDataLisInfo }
                        dataList.addAll(visible)
                        mAdapter.setNewData(dataList)
                        // The empty view shows when the first page has no visible post, even if it
                        // had only shielded ones.
                        if (visible.isEmpty()) {
                            mAdapter.showEmptyProvider()
                        }
                    } else if (visible.isNotEmpty()) {
                        mAdapter.addData(ArrayList<XHLMultiRcItemEntity>(visible))
                    }
                    // The cursor is taken from the unfiltered page. For example, in a page of 10
                    // whose 10th post is shielded, the next request still starts after that 10th
                    // post. A missing id leaves lastId "", so the next load-more becomes a first
                    // page.
                    page.lastOrNull()?.let {
                        lastId = it.id ?: ""
                        lastBusinessValue = it.createTime ?: ""
                        lastReplyCountValue = it.replyCount ?: ""
                    }
                    // Only an empty later page ends the paging. A first page, empty or not, sets
                    // no-more-data to false, so a refresh turns paging back on.
                    view?.findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)?.setNoMoreData(page.isEmpty() && !firstPage)
                }

                override fun onFailed(failedMsg: String?) {
                    if (serial != listSerial) {
                        return
                    }
                    finishIndicators()
                    // A failed first page shows the empty view only when no posts are listed, so
                    // posts from an earlier load stay on screen.
                    if (firstPage && dataList.none { it is MomentsParamsDataLisInfo }) {
                        mAdapter.showEmptyProvider()
                    }
                }
            }, context)
    }

    private fun finishIndicators() {
        // The view may already be gone when an answer arrives, and then there is nothing to stop.
        view?.findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Opens the signed-in user's own zone through LoginInterceptor, carrying this list's
            // section.
            R.id.listMyZoneImg -> Router.with(mContext).host(FriendCircleBuilder.HOST).path("津友圈我的空间")
                .putString("zoneparams", UserUtils.getUserInfo().userId)
                .putString("categoryCode", categoryCode)
                .interceptors(LoginInterceptor::class.java)
                .forward()
            R.id.listPublishImg -> Router.with(mContext).host(FriendCircleBuilder.HOST)
                .path("friend_circle_publish_tiezi_activity")
                .putString("categoryCode", categoryCode)
                .forward()
        }
    }

    /** A follow changed in a zone: the authors' follow state in the rows may be stale. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListChanged(event: String) {
        // EventBus delivers any String event here, so the text is compared. Without a view there
        // is no list to refill.
        if (event == EVENT_REFRESH_LIST && view != null) {
            resetPaging()
            requestPage()
        }
    }

    override fun onDestroy() {
        // Unregistered before super, matching the register in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /** The EventBus message that makes the lists reload. */
        const val EVENT_REFRESH_LIST = "refrshFriendCircleList"

        /** from: the signed-in user's own zone; "o" someone else's; "a" all posts (search). */
        const val FROM_OWN_ZONE = "u"
        const val FROM_OTHER_ZONE = "o"

        /**
         * 20 is the topic block row. Rows of kinds 6 and 7 get the post settings in mAdapter.
         */
        private const val TOPIC_BLOCK_TYPE = 20
        private val POST_ROW_TYPES = intArrayOf(6, 7)

        const val KEY_USER_ID = "userId"
        const val KEY_IS_SONGS_HOME_TAB = "isSongsHomeTab"
        const val KEY_IS_SHOW_MY_ZONE = "isShowMyZone"
        const val KEY_IS_SHOW_PUBLISH = "isShowPublish"
        const val KEY_FROM = "from"
        const val KEY_LIST_TYPE = "listType"
        const val KEY_TOPIC_ID = "topicId"
        const val KEY_ITEM_LAYOUT_RES = "itemLayoutRes"
        const val KEY_CATEGORY_CODE = "categoryCode"
        const val KEY_GOTO_WITH_THIS_COMPONENT = "isGotoWithThisComponent"
        const val KEY_IS_SHOW_SUBSCRIBE_IMG = "isShowSubscribeImg"
        const val KEY_IS_PRIVATE = "isPrivate"
        const val KEY_PARENT_CODE = "parentCode"
        const val KEY_SEARCH_CONTENT = "searchContent"

        /**
         * A post list.
         *
         * @param userId whose posts (with from "u" / "o")
         * @param isSongsHomeTab shown as a home tab: the topic block leads the list
         * @param isShowMyZone show the button to the user's own zone (off unless asked)
         * @param isShowPublish show the publish button (off unless asked)
         * @param from "u" own zone, "o" another user's zone, "a" all posts
         * @param listType for a topic: "t-n" newest, "t-h" hottest
         * @param topicId the topic whose posts are listed
         * @param itemLayoutRes a row layout in place of the standard post row (0: standard)
         * @param categoryCode the section
         * @param isGotoWithThisComponent a tapped post opens this component's detail screen
         *        (else the app shell's)
         * @param isPrivate "1" private posts, "0" square posts, empty both
         * @param parentCode the parent section
         * @param searchContent only posts matching this text
         */
        @JvmStatic
        fun newInstance(
            userId: String?,
            isSongsHomeTab: Boolean = false,
            isShowMyZone: Boolean = false,
            isShowPublish: Boolean = false,
            from: String = "",
            listType: String? = null,
            topicId: String? = null,
            itemLayoutRes: Int = 0,
            categoryCode: String? = null,
            isGotoWithThisComponent: Boolean = false,
            isPrivate: String? = null,
            parentCode: String? = null,
            searchContent: String? = null
        ): FriendCircleFragment {
            // Null strings are stored as null, and onCreate reads them back as "".
            val fragment = FriendCircleFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_USER_ID, userId)
                putBoolean(KEY_IS_SONGS_HOME_TAB, isSongsHomeTab)
                putBoolean(KEY_IS_SHOW_MY_ZONE, isShowMyZone)
                putBoolean(KEY_IS_SHOW_PUBLISH, isShowPublish)
                putString(KEY_FROM, from)
                putString(KEY_LIST_TYPE, listType)
                putString(KEY_TOPIC_ID, topicId)
                putInt(KEY_ITEM_LAYOUT_RES, itemLayoutRes)
                putString(KEY_CATEGORY_CODE, categoryCode)
                putBoolean(KEY_GOTO_WITH_THIS_COMPONENT, isGotoWithThisComponent)
                putString(KEY_IS_PRIVATE, isPrivate)
                putString(KEY_PARENT_CODE, parentCode)
                putString(KEY_SEARCH_CONTENT, searchContent)
            }
            return fragment
        }
    }
}
