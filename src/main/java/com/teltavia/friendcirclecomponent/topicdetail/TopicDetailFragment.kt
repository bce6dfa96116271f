/*
 * Shows one topic's detail screen: onCreate reads topicId and categoryCode from the arguments,
 * loadData fetches the topic, and the response fills the header views, an image list and
 * shareBean. Two child feed fragments sit in a view pager under a tab bar, both for the same
 * topicId: one with listType "t-n", the other with "t-h". onClick handles three controls: it
 * toggles the description between three lines and full length, opens the publish screen with the
 * fetched topic, or opens a share dialog through ShellService. The share dialog and the publish
 * screen carry the fetched values only after getDetail has succeeded; before that they get
 * ShareDialogBean defaults and a null topic.
 */
package com.teltavia.friendcirclecomponent.topicdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Group
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.oven.umengsharecomponent.entity.ShareDialogBean
import com.umeng.socialize.UMShareAPI
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.config.ConfigsKt
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.recycleview.itemdecoration.SpacesItemDecoration
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import java.io.Serializable
import retrofit2.Response

class TopicDetailFragment : BaseFragment() {
    /**
     * An empty or blank value makes getDetail send no request at all.
     */
    var topicId: String = ""
    var topicData: MomentsTopicDataClass.MomentsTopicDataListInfo? = null
    /**
     * The order must match the fragments list: index 0 labels the "t-n" feed and index 1 the "t-h"
     * feed.
     */
    var tabTitle = arrayOf("最新", "热门")
    private var categoryCode = "" //社群编码 从上一个页面传递过来
    /**
     * A missing argument becomes an empty string, so both fields stay non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            topicId = getString("topicId") ?: ""
            categoryCode = getString("categoryCode") ?: ""
        }
    }

    /**
     * Only starts the detail fetch; nothing else is loaded here.
     */
    override fun loadData() {
        getDetail()
    }

    override fun getLayoutId(): Int {
        return R.layout.topic_detail_fragment_layout
    }

    /**
     * The fragment is the click listener, and onClick tells the expand, publish and more_rl views
     * apart.
     */
    override fun initView() {
        view?.run {
            findViewById<View>(R.id.expandView).setOnClickListener(this@TopicDetailFragment)
            bindPublishAndMore(
                findViewById<View>(R.id.publishImg) as ImageView,
                R.id.more_rl
            )
            initTab()
        }
    }

    /**
     * Titles are set on the tab layout before it is linked to the pager, which already has its
     * adapter at that point.
     */
    private fun initTab() {
        requireView().findViewById<XHLViewPager>(R.id.mainVp).run {
            adapter =
                FragmentViewPagerAdapter(
                    childFragmentManager,
                    fragments
                )
        }
        view?.findViewById<XHLTabLayout3>(R.id.mainTab)?.run {
            setTitles(tabTitle.toMutableList())
        }
        view?.findViewById<XHLTabLayout3>(R.id.mainTab)?.run {
            setupWithViewPager(requireView().findViewById(R.id.mainVp))
        }
    }

