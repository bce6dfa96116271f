/*
 * Forwards a tap to the provider's delete dialog. It identifies the row by the holder's position,
 * as resolved by getXHLPosition against that provider.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.getXHLPosition

class FriendCircleDeleteClickListener<T>(
    private val holder: BaseViewHolder,
    private val provider: FriendCircleBaseRcProvider<T>,
    private val data: Any?,
    private val helper: BaseViewHolder,
    private val commentsDataInfo: ArrayList<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        provider.showDelDialog(holder.getXHLPosition(provider))
    }

}
