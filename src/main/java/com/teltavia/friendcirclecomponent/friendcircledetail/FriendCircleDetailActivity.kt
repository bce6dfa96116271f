/*
 * Shows one post with its praises and comments. It starts from the copy passed in the intent and
 * replaces it with the copy fetched by id once autoRefresh runs. A refresh loads the post and then
 * its first comment page, in that order. Load-more asks comments.html for later pages, keyed on
 * lastReplyId. dataList is the adapter's own list and holds at most the one post, which
 * loadComments reads and changes in place before redrawing its row.
 */
package com.teltavia.friendcirclecomponent.friendcircledetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.bean.FriendCircleCommentsDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleBaseRcProvider
import retrofit2.Response

/**
 * 朋友圈帖子详情页面 (route friendcircle/friend_circle_tiezi_detail_activity): one post with all its
 * praises and comments (more comments page in from comments.html). Praise, comment, reply and
 * delete work as in the lists; deleting the post ends this screen with RESULT_OK, which tells
 * the list to drop it. Extras: tieZiId, and tieZiDetailInfo (the post as the list had it, shown
 * until the fresh copy arrives).
 */
class FriendCircleDetailActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Taken from tieZiId, or else from the passed post's id. When it stays blank, loadPost only
     * stops the spinners.
     */
    private var postId = ""
    /**
     * The comment cursor: empty asks for the first page, otherwise it holds the replyId of the
     * last comment received.
     */
    private var lastReplyId = ""
    private val dataList = mutableListOf<XHLMultiRcItemEntity>()

    private val adapter: FriendCircleMutilAdapter<XHLMultiRcItemEntity> by lazy {
        // Both post row types get the detail settings, because a post with a video address is
        // drawn as type 7 and others go by their rcItemType.
        FriendCircleMutilAdapter(dataList).also { adapter ->
            for (type in POST_ROW_TYPES) {
                (adapter.getItemProvider(type) as? FriendCircleBaseRcProvider<*>)?.let {
                    it.useInDetailActivity = true
                    it.clickItemNeedGotoDetail = false
                    it.maxCommentCount = -1
                    it.isShowAllZan = true
                    it.gotoWithThisComponent = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_detail_activity_layout)
        val passed = intent.getSerializableExtra("tieZiDetailInfo") as? MomentsParamsDataLisInfo
        postId = intent.getStringExtra("tieZiId") ?: passed?.id ?: ""
        if (passed != null) {
            // Lets the passed copy show praises and comments in the same way the fetched copy
            // will.
            passed.isShowCommentAndPraise = true
            dataList.add(passed)
        }
        val rc = findViewById<RecyclerView>(R.id.mainRc)!!
        rc.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rc)
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.apply {
            setOnRefreshListener(this@FriendCircleDetailActivity)
            setOnLoadMoreListener(this@FriendCircleDetailActivity)
            // Fires onRefresh, which runs loadPost, so the post is fetched as soon as the screen
            // opens.
            autoRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPost()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadComments(false)
    }

    /** The post afresh, then its first page of comments. */
    private fun loadPost() {
        if (postId.isBlank()) {
            finishIndicators()
            return
        }
        FriendCircleConstans.FCRequest.getFriendCircleNewsDetail(postId)
            .request(object : HttpCallBack<CustomResponse<MomentsParamsDataLisInfo>>() {
                override fun onSuccess(response: Response<CustomResponse<MomentsParamsDataLisInfo>>) {
                    val post = response.body()?.data
                    // With no post in the answer, the copy already shown stays and the spinners
                    // stop.
                    if (post == null) {
                        finishIndicators()
                        return
                    }
                    post.isShowCommentAndPraise = true
                    post.isNavigatorWhenClickHeadImg = true
                    (dataList.firstOrNull() as? MomentsParamsDataLisInfo)?.let { post.isShowSubscribeImg = it.isShowSubscribeImg }
                    dataList.clear()
                    dataList.add(post)
                    adapter.setNewData(dataList)
                    // Comments are asked for only after the fresh post is in dataList, because
                    // loadComments writes them into that object.
                    loadComments(true)
                }

                override fun onFailed(failedMsg: String?) {
                    finishIndicators()
                    com.blankj.utilcode.util.ToastUtils.showShort(failedMsg)
                }
            }, this)
    }

    /** A page of comments: the first replaces those the post came with, later ones are added. */
    private fun loadComments(firstPage: Boolean) {
        val post = dataList.firstOrNull() as? MomentsParamsDataLisInfo
        if (post == null) {
            finishIndicators()
            return
        }
        // A refresh resets the cursor so the first page comes back, not the page after the last
        // one seen.
        if (firstPage) {
            lastReplyId = ""
        }
        RetrofitUtil.createRequest(FriendCircleRequest::class.java).getComments(postId, lastReplyId)
            .request(object : HttpCallBack<CustomResponse<FriendCircleCommentsDataClass>>() {
                override fun onSuccess(response: Response<CustomResponse<FriendCircleCommentsDataClass>>) {
                    finishIndicators()
                    // A missing body, data or list counts as an empty page.
                    val page = response.body()?.data?.dataList.orEmpty().filterNotNull()
                    val comments = ArrayList<CommentsDatasInfo>()
                    // Merging example: a post shown with 3 comments whose first page brings 10
                    // ends with those 10. If the first page is empty, the 3 are kept. A later page
                    // of 10 on top of 20 gives 30.
                    if (!firstPage) {
                        comments.addAll(post.commentsDatas)
                    }
                    comments.addAll(page)
                    if (firstPage && page.isEmpty()) {
                        comments.addAll(post.commentsDatas)
                    }
                    post.commentsDatas = comments
                    // The cursor moves only when the page has comments, so an empty page leaves
                    // the next request unchanged.
                    page.lastOrNull()?.let { lastReplyId = it.replyId ?: "" }
                    // The post is the first data row, so its adapter position comes just after any
                    // header views.
                    adapter.notifyItemChanged(adapter.headerLayoutCount)
                    // An empty page marks the list as having no more comments to load.
                    findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.setNoMoreData(page.isEmpty())
                }

                // On failure the comments already shown stay, and only the spinners stop.
                override fun onFailed(failedMsg: String?) {
                    finishIndicators()
                }
            }, this)
    }

    /**
     * Ends both the refresh and load-more indicators, so it fits every path that stops, whichever
     * gesture started it.
     */
    private fun finishIndicators() {
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)!!.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    companion object {
        private val POST_ROW_TYPES = intArrayOf(6, 7)
    }
}
