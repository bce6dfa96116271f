/*
 * Paging is keyed by lastId. onRefresh clears it, and requestPage treats an empty lastId as the
 * first page, which replaces the list. Later pages append, and lastId becomes the id of the last
 * topic returned. Selecting a tab sets typeId from typeIds, which loadTypes rebuilds to match the
 * tab titles, and starts a refresh. onCreate gives the topic providers the select mode and section
 * before the first refresh starts.
 */
package com.teltavia.friendcirclecomponent.topiclist

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.BaseMultiProviderRcAdapter
import com.teltavia.basecomponet.base.NoDataRcProvider
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.TopicInfoTypesDataClass
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicListItemProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicListMultPicsProvider
import com.teltavia.friendcirclecomponent.rcprovider.TopicListRcItemBaseProvider
import retrofit2.Response

/**
 * 话题活动列表页面 (route friendcircle/friend_circle_topic_list_activity): the topics of a section
 * by category (tabs: 全部 and the categories of moments/topicInfoTypes.html), with pull to
 * refresh and paging; each topic shown in the row kind its listViewType asks for.
 * Extras: categoryCode; topicListType "2" = choose a topic for a post (a tap returns it as
 * "topic_list_select_result"); isShowPassedTopic false = leave out topics that have ended.
 */
class TopicListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private var categoryCode = ""
    /**
     * True when topicListType is "2". It is passed to the row providers and sent as useType.
     */
    private var selectMode = false
    /**
     * Ended topics are filtered out on the client, after each page arrives.
     */
    private var showPassedTopics = true
    private var typeId = ""
    /**
     * Category ids by tab position. Index 0 is "" for 全部, so tab i maps to typeIds[i].
     */
    private val typeIds = mutableListOf("")
    /**
     * The id of the last topic of the latest page. Empty means the next request is treated as the
     * first page.
     */
    private var lastId = ""

    private val dataList = mutableListOf<XHLMultiRcItemEntity>()
    /**
     * Created on first use in onCreate, and it shares dataList with the activity.
     */
    private val adapter by lazy { TopicListAdapter(dataList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_topic_list_activity_layout)
        categoryCode = intent.getStringExtra("categoryCode") ?: ""
        selectMode = intent.getStringExtra("topicListType") == SELECT_LIST_TYPE
        showPassedTopics = intent.getBooleanExtra("isShowPassedTopic", true)

        // Each topic provider is looked up by row type and given the settings. The safe cast skips
        // any type whose provider is not a TopicListRcItemBaseProvider, and the no-data row type
        // is not in ROW_TYPES.
        for (type in TopicListRcItemBaseProvider.ROW_TYPES) {
            (adapter.getItemProvider(type) as? TopicListRcItemBaseProvider<*>)?.let {
                it.isSelectMode = selectMode
                it.categoryCode = categoryCode
            }
        }
        val rc = findViewById<RecyclerView>(R.id.mainRc)!!
        rc.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rc)
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.apply {
            setOnRefreshListener(this@TopicListActivity)
            setOnLoadMoreListener(this@TopicListActivity)
        }
        val tabs = findViewById<XHLTabLayout3>(R.id.mainTab)!!
        // Only the 全部 tab exists until loadTypes answers.
        tabs.setTitles(listOf(ALL_TITLE))
        tabs.addTab(tabs.newTab())
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // getOrElse covers a position with no id yet; such a tab lists all categories.
                typeId = typeIds.getOrElse(tab.position) { "" }
                findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.autoRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        loadTypes()
        // Loads the first page for 全部 while the categories are still loading. The tab listener is
        // added after the first tab, so adding that tab starts no refresh.
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.autoRefresh()
    }

    /** The categories, as tabs after 全部. */
    private fun loadTypes() {
        RetrofitUtil.createRequest(FriendCircleRequest::class.java).getTopicTypes()
            .request(object : HttpCallBack<CustomResponse<TopicInfoTypesDataClass>>() {
                override fun onSuccess(response: Response<CustomResponse<TopicInfoTypesDataClass>>) {
                    val types = response.body()?.data?.getTypes() ?: return
                    val tabs = findViewById<XHLTabLayout3>(R.id.mainTab)!!
                    // typeIds is rebuilt from the keys of the same map whose values become the
                    // titles, with "" in front like 全部, so tab i and typeIds[i] match.
                    typeIds.clear()
                    typeIds.add("")
                    typeIds.addAll(types.keys)
                    val titles = mutableListOf(ALL_TITLE)
                    titles.addAll(types.values)
                    tabs.setTitles(titles)
                    // Only titles beyond the tabs already present are added. Passing false keeps
                    // them unselected, so no extra refresh runs. For example, with 1 tab and
                    // titles [全部, A, B], A and B are added.
                    for (title in titles.drop(tabs.tabCount)) {
                        tabs.addTab(tabs.newTab().setText(title), false)
                    }
                }

                override fun onFailed(failedMsg: String?) {
                    // The list stays on 全部, which needs no category.
                }
            }, this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing lastId marks the request as the first page.
        lastId = ""
        requestPage()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPage()
    }

    private fun requestPage() {
        // Taken before the request, because onSuccess must know which page this was.
        val firstPage = lastId.isEmpty()
        val params = HashMap<String, String>()
        params["configCommonTypeId"] = typeId
        params["name"] = ""
        // useType is "1" in select mode, else "0".
        params["useType"] = if (selectMode) "1" else "0"
        params["order"] = ""
        params["lastId"] = lastId
        params["lastBusinessValue"] = ""
        params["categoryCode"] = categoryCode
        RetrofitUtil.createRequest(FriendCircleRequest::class.java).getTopicData(params)
            .request(object : HttpCallBack<CustomResponse<MomentsTopicDataClass.DataInfo>>() {
                override fun onSuccess(response: Response<CustomResponse<MomentsTopicDataClass.DataInfo>>) {
                    finishIndicators()
                    // Null entries are dropped, and a missing body or list counts as an empty
                    // page.
                    val page = response.body()?.data?.dataList.orEmpty().filterNotNull()
                    // isExpire "1" marks an ended topic. Such topics are dropped only when
                    // isShowPassedTopic was false.
                    val shown = if (showPassedTopics) page else page.filter { it.isExpire != "1" }
                    if (firstPage) {
                        dataList.clear()
                        dataList.addAll(shown)
                        // An empty first page shows one no-data row instead of a blank list.
                        if (shown.isEmpty()) {
                            dataList.add(XHLMultiRcItemEntity(NoDataRcProvider.TYPE))
                        }
                        adapter.setNewData(dataList)
                    } else if (shown.isNotEmpty()) {
                        // A later page whose items were all filtered out adds nothing here, but
                        // lastId still moves forward below.
                        adapter.addData(shown)
                    }
                    // Uses the unfiltered page, so filtering cannot stall paging. A last topic
                    // with a null id sets lastId to empty, and the next load more is then treated
                    // as a first page.
                    page.lastOrNull()?.let { lastId = it.id ?: "" }
                    // Paging stops only when a later page comes back empty; an empty first page
                    // leaves load more on. For example, a third page with zero topics stops it.
                    findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.setNoMoreData(page.isEmpty() && !firstPage)
                }

                override fun onFailed(failedMsg: String?) {
                    // On failure only the indicators stop; the list and lastId stay as they were.
                    finishIndicators()
                }
            }, this)
    }

    /**
     * Both are finished because one request path serves both refresh and load more.
     */
    private fun finishIndicators() {
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    /** The topic rows, one provider per topic listViewType, and the "nothing yet" row. */
    class TopicListAdapter(data: MutableList<XHLMultiRcItemEntity>) :
        BaseMultiProviderRcAdapter<XHLMultiRcItemEntity>(data) {

        override fun registerItemProvider() {
            // One provider per row type. goodArticle reuses the big-picture layout under its own
            // type.
            mProviderDelegate.registerProvider(FriendCircleTopicListItemProvider.text<XHLMultiRcItemEntity>())
            mProviderDelegate.registerProvider(FriendCircleTopicListItemProvider.smallPic<XHLMultiRcItemEntity>())
            mProviderDelegate.registerProvider(FriendCircleTopicListItemProvider.bigPic<XHLMultiRcItemEntity>())
            mProviderDelegate.registerProvider(FriendCircleTopicListMultPicsProvider<XHLMultiRcItemEntity>())
            mProviderDelegate.registerProvider(FriendCircleTopicListItemProvider.goodArticle<XHLMultiRcItemEntity>())
            mProviderDelegate.registerProvider(NoDataRcProvider())
        }

        /**
         * rcItemType picks the provider registered for that type; the placeholder row carries
         * NoDataRcProvider.TYPE.
         */
        override fun getViewType(t: XHLMultiRcItemEntity): Int = t.rcItemType
    }

    companion object {
        private const val SELECT_LIST_TYPE = "2"
        private const val ALL_TITLE = "全部"
    }
}
