package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo

/**
 * The pictures of a topic row (one address per cell; an empty address keeps its cell empty so
 * the row keeps three columns). A tap on a picture acts like a tap on the row.
 */
class FriendCircleImageAdapter<T>(
    layoutRes: Int,
    urls: List<String>,
    private val provider: TopicListRcItemBaseProvider<T>,
    private val topic: MomentsTopicDataListInfo
) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes, ArrayList(urls)) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val image = helper.getView<ImageView>(R.id.ivFindImage) ?: return
        if (item.isNullOrBlank()) {
            image.visibility = View.INVISIBLE
            image.setOnClickListener(null)
            return
        }
        image.visibility = View.VISIBLE
        Glide.with(image).load(item.trim())
            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3).error(R.drawable.news_defalut_4x3).centerCrop())
            .into(image)
        image.setOnClickListener { provider.onTopicClick(topic) }
    }
}
