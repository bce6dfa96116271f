package com.teltavia.friendcirclecomponent.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass

/**
 * The picture grid of a post: the pictures shown (their list-size address), and all pictures of
 * the post (setMFindListPicDataAll), which the picture viewer opens with.
 */
class FriendCirclePicRcAdapter : BaseRcAdapter<FindListPicDataClass, BaseViewHolder>(R.layout.friend_image_item_layout) {

    private var allPictures: List<FindListPicDataClass> = emptyList()

    /** Every picture of the post, for the viewer. */
    fun setMFindListPicDataAll(pictures: List<FindListPicDataClass>?) {
        allPictures = pictures ?: emptyList()
    }

    fun getMFindListPicDataAll(): List<FindListPicDataClass> = if (allPictures.isEmpty()) data else allPictures

    override fun convert(helper: BaseViewHolder, item: FindListPicDataClass?) {
        val imageView = helper.getView<ImageView>(R.id.ivFindImage) ?: return
        val url = if (!item?.picListUrl.isNullOrEmpty()) item?.picListUrl else item?.picUrl
        Glide.with(imageView)
            .load(url)
            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3).error(R.drawable.news_defalut_4x3).centerCrop())
            .into(imageView)
    }
}
