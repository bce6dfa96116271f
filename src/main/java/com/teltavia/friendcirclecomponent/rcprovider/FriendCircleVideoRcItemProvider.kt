package com.teltavia.friendcirclecomponent.rcprovider

import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.friendcirclecomponent.R

/**
 * A post with a video: the post row with a player in place of the cover picture. A tap on the
 * rest of the row opens the post.
 */
class FriendCircleVideoRcItemProvider<T> : FriendCircleBaseRcProvider<T>() {

    override fun layoutId(): Int = R.layout.friend_circle_video_rc_item_layout

    override fun getItemViewType(): Int = TYPE

    override fun convert(helper: BaseViewHolder?, data: T?) {
        super.convert(helper, data)
        if (helper != null && data != null) {
            helper.itemView.setOnClickListener(VideoItemClickListener(helper, this, data))
        }
    }

    companion object {
        const val TYPE = 7
    }
}
