/*
 * One shared object serves as the item listener of picture grids. It builds one map per picture,
 * turns the list into JSON and passes it, with the tapped position, to the viewer route. Nothing
 * is kept between taps.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.adapter.FriendCirclePicRcAdapter
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.xiaojinzi.component.impl.Router

/**
 * A tap on a picture of a post's grid: the picture viewer opens with all pictures of the post
 * (full-size address, address, size suffix, description), at the tapped one.
 */
object ImageItemClickListener : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A FriendCirclePicRcAdapter gives its whole picture list. Any other adapter falls back to
        // the items of that type in its data, and a null adapter ends here.
        val pictures: List<FindListPicDataClass> = (adapter as? FriendCirclePicRcAdapter)?.getMFindListPicDataAll()
            ?: adapter?.data?.filterIsInstance<FindListPicDataClass>()
            ?: return
        val images = pictures.map {
            // Empty fields are left out of the map, except descs, which is always present and
            // empty when missing. LinkedHashMap keeps the key order in the JSON.
            val map = LinkedHashMap<String, String>()
            if (!it.picDetailUrl.isNullOrEmpty()) map["picUrlDetail"] = it.picDetailUrl
            if (!it.picUrl.isNullOrEmpty()) map["picUrl"] = it.picUrl
            if (!it.detailSuffix.isNullOrEmpty()) map["detailSuffix"] = it.detailSuffix
            map["descs"] = it.descs.orEmpty()
            map
        }
        // Uses the tapped view's context, else the top activity; with neither, nothing opens.
        val context = view?.context ?: ActivityUtils.getTopActivity() ?: return
        Router.with(context)
            .host("base")
            .path("basepicture_browsing_activity")
            .putString("picture_browsing_image_json", images.toJsonStr())
            .putInt("picture_browsing_show_position", position)
            .forward()
    }
}
