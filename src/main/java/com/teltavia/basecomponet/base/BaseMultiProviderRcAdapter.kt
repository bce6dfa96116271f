package com.teltavia.basecomponet.base

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * A list whose rows are drawn by item providers (XHLBaseItemProvider), one per view type.
 * Subclasses register their providers in registerItemProvider() and say which type an item
 * has in getViewType(); the providers are set up when the adapter is made, and each
 * XHLBaseItemProvider gets this adapter as its `adapter`.
 */
abstract class BaseMultiProviderRcAdapter<T>(data: MutableList<T>?) : MultipleItemRvAdapter<T, BaseViewHolder>(data) {

    init {
        finishInitialize()
        val providers = mProviderDelegate.itemProviders
        for (i in 0 until providers.size()) {
            @Suppress("UNCHECKED_CAST")
            (providers.valueAt(i) as? XHLBaseItemProvider<T>)?.adapter = this
        }
    }

    /** The provider registered for this view type, or null. */
    fun getItemProvider(viewType: Int): BaseItemProvider<*, *>? = mProviderDelegate.itemProviders.get(viewType)

    /** Removes the row at this adapter position (header rows counted) and its item. */
    fun notifyItemRemovedAndData(adapterPosition: Int) {
        remove(adapterPosition - headerLayoutCount)
    }
}
