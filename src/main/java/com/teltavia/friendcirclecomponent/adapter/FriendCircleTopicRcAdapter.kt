/*
 * Binds topic cells (name and icon) and routes their taps within FriendCircleBuilder.HOST. A cell
 * with no id opens the topic list, and a cell with an id opens that topic's detail. categoryCode,
 * set from outside through setCategoryCodeforlist, is the section code that both routes carry, and
 * the fallback when an item has no code of its own.
 */
package com.teltavia.friendcirclecomponent.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo
import com.xiaojinzi.component.impl.Router

/**
 * The topic cells of the friend-circle home block: icon and name. A tap opens the topic; the
 * last cell, the local "more" entry (no id, a drawable as icon), opens the topic list of the
 * section (setCategoryCodeforlist).
 */
class FriendCircleTopicRcAdapter :
    BaseRcAdapter<MomentsTopicDataListInfo, BaseViewHolder>(R.layout.friend_circle_topic_rc_item_layout) {

    /**
     * Stays empty until setCategoryCodeforlist is called, so taps made before then send an empty
     * categoryCode.
     */
    private var categoryCode = ""

    /** The section whose topics are listed. */
    fun setCategoryCodeforlist(code: String?) {
        categoryCode = code.orEmpty()
    }

    override fun convert(helper: BaseViewHolder, item: MomentsTopicDataListInfo?) {
        // A null item returns before anything is bound, so the row keeps whatever name, icon and
        // click listener it already had.
        if (item == null) {
            return
        }
        helper.getView<TextView>(R.id.topicNameTv)?.text = item.name.orEmpty()
        helper.getView<ImageView>(R.id.topicIconImg)?.let { icon ->
            when (val source = item.icon) {
                is Int -> icon.setImageResource(source)
                is Number -> icon.setImageResource(source.toInt())
                else -> Glide.with(icon)
                    .load(source?.toString())
                    .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3).error(R.drawable.news_defalut_4x3))
                    .into(icon)
            }
        }
        helper.itemView.setOnClickListener {
            val navigator = Router.with(helper.itemView.context).host(FriendCircleBuilder.HOST)
            // isNullOrBlank counts an id of only spaces as no id, so such a cell also opens the
            // topic list.
            if (item.id.isNullOrBlank()) {
                navigator.path("friend_circle_topic_list_activity")
                    .putString("categoryCode", categoryCode)
                    .forward()
            } else {
                navigator.path("friend_circle_topic_detail_activity")
                    .putString("topicId", item.id)
                    .putString("categoryCode", if (item.categoryCode.isNullOrEmpty()) categoryCode else item.categoryCode)
                    .forward()
            }
        }
    }
}
