/*
 * Binds one friend-circle post row in a RecyclerView and wires its actions. convert acts only when
 * the item is a MomentsParamsDataLisInfo: it fills the header, follow, delete, location, content,
 * comment sublist, praise, topic, video and official-reply views, and sets click listeners.
 * Navigation goes through Router routes or ShellService. Praise, cancel-praise, comment, follow
 * and delete go through HTTP calls. After a successful praise, cancel or comment, getMomentsDetail
 * refetches the post, swaps it into the adapter at the same data index and notifies the row,
 * shifted by the header count. The host sets the public flags before binding.
 * recordLastViewHolder, written on each post bind, is read back during a refresh.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.config.isShowIpView
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.DialogView
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.interfacer.CommonInterface
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.checkImageUrlResolvingPower
import com.teltavia.basecomponet.utils.getImplActivity
import com.teltavia.basecomponet.utils.getXHLPosition
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.setVisibleSafe
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleCommentRcAdapter
import com.teltavia.friendcirclecomponent.adapter.FriendCircleOfficalReplyRcAdapter
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo
import com.teltavia.friendcirclecomponent.customview.FindDianZanView
import com.teltavia.friendcirclecomponent.customview.FindTopNameAndContentView
import com.teltavia.friendcirclecomponent.utils.FindCommentUtils
import com.teltavia.videocomponet.customview.XHLVideoView
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.CallbackAdapter

import retrofit2.Response

/**
 * 朋友圈动态条目的基础 Provider
 */
abstract class FriendCircleBaseRcProvider<T> : XHLBaseItemProvider<T>() {

    /**
     * Picks the navigation path. When true, detail and topic pages open through this module's
     * Router routes. When false, jumpEvent and topic taps pass JSON to ShellService instead.
     */
    var gotoWithThisComponent = false//使用Navigator跳转进具体的页面

    /**
     * Passed inverted as the first argument of FindDianZanView.setDianData in setDianZanData.
     */
    var isShowAllZan = false

    // 当前页面 如果是详情页 使用的标识为True
    var useInDetailActivity: Boolean = false

    // 当前页面 是否允许删除 true 显示
    var isShowDelete: Boolean = true

    //当前页面 点击条目 需要跳入详情页面
    var clickItemNeedGotoDetail: Boolean = true

    //当前页面 允许回复评论条目
    var isAllowClickCommentItemToReply: Boolean = true

    //显示评论条数  比如 只需要显示1条 就传1
    var maxCommentCount: Int = FriendCircleConstans.MAX_COMMENT_COUNT_IN_LIST

    /**
     * Fixed to true, so the pinned banner in convert depends only on isSetTop being "1".
     */
    protected val isShowTop = true


    /**
     * Given to every FindDianZanView in setDianZanData. Tapping a praiser opens that user's space
     * route with the praiser's userId as "zoneparams". Only userId reaches the route; the nickname
     * and avatar copied into dataInfo are not passed on.
     */
    var zanOnClick: FindDianZanView.OnDianZanCallBack = object : FindDianZanView.OnDianZanCallBack {
        override fun dianZanCallBack(praisesAndCommentDatasInfo: PraisesAndCommentDatasInfo) {
            val dataInfo = MomentsParamsDataLisInfo()
            dataInfo.userId = praisesAndCommentDatasInfo.userId
            dataInfo.userNickname = praisesAndCommentDatasInfo.nickName
            dataInfo.userAvatar = praisesAndCommentDatasInfo.sourceUserImage
            Router.with(context).host("friendcircle").path("津友圈我的空间").putString("zoneparams", dataInfo.userId).forward()
        }
    }


    /**
     * 点击事件
     * @param position 当前点击事件 的位置
     * @param data 数据实体类
     */
    internal fun jumpEvent(position: Int, data: MomentsParamsDataLisInfo) {
        // Hosts that set clickItemNeedGotoDetail to false turn every jump into a no-op, including
        // the "more comments" link bound in convert.
        if (!clickItemNeedGotoDetail) {
            return
        }
        //判断当前条目的状态位 显示详情页
        if (adapter == null && position == -1) {//详情页传入的 位置信息 使用当前标识 if 判断
            // Detail-page case: there is no adapter and the position is -1, so the passed data is
            // what gets serialised. The list branch below needs a non-null adapter, so it cannot
            // also run on this call.
            val data1 = GsonUtils.toJson(data)
            // The route gets the post id plus the object as a serializable extra. The empty
            // CallbackAdapter means the returned result is ignored here.
            if (gotoWithThisComponent) {
                Router.with(context)
                    .host("friendcircle")
                    .path("friend_circle_tiezi_detail_activity")
                    .putString("tieZiId", data.id)
                    .putSerializable("tieZiDetailInfo", data)
                    .requestCodeRandom() //随机生成 requestCode，当回调的 code 是此 code 时，表示是开发者手动指定的请求码方式
                    .forwardForResultCodeMatch(object : CallbackAdapter() {}, -1) //跳转回调 必须匹配回调
            } else {
                // The safe call makes this a no-op when no ShellService is registered. The
                // position handed over is -1.
                ServiceManager.get(ShellService::class.java)?.gotoFriendCircleDetail(data1, position)
            }
        }

        //判断adapter 是否为null 并且当前条目数据不能为空
        val itemList = adapter?.data
        // The row is handled only when the adapter exists, the index is in range and the item is
        // non-null. Example: with 5 items, position 5 fails size > position and nothing happens.
        if (itemList != null && position >= 0 && itemList.size > position && itemList[position] != null) {
            //传递当前点击事件的 条目id
            val mId = if (itemList[position] is MomentsParamsDataLisInfo) {
                (itemList[position] as MomentsParamsDataLisInfo).fromSource = fromSource
                (itemList[position] as MomentsParamsDataLisInfo).id
            } else ""
            // Serialised after fromSource has been written onto the item, so the JSON carries it.
            // Items of another type give an empty mId and get no fromSource.
            val data1 = GsonUtils.toJson(itemList[position]!!)
            //使用当前组件跳入详情页面
            if (gotoWithThisComponent) {
                // Route to the detail page keyed by the item id. The full item is attached below
                // with a random request code, so the result callback matches only this launch.
                val navigatorTmp = Router.with(context).host("friendcircle")
                    .path("friend_circle_tiezi_detail_activity").putString("tieZiId", mId)
                navigatorTmp.putSerializable("tieZiDetailInfo", itemList[position] as MomentsParamsDataLisInfo).requestCodeRandom()
                    .forwardForResultCodeMatch(object : CallbackAdapter() {
                        // When the detail page returns a success result, this row goes to
                        // notifyItemRemovedAndData. The data index is shifted by the header count
                        // to get the adapter row; for example, index 3 with 1 header gives row 4.
                        override fun onSuccess(result: RouterResult) {
                            super.onSuccess(result)
                            //详情页返回成功结果时 移除当前条目
                            adapter!!.notifyItemRemovedAndData(position + (adapter?.headerLayoutCount ?: 0))
                        }
                    }, -1)
            } else {
                // Same hand-off as the detail-page case, but with the real list position and the
                // item's own JSON.
                ServiceManager.get(ShellService::class.java)?.gotoFriendCircleDetail(data1, position)
            }
        }
    }


