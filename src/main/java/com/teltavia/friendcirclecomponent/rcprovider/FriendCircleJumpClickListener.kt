/*
 * Forwards a tap to the provider's jumpEvent with the row position from getXHLPosition and the
 * bound item. The item is cast to MomentsParamsDataLisInfo at click time, not at construction.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.getXHLPosition
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo

class FriendCircleJumpClickListener<T>(val holder: BaseViewHolder, val provider: FriendCircleBaseRcProvider<T>, val data: Any?, val helper: BaseViewHolder, val commentsDataInfo: ArrayList<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        provider.jumpEvent(holder.getXHLPosition(provider), data as MomentsParamsDataLisInfo)
    }
}
