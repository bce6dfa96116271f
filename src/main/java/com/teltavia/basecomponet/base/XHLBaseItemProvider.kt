package com.teltavia.basecomponet.base

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.teltavia.basecomponet.http.CallRequester

/**
 * One row kind of a BaseMultiProviderRcAdapter: its view type (getItemViewType), its layout
 * (layoutId, or the one given with setItemLayoutRes) and how a row is filled (convert(helper,
 * data), which subclasses override and chain with super).
 *
 * context is the row's Context, adapter the adapter the provider is registered with (null until
 * then), fromSource the list the rows come from (passed on to detail pages).
 * Requests: `call.request(callBack, context)` (see CallRequester).
 */
abstract class XHLBaseItemProvider<T> : BaseItemProvider<T, BaseViewHolder>(), CallRequester {

    /** The adapter this provider is registered with. */
    var adapter: BaseMultiProviderRcAdapter<T>? = null

    /** Where the rows come from (e.g. a zone, a topic, a search); detail pages receive it. */
    var fromSource: String? = null

    private var customLayoutRes = 0

    /** The Context of the rows (the list's screen once a row has been bound). */
    val context: Context
        get() = mContext ?: adapter?.recyclerView?.context ?: Utils.getApp()

    /** The default row layout. */
    abstract fun layoutId(): Int

    /** The view type this provider serves; unique among the adapter's providers. */
    abstract fun getItemViewType(): Int

    /** Replaces the row layout (0 goes back to layoutId()); it must hold the views convert binds. */
    fun setItemLayoutRes(layoutRes: Int) {
        customLayoutRes = layoutRes
    }

    final override fun viewType(): Int = getItemViewType()

    final override fun layout(): Int = if (customLayoutRes != 0) customLayoutRes else layoutId()

    override fun convert(helper: BaseViewHolder, data: T, position: Int) {
        convert(helper, data)
    }

    /** Fills one row. */
    open fun convert(helper: BaseViewHolder?, data: T?) {
        if (helper != null && mContext == null) {
            mContext = helper.itemView.context
        }
    }
}