    /**
     * Measured popup size, recomputed in showCommentMore each time it builds a popup and then used
     * for the show offsets.
     */
    private var mShowMorePopupWindowWidth: Int = 0
    private var mShowMorePopupWindowHeight: Int = 0
    /**
     * Overwritten with the holder being bound on every post bind, so it points at the most
     * recently bound row. getMomentsDetail reads its position to copy display flags and uses it as
     * the fallback target for rebinding.
     */
    internal var recordLastViewHolder: BaseViewHolder? = null
    /**
     * super.convert runs before the null check. The comment buffer is new on each bind, so
     * comments never carry over between rows.
     */
    override fun convert(helper: BaseViewHolder?, data: T?) {
        super.convert(helper, data)
        val mCommentsDatasInfo: MutableList<CommentsDatasInfo> = mutableListOf()

        // With a null holder or item, only super.convert has run and no views of the row are
        // touched.
        if (helper == null || data == null) {
            return
        }

        // Every later step needs the post type; for any other T, binding ends after super.convert.
        if (data is MomentsParamsDataLisInfo) { //动态
            //设置IP属地相关标签
            val ipTv = helper.getView<TextView>(R.id.ipTv)
            // The IP-location label's visibility and text are left to the isShowIpView extension,
            // which is given ipLocal.
            ipTv.isShowIpView(data.ipLocal)

            // Glide ties the avatar request to the item view's lifecycle and shows the default
            // head while it loads.
            Glide.with(helper.itemView)
                .load(data.userAvatar)
                .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default))
                .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_headPic))

            // isNavigatorWhenClickHeadImg is read when the tap happens. getMomentsDetail copies
            // this flag onto refetched data so the behaviour survives a refresh.
            helper.itemView.findViewById<CircleImageView>(R.id.iv_headPic).setOnClickListener {
                //点击头像 进入个人空间
                if (data.isNavigatorWhenClickHeadImg) {
                    Router.with(context).host("friendcircle").path("津友圈我的空间").putString("zoneparams", data.userId).forward()
                }
            }

            // An empty nickname leaves the TextView as it was.
            if (!data.userNickname.isNullOrEmpty()) {
                helper.itemView.findViewById<TextView>(R.id.tvuserName).text = data.userNickname;
            }

            // The pinned banner shows only when isSetTop is exactly "1"; null, empty or any other
            // value hides it.
            if (!data.isSetTop.isNullOrEmpty() && "1" == data.isSetTop && isShowTop) {//置顶
                helper.itemView.findViewById<LinearLayout>(R.id.lLSetTop).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<LinearLayout>(R.id.lLSetTop).visibility = View.GONE
            }
            // Sets the review badges from status; see setReviewStatus.
            setReviewStatus(helper, data) //审核状态

            // 身份标
            if (data.authTag?.isNotBlank() == true) {
                // Safe calls on getView let layouts without the identity-tag views skip this step.
                helper.getView<TextView>(R.id.authTagTv)?.text = data.authTag
                helper.getView<View>(R.id.authTagIv)?.visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.authTagTv)?.text = ""
                helper.getView<View>(R.id.authTagIv)?.visibility = View.GONE
            }

            // Layouts without ivFindFollow skip the whole follow block, including the timestamp
            // text set at its end.
            val ivFindFollow = helper.itemView.findViewById<ImageView>(R.id.ivFindFollow)
            if (ivFindFollow != null) {
                // With subscribe UI enabled, the icon reflects followStatus: 0 gives the follow
                // icon and anything else the followed icon.
                if (FriendCircleBuilder.instance?.isNeedSubscribeUi() == true) {
                    if (data.followStatus == 0) {
                        ivFindFollow.visibility = View.VISIBLE
                        Glide.with(helper.itemView).load(R.drawable.icon_find_follow).into(ivFindFollow)
                    } else {
                        ivFindFollow.visibility = View.VISIBLE
                        Glide.with(helper.itemView).load(R.drawable.icon_find_followed).into(ivFindFollow)
                    }

                    // This decides the final visibility, overriding the VISIBLE above. The button
                    // shows only when the item allows it and the author is not the logged-in user.
                    if (data.isShowSubscribeImg && UserUtils.getUserInfo().userId != data.userId) {
                        ivFindFollow.visibility = View.VISIBLE

                    } else {
                        ivFindFollow.visibility = View.GONE
                    }
                } else {
                    ivFindFollow.visibility = View.GONE
                }

                // The timestamp is written only inside the follow-view check, and only when it is
                // non-empty.
                if (!data.timestamp.isNullOrEmpty()) {
                    helper.itemView.findViewById<TextView>(R.id.tvTopicTime).text = data.timestamp;
                }
            }

            //判断是否展示删除按钮
            if (isShowDelete && !data.isMine.isNullOrEmpty() && "1" == data.isMine) {//自己操作的是删除
                // Own posts ("isMine" is "1") show the delete button when the host allows it. They
                // also hide the follow button, overriding the follow block because this runs after
                // it.
                helper.getView<View>(R.id.tvTopicDel)?.visibility = View.VISIBLE
                helper.getView<View>(R.id.ivFindFollow)?.visibility = View.GONE
            } else {
                helper.getView<View>(R.id.tvTopicDel)?.visibility = View.GONE
            }

            //展示地址
            if (!data.place.isNullOrEmpty()) {
                // The location row shows only for a non-empty place.
                helper.itemView.findViewById<TextView>(R.id.tvTopicLocation).text = data.place
                helper.itemView.findViewById<LinearLayout>(R.id.lLTopicLocation).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<LinearLayout>(R.id.lLTopicLocation).visibility = View.GONE
            }

            //展示内容
            if (!data.content.isNullOrEmpty()) {
                // Content is cleared and hidden when empty, so a recycled row does not keep old
                // text.
                helper.itemView.findViewById<TextView>(R.id.tvTopicContent).text = data.content
                helper.itemView.findViewById<TextView>(R.id.tvTopicContent).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvTopicContent).text = ""
                helper.itemView.findViewById<TextView>(R.id.tvTopicContent).visibility = View.GONE
            }

            // Comments are copied into the local buffer. The llShowFindComment visibility set here
            // is overwritten later by the count check further down.
            if (data.commentsDatas != null && data.commentsDatas.size > 0) {
                mCommentsDatasInfo.addAll(data.commentsDatas)
                helper.setVisibleSafe(R.id.llShowFindComment, View.VISIBLE)
            } else {
                helper.setVisibleSafe(R.id.llShowFindComment, View.GONE)
            }

            //控制点赞、评论 是否显示
            if (data.isShowCommentAndPraise) {
                // Per-item flag that shows or hides the praise-and-comment bar.
                helper.itemView.findViewById<LinearLayout>(R.id.llShowZanAndComment).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<LinearLayout>(R.id.llShowZanAndComment).visibility = View.GONE
            }

            //评论列表加载
            val mFriendCircleCommentRcAdapter = FriendCircleCommentRcAdapter(helper.getXHLPosition(this), commonInterface, data.id).apply {
                // A new comment adapter is built on every bind. It gets this row's position, the
                // commonInterface refresh callback and the post id, then takes the host's reply
                // and max-count settings.
                this.setAllowClickCommentItemToReply(this@FriendCircleBaseRcProvider.isAllowClickCommentItemToReply)
                this.setMaxCommentCount(this@FriendCircleBaseRcProvider.maxCommentCount) //显示评论条数
            }


            // The nested list is made non-focusable in touch mode. Its adapter and a fresh
            // LinearLayoutManager are replaced on each bind.
            helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).isFocusableInTouchMode = false
            helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).adapter = mFriendCircleCommentRcAdapter
            helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).layoutManager = LinearLayoutManager(context)
            //将列表放入适配器中
            var mtmpList = mCommentsDatasInfo.toMutableList()

            // -1 and 10 both pass the full list. Any other limit truncates with subList: with a
            // limit of 3, five comments give the first three and two comments give both. A limit
            // of 0 gives an empty list.
            when (maxCommentCount) {
                -1 -> {
                    //不限制条目
                    mFriendCircleCommentRcAdapter.setNewData(mtmpList)
                }
                10 -> {
                    //不限制条目
                    mFriendCircleCommentRcAdapter.setNewData(mtmpList)
                }
                else -> {
                    if (mtmpList.size < maxCommentCount) {
                        mFriendCircleCommentRcAdapter.setNewData(mtmpList)
                    } else {
                        // subList returns a view backed by the copied buffer, not by the post's
                        // own commentsDatas.
                        mtmpList = mtmpList.subList(0, maxCommentCount)
                        mFriendCircleCommentRcAdapter.setNewData(mtmpList)
                    }
                }
            }

            // The nested list is shown only when the adapter ended up with at least one comment.
            helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).adapter = mFriendCircleCommentRcAdapter
            if (mFriendCircleCommentRcAdapter.data.size > 0) {
                helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).visibility = View.GONE
            }
            //判断 当前评论条数是否大于需要显示的条数
            if (mtmpList.size >= maxCommentCount) {
                //显示10条数据
                while (mtmpList.size > 10) {//移除10条以外的数据
                    // Each pass removes index 10 until at most 10 remain; for example, 12 entries
                    // lose their 11th and 12th. With a limit of 3, five comments pass the check
                    // above (3 ≥ 3) and show the link, while two comments do not.
                    mtmpList.removeAt(10)
                }
                helper.setVisibleSafe(R.id.llShowFindComment, View.VISIBLE)
                // The "more comments" link opens the detail page through jumpEvent, using the row
                // position computed at bind time.
                helper.getView<View>(R.id.llgoToMoreFindComment)?.setOnClickListener {
                    //更多评论 进入详情页
                    jumpEvent(helper.getXHLPosition(this), data)
                }
            } else {
                helper.setVisibleSafe(R.id.llShowFindComment, View.GONE)
            }

            // Writes the reply count when the layout has that view.
            setCommentCountTv(helper, data) //评论数量

            //点赞条件
            if (!data.isPraise.isNullOrEmpty() && data.isPraise.equals("1")) {
                // Both branches record this holder, and only the icon differs: isPraise "1" gives
                // icon_iszanay, any other value gives icon_iszan.
                recordLastViewHolder = helper
                setDianZanData(helper.itemView.findViewById<ImageView>(R.id.ivFindZan), helper.itemView.findViewById<FindDianZanView>(R.id.fdzvDianZan), R.drawable.icon_iszanay, data)
            } else {
                recordLastViewHolder = helper
                setDianZanData(helper.itemView.findViewById<ImageView>(R.id.ivFindZan), helper.itemView.findViewById<FindDianZanView>(R.id.fdzvDianZan), R.drawable.icon_iszan, data)
            }

            // The topic row needs both names and ids to be non-empty.
            if (!data.momentsTopicNames.isNullOrEmpty() && !data.momentsTopicIds.isNullOrEmpty()) {
                helper.getView<View>(R.id.ll_topic_new)?.visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tvTopicNameNew)?.text = data.momentsTopicNames
            } else {
                helper.getView<View>(R.id.ll_topic_new)?.visibility = View.GONE
            }

            // The position is captured now, so praise clicks refresh whatever index this row had
            // at bind time.
            setPraiseStatusAndClick(helper, data, helper.getXHLPosition(this))//点赞

            //设置话题名称
            setTopicNameData(helper.itemView.findViewById(R.id.fdzvTopicContent), data)

            // The option button resolves its position when tapped; see setOptionImgClick.
            setOptionImgClick(helper, data) //更多

            // The comment button passes the bind-time position to the popup. The option button
            // instead looks up the position by identity.
            helper.itemView.findViewById<ImageView>(R.id.ivTopicComment).setOnClickListener {
                //弹出评论、点赞菜单
                showCommentMore(it, helper.getXHLPosition(this), data)
            }

            // followStatus is read at tap time: 0 sends "1", anything else sends "2".
            // doFollowOrUnFollow updates followStatus on success, so the next tap sends the
            // opposite request.
            helper.getView<View>(R.id.ivFindFollow)?.setOnClickListener {
                val followOrNot = if (data.followStatus == 0) "1" else "2"
                doFollowOrUnFollow(followOrNot, data.userId, helper.getView<ImageView>(R.id.ivFindFollow), helper.getXHLPosition(this))
            }

            //视频加载
            if (helper.getView<View>(R.id.videoPlayer) != null) {
                // Layouts with an inline player set it up with the URL and title and hide the
                // cover layout. Other layouts fall through to the cover-image path below.
                if (helper.getView<View>(R.id.videoPlayer) is XHLVideoView) {
                    (helper.getView<View>(R.id.videoPlayer) as XHLVideoView).setUp(data.videoUrl, false, data.title)
                }
                helper.getView<View>(R.id.videoPlayer)!!.visibility = View.VISIBLE
                helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.GONE
            } else {
                // Without a video URL, the cover layout stays hidden.
                if (ObjectUtils.isEmpty(data.videoUrl)) {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.GONE
                } else {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.VISIBLE
                    // videoImgDirection 1 loads into the horizontal image view; any other value
                    // loads into the vertical one. Both use the same size-adjusted URL and the
                    // same fallback image.
                    if (data.videoImgDirection == 1) {
                        Glide.with(context)
                            .load(data.videoImg.checkImageUrlResolvingPower(data.detailSuffix))
                            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3)) //占位图
                            .apply(RequestOptions().error(R.drawable.news_defalut_4x3)) //错误占位图
                            .into(helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal))
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal).visibility = View.VISIBLE
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical).visibility = View.GONE
                    } else {
                        Glide.with(context)
                            .load(data.videoImg.checkImageUrlResolvingPower(data.detailSuffix))
                            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3)) //占位图
                            .apply(RequestOptions().error(R.drawable.news_defalut_4x3)) //错误占位图
                            .into(helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical))
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal).visibility = View.GONE
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical).visibility = View.VISIBLE
                    }
                    //设置点击事件
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener(object : View.OnClickListener {
                        // Opens the player route with the raw URL, cover and direction.
                        override fun onClick(view: View?) {
                            Router.with(context).host("video").path("video.normalplayeractivity")
                                .putString("playUrl", data.videoUrl)
                                .putString("coverUrl", data.videoImg)
                                .putInt("videoDirection", data.videoImgDirection)
                                .forward()
                        }
                    })
                }
            }

            helper.getView<View>(R.id.tvTopicDel)?.setOnClickListener {
                // The delete dialog gets the row position current at tap time.
                showDelDialog(helper.getXHLPosition(this))
            }
            // Shows or hides the official-reply list for this post.
            setReply(helper, data.momentsOfficialReply)

        }
    }

    /**
     * A null list hides the reply view. A non-null list shows it and loads the replies into an
     * adapter that is created once per view.
     */
    private fun setReply(helper: BaseViewHolder, replyList: List<String>?) {
        replyList?.let {
            val momentsOfficialReplyRc: RecyclerView? = helper.getView<RecyclerView>(R.id.momentsOfficialReplyRc)
            momentsOfficialReplyRc?.apply {
                visibility = View.VISIBLE
                var parentPosition = -1
                if (tag != null) {
                    // The view's tag, if set, must be numeric or parseInt throws
                    // NumberFormatException. Without a tag, the parent position is -1.
                    parentPosition = Integer.parseInt(tag.toString())
                }
                if (adapter == null) {
                    // Built only when the view has no adapter yet, so the parent position from the
                    // first bind stays for every later bind of that view.
                    adapter = FriendCircleOfficalReplyRcAdapter(parentPosition)
                }
                (adapter as FriendCircleOfficalReplyRcAdapter).setNewData(replyList)

            }
            // Returns only when the view exists. Otherwise the hide step below runs and finds no
            // view.
            if (momentsOfficialReplyRc != null) return
        }
        helper.getView<RecyclerView>(R.id.momentsOfficialReplyRc)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * 设置审核状态
     */
    private fun setReviewStatus(helper: BaseViewHolder, data: MomentsParamsDataLisInfo) {
        // "1" shows the under-review badge and "3" the passed badge. Any other non-empty value,
        // such as "-1" or "2", shows the not-passed badge. A null or empty status hides all three.
        if (!data.status.isNullOrEmpty()) {
            when (data.status) {
                "1" -> {
                    helper.getView<View>(R.id.tvReview)?.visibility = View.VISIBLE
                    helper.getView<View>(R.id.tvAuthPass)?.visibility = View.GONE
                    helper.getView<View>(R.id.tvAuthNoPass)?.visibility = View.GONE
                }
                "3" -> {
                    helper.getView<View>(R.id.tvReview)?.visibility = View.GONE
                    helper.getView<View>(R.id.tvAuthPass)?.visibility = View.VISIBLE
                    helper.getView<View>(R.id.tvAuthNoPass)?.visibility = View.GONE
                }
                else -> {
                    helper.getView<View>(R.id.tvReview)?.visibility = View.GONE
                    helper.getView<View>(R.id.tvAuthPass)?.visibility = View.GONE
                    helper.getView<View>(R.id.tvAuthNoPass)?.visibility = View.VISIBLE
                }
            }
        } else {
            helper.getView<View>(R.id.tvReview)?.visibility = View.GONE
            helper.getView<View>(R.id.tvAuthPass)?.visibility = View.GONE
            helper.getView<View>(R.id.tvAuthNoPass)?.visibility = View.GONE
        }
    }

    /**
     * 更多操作点击
     */
    private fun setOptionImgClick(helper: BaseViewHolder, entity: MomentsParamsDataLisInfo) {
        // The position is found by reference equality when tapped, so it stays right after earlier
        // removals. It is -1 when the item is gone or there is no adapter.
        helper.getView<View>(R.id.optionView)?.setOnClickListener { optionView ->
            val position = adapter?.data?.indexOfFirst { it === entity } ?: -1
            showCommentMore(optionView, position, entity)
        }
    }

    private fun setCommentCountTv(helper: BaseViewHolder, data: MomentsParamsDataLisInfo) {
        // Layouts without a comment-count view skip this.
        if (helper.getView<TextView>(R.id.commentCountTv) != null) {
            helper.setText(R.id.commentCountTv, data.replyCount)
        }
    }

    /**
     * 为点赞设置状态 和点击事件
     */
    private fun setPraiseStatusAndClick(helper: BaseViewHolder, data: MomentsParamsDataLisInfo, adapterPosition: Int) {
        // isPraise "0" loads icon_iszan. Any other value, including null or blank, loads
        // icon_iszanay.
        if (data.isPraise?.isNotBlank() == true && data.isPraise == "0") {
            helper.getView<ImageView>(R.id.praisedImg)?.run {
                loadUrl(R.drawable.icon_iszan)
            }
        } else {
            helper.getView<ImageView>(R.id.praisedImg)?.run {
                loadUrl(R.drawable.icon_iszanay)
            }
        }

        helper.getView<View>(R.id.praisedContainer)?.run {
            this.setOnClickListener {
                // The same test picks the action when tapped: "0" cancels the praise, anything
                // else sends a praise.
                if (data.isPraise?.isNotBlank() == true && data.isPraise == "0") {
                    doCancelPraise(data, adapterPosition)
                } else {
                    doPraise(data, adapterPosition)
                }
            }
        }
        // The count text is set only when the view is a TextView.
        helper.getView<View>(R.id.praisedCountTv)?.run {
            if (this is TextView) {
                text = data.praiseCount
            }
        }
    }

    /**
     *  关注or取消关注
     */
    private fun doFollowOrUnFollow(type: String, userId: String, subscribeImg: ImageView, position: Int) {
        // Logged-out users are sent to the login route on the top activity, and no request is
        // made.
        if (UserUtils.isLogin().not()) {
            Router.with(ActivityUtils.getTopActivity())
                .host("user")
                .path("user.loginactivity")
                .requestCodeRandom() //随机生成 requestCode，当回调的 code 是此 code 时，表示是开发者手动指定的请求码方式
                .forward()
            return
        }
        // A blank userId sends no request.
        if (userId.isNotBlank()) {
            FriendCircleConstans.userService?.doFollowOrNot(userId, type, object : HttpCallBack<CustomResponse<Any>>() {
                override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                    // Type "1" shows the followed icon and sets followStatus to 1; any other type
                    // shows the follow icon and sets 0. getOrNull returns null for an out-of-range
                    // position, so that item is left alone. No notify is sent, so only the icon
                    // changes until the next bind.
                    val followStatus = if (type == "1") R.drawable.icon_find_followed else R.drawable.icon_find_follow
                    Glide.with(subscribeImg).load(followStatus).into(subscribeImg)
                    this@FriendCircleBaseRcProvider.adapter?.data?.getOrNull(position).let {

                        if (it is MomentsParamsDataLisInfo) {
                            it.followStatus = if (type == "1") 1 else 0
                        }
                    }
                }

                // Failures are ignored and the icon keeps its old state.
                override fun onFailed(failedMsg: String?) {
                }
            })
        }
    }


    /**
     * 删除消息
     */
    internal fun showDelDialog(position: Int) {
        // The dialog is attached to the top activity. Confirming does not close it directly;
        // doDelRequest dismisses it when the request finishes.
        val mView = LayoutInflater.from(context).inflate(R.layout.basecomponent_dialog_layout, null)
        val delDialog = DialogView(ActivityUtils.getTopActivity(), mView)

        mView.findViewById<TextView>(R.id.tvNewsNoteTitle).text = "是否删除消息"
        mView.findViewById<View>(R.id.tvNewsNoteOk).setOnClickListener {
            //确定
            doDelRequest(delDialog, position)
        }
        mView.findViewById<View>(R.id.tvNewsNoteCancel).setOnClickListener {
            delDialog.dismiss()
        }
        delDialog.show()
    }

    private fun doDelRequest(delDialog: DialogView, position: Int) {
        // The item is looked up by position when confirmed. An out-of-range position or another
        // item type sends nothing and leaves the dialog open.
        val item = adapter?.data?.getOrNull(position)
        if (item is MomentsParamsDataLisInfo) {
            RetrofitUtil.post(FriendCircleConstans.FCRequest.delFriendCircleItem(item.id)
                , object : HttpCallBack<CustomResponse<Any>>() {
                // On a detail page the host activity returns RESULT_OK and finishes. In a list the
                // item is removed by reference and its row is notified, shifted by the header
                // count; for example, index 2 with 1 header notifies row 3.
                override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                    delDialog.dismiss()
                    ToastUtils.showLong("删除成功")
                    if (useInDetailActivity) {
                        context.getImplActivity()?.apply {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    } else {
                        (adapter?.data as MutableCollection<Any?>).remove(item)
                        adapter?.notifyItemRemoved(position + (adapter?.headerLayoutCount ?: 0))
                    }
                }

                // A failed delete only closes the dialog; the item stays.
                override fun onFailed(failedMsg: String?) {
                    delDialog.dismiss()
                }
            })
        }

    }

    /**
     * Only sourceId is always filled. Passing a comment adds its reply id, user name and user id
     * as the one being replied to.
     */
    private fun doCommentSubmit(data: MomentsParamsDataLisInfo, commentsDatasInfo: CommentsDatasInfo? = null, position: Int) {
        val params = FindCommentUtils.CommentSaveParams()
        params.sourceId = data.id
        commentsDatasInfo?.let {
            params.replyId = commentsDatasInfo.replyId
            params.passiveReplyName = commentsDatasInfo.userName
            params.passiveReplyId = commentsDatasInfo.userId
        }
        // The comment editor does the posting. Success refetches this post at the given position,
        // and failure is ignored.
        FindCommentUtils.getInstance().showCommentEdit(context, params, object : FindCommentUtils.CommentResult {
            override fun onResultSuccess(dataClass: CustomResponse<*>) {
                getMomentsDetail(position, data.id)
            }

            override fun onResultFail(resultStr: String) {
            }

        })
    }

    /**
     * 获取网络传回的详情数据
     */
    private fun getMomentsDetail(position: Int, mId: String) {
        // Fetches the post by id. A null payload changes nothing; a non-null one replaces the
        // adapter item at position. A null response or body throws at the !! checks before the
        // try.
        FriendCircleConstans.FCRequest.getFriendCircleNewsDetail(mId)
            .request(object : HttpCallBack<CustomResponse<MomentsParamsDataLisInfo>>() {
                override fun onSuccess(response: Response<CustomResponse<MomentsParamsDataLisInfo>>?) {
                    if (response!!.body()!!.data != null) {
                        try {
                            //详情页面接收的数据 处理方式 不一样
                            val itemList = adapter?.data as MutableList<T>
                            val detail = response.body()!!.data!!
                            //沿用原条目的关注按钮与头像跳转标识
                            val lastPosition = recordLastViewHolder?.getXHLPosition(this@FriendCircleBaseRcProvider) ?: 0
                            detail.isShowSubscribeImg = (adapter!!.data[lastPosition] as? MomentsParamsDataLisInfo)?.isShowSubscribeImg ?: false
                            detail.isNavigatorWhenClickHeadImg = (adapter!!.data[lastPosition] as? MomentsParamsDataLisInfo)?.isNavigatorWhenClickHeadImg ?: false
                            // Replaces the stale object in place, then notifies its adapter row,
                            // shifted by the header count.
                            itemList[position] = detail as T
                            adapter?.notifyItemChanged(position + (adapter?.headerLayoutCount ?: 0))
                        } catch (e: Exception) {
                            // On any exception in the swap, the fresh data is rebound straight
                            // into the most recently bound holder.
                            convert(recordLastViewHolder, response.body()?.data as T)
                            e.printStackTrace()
                        }
                    }
                }

                // Failed refreshes are ignored and the row keeps its old data.
                override fun onFailed(failedMsg: String?) {
                }
            }, context)
    }

    /**
     * 设置点赞数据
     */
    private fun setDianZanData(ivFindZan: ImageView,
                               findDianZanView: FindDianZanView,
                               showPraiseIcon: Int,
                               momentsParamsDataListnfo: MomentsParamsDataLisInfo?) {
        // The praise strip and icon show only when there is at least one praiser; otherwise both
        // are hidden.
        if (momentsParamsDataListnfo != null && momentsParamsDataListnfo.praisesDatas != null && momentsParamsDataListnfo.praisesDatas.size > 0) {
            findDianZanView.visibility = View.VISIBLE
            ivFindZan.visibility = View.VISIBLE
            Glide.with(ivFindZan).load(showPraiseIcon).into(ivFindZan)

            findDianZanView.setDianData(!isShowAllZan, showPraiseIcon, momentsParamsDataListnfo.praisesDatas, zanOnClick)
        } else {
            findDianZanView.visibility = View.GONE
            ivFindZan.visibility = View.GONE
        }
    }

    /**
     * 设置话题名称数据
     */
    private fun setTopicNameData(findTopNameAndContentView: FindTopNameAndContentView,
                                 momentsParamsDataListnfo: MomentsParamsDataLisInfo?) {
        // Pairs topic names with ids by index to build the topic entries the view shows.
        val topicNameList: MutableList<PraisesAndCommentDatasInfo> = mutableListOf()
        if (momentsParamsDataListnfo != null && !TextUtils.isEmpty(momentsParamsDataListnfo.momentsTopicNames) && !TextUtils.isEmpty(momentsParamsDataListnfo.momentsTopicIds)) {
            findTopNameAndContentView.visibility = View.VISIBLE
            // Names are split on a fixed separator string, while ids are comma-separated.
            val mTopicNames = momentsParamsDataListnfo.momentsTopicNames!!.split("фи")
            var mTopicIds: String?
            if (momentsParamsDataListnfo.momentsTopicIds!!.indexOf(",") == 0 &&
                momentsParamsDataListnfo.momentsTopicIds!!.lastIndexOf(",") == momentsParamsDataListnfo.momentsTopicIds!!.length - 1) {
                // One leading and one trailing comma are removed only when both are present:
                // ",12,34," becomes "12,34", while "12,34" is used as is.
                mTopicIds = momentsParamsDataListnfo.momentsTopicIds!!.substring(1)
                if (!TextUtils.isEmpty(mTopicIds))
                    mTopicIds = mTopicIds.substring(0, mTopicIds.length - 1)
            } else {
                mTopicIds = momentsParamsDataListnfo.momentsTopicIds
            }

            // The view shows at most 3 lines.
            findTopNameAndContentView.setShowMaxLines(3) //最多显示3行

            val mTopicIdsList = mTopicIds!!.split(",").toTypedArray()
            // Entries are built only when the name and id counts match. Otherwise an empty list is
            // still passed to the view.
            if (mTopicIdsList.isNotEmpty() && mTopicNames.isNotEmpty() && mTopicIdsList.size == mTopicNames.size) {
                repeat(mTopicNames.size) { i ->
                    val praisesAndCommentDatasInfo = PraisesAndCommentDatasInfo()
                    praisesAndCommentDatasInfo.nickName = mTopicNames[i]
                    praisesAndCommentDatasInfo.id = mTopicIdsList[i]
                    praisesAndCommentDatasInfo.categoryCode = momentsParamsDataListnfo.categoryCode
                    topicNameList.add(praisesAndCommentDatasInfo)
                }
            }
            findTopNameAndContentView.setTopNameAndContentData(topicNameList, object : FindTopNameAndContentView.OnDianZanCallBack {
                // A topic tap routes with id and category when gotoWithThisComponent is true.
                // Otherwise the name is added and the topic is passed as JSON to ShellService.
                override fun dianZanCallBack(praisesAndCommentDatasInfo: PraisesAndCommentDatasInfo) {
                    val momentsTopicDataListInfo = MomentsTopicDataClass.MomentsTopicDataListInfo()
                    momentsTopicDataListInfo.id = praisesAndCommentDatasInfo.id
                    momentsTopicDataListInfo.categoryCode = praisesAndCommentDatasInfo.categoryCode
                    if (this@FriendCircleBaseRcProvider.gotoWithThisComponent) {
                        Router.with(context)
                            .host("friendcircle")
                            .path("friend_circle_topic_detail_activity")
                            .putString("topicId", momentsTopicDataListInfo.id ?: "")
                            .putString("categoryCode", momentsTopicDataListInfo.categoryCode ?: "")
                            .forward()
                    } else {
                        momentsTopicDataListInfo.name = praisesAndCommentDatasInfo.nickName
                        ServiceManager.get(ShellService::class.java)?.gotoTopicDetailActivity(GsonUtils.toJson(momentsTopicDataListInfo))
                    }
                }
            })

        } else {
            findTopNameAndContentView.visibility = View.GONE
        }
    }

    internal fun showCommentMore(moreBtnView: View, position: Int, momentsParamsDataListnfo: MomentsParamsDataLisInfo) {
        val mLayoutInflater = LayoutInflater.from(context)
        // A new popup is inflated and built on every call. measure(0, 0) measures with unspecified
        // size, so the popup size is known before it is shown.
        val myView = mLayoutInflater.inflate(R.layout.comment_more_pop_layout, null, false)
        var mMorePopupWindow: PopupWindow? = null
        if (mMorePopupWindow == null) {
            mMorePopupWindow = PopupWindow(myView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // With a background set and outside touches enabled, a tap outside the popup dismisses
            // it.
            mMorePopupWindow.setBackgroundDrawable(BitmapDrawable())
            mMorePopupWindow.isOutsideTouchable = true
            mMorePopupWindow.isTouchable = true
            myView.measure(0, 0)
            mShowMorePopupWindowWidth = myView.measuredWidth
            mShowMorePopupWindowHeight = myView.measuredHeight
        }
        if (mMorePopupWindow.isShowing) {
            mMorePopupWindow.dismiss()
        } else {
            val mAnchorLeft = moreBtnView.width
            val mAnchorTop = moreBtnView.height
            // The x offset puts the popup's right edge one anchor width left of the anchor. The y
            // offset centres it on the anchor. Example: popup 300×100, anchor 40×40 gives offsets
            // −340 and −70.
            mMorePopupWindow.showAsDropDown(moreBtnView, -(mShowMorePopupWindowWidth + mAnchorLeft),
                -(mShowMorePopupWindowHeight + mAnchorTop) / 2)
            // Comment closes the popup and opens the editor for a comment on the post itself.
            myView.findViewById<LinearLayout>(R.id.llComment).setOnClickListener {
                mMorePopupWindow?.dismiss()
                //处理评论事件
                doCommentSubmit(momentsParamsDataListnfo, null, position)
            }
            // isPraise "0" labels tvZan as cancel and binds the cancel action on tvZan. Other
            // values bind the praise action on llZan.
            if (!TextUtils.isEmpty(momentsParamsDataListnfo.isPraise) && momentsParamsDataListnfo.isPraise.equals("0")) {
                myView.findViewById<TextView>(R.id.tvZan).text = "取消赞"
                myView.findViewById<TextView>(R.id.tvZan).setOnClickListener {
                    mMorePopupWindow?.dismiss()
                    doCancelPraise(momentsParamsDataListnfo, position)
                }
            } else {
                myView.findViewById<TextView>(R.id.tvZan).text = "赞"
                myView.findViewById<LinearLayout>(R.id.llZan).setOnClickListener {
                    mMorePopupWindow?.dismiss()
                    doPraise(momentsParamsDataListnfo, position)
                }
            }
        }
    }

    internal fun doPraise(momentsParamsDataListnfo: MomentsParamsDataLisInfo, position: Int) {
        // Posts under review or rejected are blocked here with a toast.
        if (!isAllowUserInteractive(momentsParamsDataListnfo)) return
        val mPraiseParams = HashMap<String, String?>()
        // A blank content falls back to the app's friend-circle name as the title. The type and
        // sourceType values are fixed.
        mPraiseParams["title"] = if (momentsParamsDataListnfo.content.isNullOrBlank()) StringUtils.getString(R.string.friend_circle_name) else momentsParamsDataListnfo.content
        mPraiseParams["type"] = "0"
        mPraiseParams["sourceId"] = momentsParamsDataListnfo.id
        mPraiseParams["v"] = "1"
        mPraiseParams["sourceType"] = "25"
        mPraiseParams["userId"] = UserUtils.getUserInfo().userId
        mPraiseParams["id"] = momentsParamsDataListnfo.id
        RetrofitUtil.post(FriendCircleConstans.FCRequest.doPraise(mPraiseParams), object : HttpCallBack<CustomResponse<CommentSaveDataClass>>() {
            override fun onSuccess(response: Response<CustomResponse<CommentSaveDataClass>>?) {
                // Only a payload with isSuccess true counts as success. Then a point value shows
                // the points popup, or else the server message, or else the default text, and the
                // post is refetched.
                if (response!!.body()!!.data?.isSuccess == true) {
                    if (response.body()!!.data != null && !TextUtils.isEmpty(response.body()!!.data.point)) {
                        //有积分时弹出积分提示
                        FriendCircleConstans.userService?.showIntegralPop("点赞成功", response.body()!!.data.point)
                    } else if (!TextUtils.isEmpty(response.body()!!.msg)) {
                        ToastUtils.showLong(response.body()!!.msg)
                    } else {
                        ToastUtils.showLong("点赞成功")
                    }
                    getMomentsDetail(position, mPraiseParams["id"].toString())
                } else {
                    // A non-success payload shows the failure toast and does not refresh.
                    ToastUtils.showLong("点赞失败")
                }
            }

            override fun onFailed(failedMsg: String?) {}
        })
    }

    internal fun doCancelPraise(data: MomentsParamsDataLisInfo, position: Int) {
        // Uses the same review check as doPraise.
        if (!isAllowUserInteractive(data)) return
        val mPraiseParams = HashMap<String, String?>()
        mPraiseParams["sourceId"] = data.id
        mPraiseParams["v"] = "1"
        mPraiseParams["sourceType"] = "25"
        mPraiseParams["id"] = data.id
        RetrofitUtil.post(FriendCircleConstans.FCRequest.doCancelPraise(mPraiseParams), object : HttpCallBack<CustomResponse<CommentSaveDataClass>>() {
            override fun onSuccess(response: Response<CustomResponse<CommentSaveDataClass>>?) {
                // Any onSuccess call shows the success toast and refetches without checking the
                // body.
                ToastUtils.showLong("取消点赞成功")
                getMomentsDetail(position, mPraiseParams["id"].toString())
            }

            override fun onFailed(failedMsg: String?) {}
        })
    }


    /**
     * 当前条目操作前的审核状态判断
     */
    internal fun isAllowUserInteractive(data: MomentsParamsDataLisInfo): Boolean {
        // A blank status allows the action. "1" and "-1" toast and block. Any other value allows
        // it, so "2" shows the not-passed badge but is not blocked.
        if (data.status.isNullOrBlank()) return true
        when (data.status!!) {
            "1" -> {
                ToastUtils.showLong("审核中")
                return false
            }
            "-1" -> {
                ToastUtils.showLong("审核不通过")
                return false
            }
            else -> return true
        }
    }

    private var lastDataMoment: MomentsParamsDataLisInfo? = null
    /*回复评论后回调--刷新当前动态*/
    private val commonInterface: CommonInterface<String> = object : CommonInterface<String> {
        // Each comment adapter reports a refresh as "position,id": "3,abc" refetches post abc into
        // index 3. Any other number of parts is ignored, and a non-numeric position throws
        // NumberFormatException.
        override fun callback(data: String?) {
            if (data != null) {
                val tmp = data.split(",")
                if (tmp.size == 2) {
                    getMomentsDetail(Integer.parseInt(tmp.get(0)), tmp.get(1))
                }
            }
        }
    }

}
