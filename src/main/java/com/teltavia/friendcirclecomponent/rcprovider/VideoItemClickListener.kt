/*
 * Handles clicks on a video item: it resolves the holder's position through getXHLPosition with
 * the provider, then passes that position and the data, cast to MomentsParamsDataLisInfo, to the
 * provider's jumpEvent.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.getXHLPosition
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo

internal class VideoItemClickListener<T>(private val holder: BaseViewHolder,private val provider: FriendCircleVideoRcItemProvider<T>,private val data:Any?):View.OnClickListener {
    override fun onClick(v: View?) {
        val xhlPosition = getXHLPosition(holder, provider)
        provider.jumpEvent(xhlPosition,data as MomentsParamsDataLisInfo)
    }
}
