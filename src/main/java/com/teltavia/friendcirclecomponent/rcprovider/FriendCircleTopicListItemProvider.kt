/*
 * Four instances of one class exist, made only through the companion factories. They differ in row
 * type, layout and which image field they read; goodArticle shares the big-picture layout, and the
 * base class shows its label. convert runs the base binding first, then fills topicImg and hides
 * it when no address is found.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo

/**
 * The topic list rows other than the several-pictures one: text only, one small picture, one
 * big picture, and the good article (a big picture and its label). The picture is the topic's
 * small (imgUrlMin) or big (imgUrlMax) image, else the first of its listImgUrl.
 */
class FriendCircleTopicListItemProvider<T> private constructor(
    private val rowType: Int,
    private val rowLayout: Int,
    private val bigPicture: Boolean
) : TopicListRcItemBaseProvider<T>() {

    override fun layoutId(): Int = rowLayout

    override fun getItemViewType(): Int = rowType

    override fun convert(helper: BaseViewHolder?, data: T?) {
        super.convert(helper, data)
        // A layout without topicImg stops here, after the base binding.
        val image = helper?.getView<ImageView>(R.id.topicImg) ?: return
        if (data !is MomentsTopicDataListInfo) {
            return
        }
        // bigPicture picks the field: imgUrlMax for bigPic and goodArticle, imgUrlMin for text and
        // smallPic.
        val own = if (bigPicture) data.imgUrlMax else data.imgUrlMin
        // The fallback splits listImgUrl at commas and takes the first non-blank piece;
        // ",a.jpg,b.jpg" gives "a.jpg". Pieces are not trimmed.
        val url = if (!own.isNullOrBlank()) own else data.listImgUrl?.split(",")?.firstOrNull { it.isNotBlank() }
        if (url.isNullOrBlank()) {
            image.visibility = View.GONE
            return
        }
        image.visibility = View.VISIBLE
        Glide.with(image).load(url)
            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3).error(R.drawable.news_defalut_4x3))
            .into(image)
        // Does the same as a tap on the row, which the base class sets.
        image.setOnClickListener { onTopicClick(data) }
    }

    companion object {
        fun <T> text() = FriendCircleTopicListItemProvider<T>(
            FriendCircleConstans.TOPIC_ITEM_TYPE_TEXT, R.layout.friend_circle_topic_list_item_text_layout, false)

        fun <T> smallPic() = FriendCircleTopicListItemProvider<T>(
            FriendCircleConstans.TOPIC_ITEM_TYPE_SMALL_PIC, R.layout.friend_circle_topic_list_item_small_pic_layout, false)

        fun <T> bigPic() = FriendCircleTopicListItemProvider<T>(
            FriendCircleConstans.TOPIC_ITEM_TYPE_BIG_PIC, R.layout.friend_circle_topic_list_item_big_pic_layout, true)

        fun <T> goodArticle() = FriendCircleTopicListItemProvider<T>(
            FriendCircleConstans.TOPIC_ITEM_TYPE_GOOD_ARTICLE, R.layout.friend_circle_topic_list_item_big_pic_layout, true)
    }
}
