package com.teltavia.basecomponet.base

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.beibei.R

/**
 * The "nothing here yet" row (view type 46) of a provider list. Its layout may be replaced with
 * setItemLayoutRes; a tap on the row, or on its clickView when the layout has one, goes to the
 * listener given with setClick.
 */
open class NoDataRcProvider : XHLBaseItemProvider<Any>() {

    private var clickListener: View.OnClickListener? = null

    fun setClick(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun layoutId(): Int = R.layout.base_no_data_rc_item_layout

    override fun getItemViewType(): Int = TYPE

    override fun convert(helper: BaseViewHolder?, data: Any?) {
        super.convert(helper, data)
        if (helper == null) {
            return
        }
        val target = helper.getView<View>(R.id.clickView) ?: helper.itemView
        target.setOnClickListener(clickListener)
        target.isClickable = clickListener != null
    }

    companion object {
        const val TYPE = 46
    }
}