    /**
     * Built on first access from initTab, so topicId must already have been read in onCreate. The
     * two fragments get identical flags and differ only in listType.
     */
    private val fragments: List<Fragment> by lazy {
        return@lazy (
                Router.with("津友圈fragment").putString("listType", "t-n").putString("topicId", topicId)
                    .putBoolean("isGotoWithThisComponent", true).putBoolean("isShowSubscribeImg", true)
                    .navigate() as Fragment
                        ).run {
                    return@run listOf(
                        (this),
                        Router.with("津友圈fragment").putString("listType", "t-h").putString("topicId", topicId)
                            .putBoolean("isGotoWithThisComponent", true).putBoolean("isShowSubscribeImg", true)
                            .navigate() as Fragment)
                }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Compares the clicked view by identity with the views looked up in the current layout.
        if (v == requireView().findViewById<View>(R.id.expandView)) {
            // Animates the maxLines change and the arrow rotation that follow inside the
            // container.
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.topicContentContainer))
            // When collapsing, the text is limited to three lines with a trailing ellipsis and the
            // arrow goes back to 0 degrees. When expanding, there is no line limit and the arrow
            // is turned 180 degrees.
            if (isExpanded) {
                requireView().findViewById<TextView>(R.id.topicContentTv).maxLines = 3
                requireView().findViewById<TextView>(R.id.topicContentTv).ellipsize = TextUtils.TruncateAt.END
                startSet.setRotation(R.id.expandImg, 0F)
            } else {
                requireView().findViewById<TextView>(R.id.topicContentTv).maxLines = Int.MAX_VALUE
                startSet.setRotation(R.id.expandImg, 180F)
            }
            // startSet holds the container constraints cloned in bindTopicUiData plus the new
            // rotation, and applying it writes that rotation onto the arrow.
            startSet.applyTo(requireView().findViewById(R.id.topicContentContainer))
            // Flipped only after the new state is applied, so the flag always describes what is on
            // screen.
            this.isExpanded = !isExpanded
        } else if (v == requireView().findViewById<View>(R.id.publishImg)) {
            // topicData is still null if the detail request has not succeeded, and in that case
            // null is passed as the topic object.
            Router.with(requireContext())
                .host("friendcircle")
                .path("friend_circle_publish_tiezi_activity")
                .putString("categoryCode", categoryCode)
                .putSerializable("topic_detail_obj", topicData as Serializable?)
                .forward()
        }
        // A separate if, not an else-if, so more_rl is checked on every click.
        if (v?.id == R.id.more_rl) {
            ServiceManager.get(ShellService::class.java)?.run {
                shareBean.sourceType = "25"
                openShareDialog(shareBean.toJsonStr(), null)
            }
        }
    }

    /**
     * Cloned from topicContentContainer only when the description exceeds three lines, which is
     * also the only case where the expand control is visible.
     */
    private val startSet: ConstraintSet by lazy {
        ConstraintSet()
    }
    /**
     * false means the description is collapsed to three lines.
     */
    var isExpanded = false


    /**
     * Nothing is requested when topicId is blank.
     */
    private fun getDetail() {
        if (topicId.isNotBlank())
            RetrofitUtil.createRequest(FriendCircleRequest::class.java).getTopicDetail(topicId).request(object :
                HttpCallBack<CustomResponse<MomentsTopicDataClass.MomentsTopicDataListInfo>>() {
                override fun onSuccess(response: Response<CustomResponse<MomentsTopicDataClass.MomentsTopicDataListInfo>>?) {
                    // A null response, body or data skips every update, so the views and shareBean
                    // keep their previous values.
                    response?.body()?.data?.run {
                        topicData = this
                        // Copies the server's share links, image, title, id and description into
                        // shareBean, which the more_rl click then serializes.
                        shareBean.shareUrl = shareUrl
                        shareBean.shareUrlQQ = shareUrlQQ
                        shareBean.shareUrlQzone = shareUrlQzone
                        shareBean.shareUrlWx = shareUrlWx
                        shareBean.shareUrlWxMoments = shareUrlWxMoments
                        shareBean.shareUrlWeibo = shareUrlWeibo
                        shareBean.shareImgUrl = shareImgUrl
                        shareBean.shareTitle = shareTitle
                        shareBean.id = this.id
                        shareBean.shareDescription = shareDescription
                        ConfigsKt.isShowIpView(view?.findViewById<TextView>(R.id.ipTv), topicData?.ipLocal)
                        bindTopicUiData(this)
                    }
                }

                override fun onFailed(failedMsg: String?) {
                    // Reacts only to this exact message text; any other failure leaves the screen
                    // unchanged.
                    if (failedMsg == "话题不存在") {
                        requireView().findViewById<View>(R.id.nodataView).visibility = View.VISIBLE
                        requireView().findViewById<Group>(R.id.mainGroup).visibility = View.VISIBLE
                    }
                }
            }, context)
    }

    /**
     * Fills every header view from one topic response and then sets up the image list to match
     * listViewType.
     */
    private fun bindTopicUiData(data: MomentsTopicDataClass.MomentsTopicDataListInfo) {
        requireView().findViewById<TextView>(R.id.topicNameTv).text = data.name ?: ""
        // The createTime string is parsed and reformatted to date only; a null result becomes an
        // empty string.
        val time = TimeUtils.millis2String(
            TimeUtils.string2Millis(data.createTime),
            "yyyy-MM-dd"
        ) ?: ""
        // With no creator only the date is shown; otherwise the creator and a "created" suffix
        // follow the date.
        if (TextUtils.isEmpty(data.creator)) {
            requireView().findViewById<TextView>(R.id.topicCreateTimeTv).text = time
        } else {
            requireView().findViewById<TextView>(R.id.topicCreateTimeTv).text = "$time ${data.creator}创建"
        }
        requireView().findViewById<CircleImageView>(R.id.publisherImg)
            .loadUrl(data.icon ?: "")
        requireView().findViewById<TextView>(R.id.labelTv).text = data.lableName ?: ""
        requireView().findViewById<ImageView>(R.id.labelImg)
            .loadUrl(data.imgUrlMax ?: "")
        requireView().findViewById<TextView>(R.id.topicContentTv).text = data.description
        requireView().findViewById<TextView>(R.id.topicDesTv).text =
            "已有${data.momentsInfoCount}条动态，${data.imgCount ?: "0"}张图片"
        // Decides whether the three-line collapse applies, and only in that case captures the
        // container constraints for the toggle.
        if (requireView().findViewById<TextView>(R.id.topicContentTv).lineCount > 3) {
            requireView().findViewById<Group>(R.id.expandGroup).visibility = View.VISIBLE
            startSet.clone(requireView().findViewById<ConstraintLayout>(R.id.topicContentContainer))
        } else {
            requireView().findViewById<Group>(R.id.expandGroup).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.topicTipsTv).text = data.lableName ?: ""

        //话题pic列表的布局模式
        when ("${data.listViewType}") {
            "1" -> {//小图
                requireView().findViewById<RecyclerView>(R.id.picRc).layoutManager =
                    LinearLayoutManager(context)
            }
            "2" -> {//大图
                requireView().findViewById<RecyclerView>(R.id.picRc).layoutManager =
                    LinearLayoutManager(context)
            }
            "3" -> {//九宫格
                requireView().findViewById<RecyclerView>(R.id.picRc).layoutManager =
                    GridLayoutManager(context, 3)
                requireView().findViewById<RecyclerView>(R.id.picRc).addItemDecoration(
                    SpacesItemDecoration(context).apply {
                        setParam(R.color.transparent, SizeUtils.dp2px(8f))
                        setNoShowDivider(0, 0)
                        setOrientation(0)
                    }
                )
            }
        }
        // The adapter receives the same type string, so item sizing follows the chosen layout
        // manager.
        requireView().findViewById<RecyclerView>(R.id.picRc).adapter =
            PicRcAdapter("${data.listViewType}").apply {
                // A tap opens the picture browser with every item of the list as JSON and the
                // tapped position as the start.
                setOnItemClickListener { adapter, _, position ->
                    Router.with(ActivityUtils.getTopActivity() as Context)
                        .host("base")
                        .path("basepicture_browsing_activity")
                        .putString(
                            "picture_browsing_image_json",
                            adapter.data.toMutableList().toJsonStr()
                        )
                        .putInt("picture_browsing_show_position", position)
                        .forward()
                }
                val list = ArrayList<FindListPicDataClass>()
                // The comma-separated URLs become one item each, so "a,b" gives two items. An
                // empty string gives one item with an empty URL.
                data.listImgUrl.split(",").forEach {
                    val findListPicDataClass = FindListPicDataClass()
                    findListPicDataClass.picUrl = it
                    list.add(findListPicDataClass)
                }
                setNewData(list)
            }
        //是否隐藏发布按钮
        requireView().findViewById<ImageView>(R.id.publishImg).visibility =
            if (data.isExpire != "1") View.VISIBLE else View.GONE
    }

    /**
     * Sizes each image cell by listViewType, which must be the same type the fragment used to pick
     * the layout manager.
     */
    class PicRcAdapter(val listViewType: String = "1") :
        BaseRcAdapter<FindListPicDataClass, BaseViewHolder>(R.layout.friend_image_item_layout) {
        override fun convert(helper: BaseViewHolder, item: FindListPicDataClass?) {
            // Returns early when the item layout has no image view.
            val itemView = helper.getView<ImageView>(R.id.ivFindImage) ?: return
            val constraintLayoutParams = itemView.layoutParams
            // Sizing is applied only when the image's params are ConstraintLayout params;
            // otherwise the image is just loaded.
            if (constraintLayoutParams != null && constraintLayoutParams is ConstraintLayout.LayoutParams) {
                when (listViewType) {
                    "0" -> {//不显示图片
                        constraintLayoutParams.dimensionRatio = "1:0"
                    }
                    "1" -> {//小图
                        constraintLayoutParams.horizontalBias = 0F
                        // The width is one third of the screen, so a 1080-pixel screen gives 360
                        // pixels.
                        constraintLayoutParams.width = ScreenUtils.getScreenWidth() / 3
                        constraintLayoutParams.dimensionRatio = "4:3"
                    }
                    "2" -> {//大图
                        (helper.getView<ImageView>(R.id.ivFindImage)).layoutParams.width = 0
                        // Width 0 lets the constraints set the width, and the 7:3 ratio then sets
                        // the height from it.
                        constraintLayoutParams.dimensionRatio = "7:3"
                    }
                    "3" -> {//九宫格
                        constraintLayoutParams.dimensionRatio = "1:1"
                    }
                }
            }
            // A null item or URL loads an empty string.
            itemView.loadUrl(item?.picUrl ?: "")
        }
    }

    /**
     * Passes every activity result on to the share SDK so it can finish its share callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * One instance per fragment: getDetail fills it and the more_rl click sends it as JSON.
     */
    val shareBean: ShareDialogBean by lazy {
        return@lazy ShareDialogBean()
    }
}
