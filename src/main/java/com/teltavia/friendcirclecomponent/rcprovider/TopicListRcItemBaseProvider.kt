package com.teltavia.friendcirclecomponent.rcprovider

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.config.isShowIpView
import com.teltavia.basecomponet.utils.getImplActivity
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo

/**
 * Base of the topic list rows (one subclass per topic listViewType): the topic's name, text,
 * start day and post count, its author, where it was created, and whether it has ended. A tap on
 * the row (or on one of its pictures) opens the topic, or, in select mode (choosing a topic for
 * a new post), hands it back to the screen that asked ("topic_list_select_result").
 */
abstract class TopicListRcItemBaseProvider<T> : XHLBaseItemProvider<T>() {

    /** Choosing a topic for a post: a tap returns the topic instead of opening it. */
    var isSelectMode = false

    /** The section the list belongs to, for topics that carry none. */
    var categoryCode = ""

    override fun convert(helper: BaseViewHolder?, data: T?) {
        super.convert(helper, data)
        if (helper == null || data !is MomentsTopicDataListInfo) {
            return
        }
        helper.getView<TextView>(R.id.tvTopicNameNew)?.text = "#" + data.name.orEmpty() + "#"
        helper.getView<TextView>(R.id.tvTopicContent)?.apply {
            text = data.description.orEmpty()
            visibility = if (data.description.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        helper.getView<TextView>(R.id.tvTopicTime)?.text = day(data.createTime)
        helper.getView<TextView>(R.id.topicCountTv)?.text = "已有" + (data.momentsInfoCount ?: "0") + "条动态"
        helper.getView<TextView>(R.id.tvuserName)?.text = data.creator.orEmpty()
        helper.getView<TextView>(R.id.ipTv).isShowIpView(data.ipLocal)
        helper.getView<View>(R.id.topicExpiredTv)?.visibility = if (data.isExpire == "1") View.VISIBLE else View.GONE
        helper.getView<View>(R.id.topicLabelTv)?.visibility =
            if (data.listViewType == GOOD_ARTICLE_VIEW_TYPE) View.VISIBLE else View.GONE
        helper.getView<RecyclerView>(R.id.picRc)?.let {
            if (it.layoutManager == null) {
                it.layoutManager = GridLayoutManager(it.context, 3)
            }
        }
        helper.itemView.setOnClickListener { onTopicClick(data) }
    }

    /** Opens the topic, or in select mode returns it to the screen that asked. */
    fun onTopicClick(topic: MomentsTopicDataListInfo) {
        if (isSelectMode) {
            val activity = context.getImplActivity() ?: return
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(SELECT_RESULT, topic))
            activity.finish()
            return
        }
        com.xiaojinzi.component.impl.Router.with(context)
            .host(FriendCircleBuilder.HOST)
            .path("friend_circle_topic_detail_activity")
            .putString("topicId", topic.id.orEmpty())
            .putString("categoryCode", if (topic.categoryCode.isNullOrEmpty()) categoryCode else topic.categoryCode)
            .forward()
    }

    private fun day(time: String?): String {
        if (time.isNullOrBlank()) {
            return ""
        }
        val millis = TimeUtils.string2Millis(time)
        return if (millis > 0) TimeUtils.millis2String(millis, "yyyy-MM-dd") else time
    }

    companion object {
        /** Extra of the chosen topic in select mode. */
        const val SELECT_RESULT = "topic_list_select_result"

        /** listViewType of a topic shown as a good article. */
        const val GOOD_ARTICLE_VIEW_TYPE = 4

        /** Row kinds (FriendCircleConstans) of the topic list, for the adapter. */
        val ROW_TYPES = intArrayOf(
            FriendCircleConstans.TOPIC_ITEM_TYPE_TEXT, FriendCircleConstans.TOPIC_ITEM_TYPE_SMALL_PIC,
            FriendCircleConstans.TOPIC_ITEM_TYPE_BIG_PIC, FriendCircleConstans.TOPIC_ITEM_TYPE_MULT_PICS,
            FriendCircleConstans.TOPIC_ITEM_TYPE_GOOD_ARTICLE
        )
    }
}
