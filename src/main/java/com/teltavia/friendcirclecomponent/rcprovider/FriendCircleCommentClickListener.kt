/*
 * Handles a tap on a feed item's comment control. A logged-in user gets the provider's comment
 * popup, anchored at the row's comment icon, unless the item's status blocks the action. A user
 * who is not logged in is routed to the login screen instead.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.basecomponet.utils.getXHLPosition
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router

class FriendCircleCommentClickListener<T>(
    private val holder: BaseViewHolder,
    private val provider: FriendCircleBaseRcProvider<T>,
    private val data: Any?,
    private val helper: BaseViewHolder,
    private val commentsDataInfo: ArrayList<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Login is checked first, so the status check and the popup only run for a logged-in user.
        if (UserUtils.isLogin()) {
            if (data != null) {
                if (!TextUtils.isEmpty((data as MomentsParamsDataLisInfo).status)) {
                    // A status of "1" stops here with a toast. An empty status, or null data,
                    // falls through to the popup.
                    if ("1" == data.status) {
                        ToastUtils.showLong("审核中，暂不能进行评论和点赞操作")
                        return
                    }
                }
            }

            run {
                val view = holder.itemView.findViewById<ImageView>(R.id.ivTopicComment)
                // The row position comes from getXHLPosition against this same provider.
                provider.showCommentMore(view, holder.getXHLPosition(provider), data as MomentsParamsDataLisInfo)
                // Stores helper as the provider's last view holder once the popup has been
                // requested.
                provider.recordLastViewHolder = helper
            }
        } else {
            // Request code 1003 goes with the login route.
            Router.with(provider.context).host("user").path("user.loginactivity")
                .requestCode(1003).forward()
        }
    }

}
