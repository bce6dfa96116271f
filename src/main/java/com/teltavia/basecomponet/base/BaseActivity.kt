package com.teltavia.basecomponet.base

import android.support.v4.app.FragmentActivity
import android.view.View
import com.teltavia.basecomponet.http.CallRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the component screens (friend circle and the like).
 *
 * - Clicks: setOnClickListeners(...) takes views and view ids (in any mix) and sends
 *   their clicks to onClick, which the screen overrides.
 * - A waiting box: showLoadingProgress / showLoadingProgressNoCancel / dismissLoadingProgress.
 * - mainScope: coroutines that end with the screen.
 * - Requests: `call.request(callBack, context)` (see CallRequester).
 */
open class BaseActivity : FragmentActivity(), View.OnClickListener, CallRequester {

    /** Coroutines of this screen; cancelled in onDestroy. */
    val mainScope: CoroutineScope = MainScope()

    private val loadingProgress by lazy { LoadingProgress(this) }

    /**
     * Sends the clicks of these views to onClick. Each item is a View, or the id of a view of
     * this screen (ids that are not on the screen are skipped).
     */
    fun setOnClickListeners(vararg views: Any?) {
        for (item in views) {
            when (item) {
                is View -> item.setOnClickListener(this)
                is Int -> findViewById<View>(item)?.setOnClickListener(this)
            }
        }
    }

    /** Clicks registered with setOnClickListeners arrive here; screens override it and compare the view or its id. */
    override fun onClick(v: View) {
    }

    /** A waiting box the user can dismiss with back. */
    fun showLoadingProgress(message: String = LoadingProgress.DEFAULT_MESSAGE) {
        loadingProgress.show(message, true)
    }

    /** A waiting box that stays until dismissLoadingProgress. */
    fun showLoadingProgressNoCancel(message: String = LoadingProgress.DEFAULT_MESSAGE) {
        loadingProgress.show(message, false)
    }

    fun dismissLoadingProgress() {
        loadingProgress.dismiss()
    }

    override fun onDestroy() {
        dismissLoadingProgress()
        mainScope.cancel()
        super.onDestroy()
    }
}
