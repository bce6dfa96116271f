/*
 * A router callback that runs the base adapter's own success handling, then shows a long toast
 * once navigation succeeds.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import com.blankj.utilcode.util.ToastUtils
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter

class FriendCircleJumpEventCallback : CallbackAdapter() {
    override fun onSuccess(result: RouterResult) {
        super.onSuccess(result)
        ToastUtils.showLong("refresh data")
    }
}
