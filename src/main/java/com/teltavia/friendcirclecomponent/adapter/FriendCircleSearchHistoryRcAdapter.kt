package com.teltavia.friendcirclecomponent.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.friendcirclecomponent.R

/** The keywords searched before, newest first; a tap searches again (the screen's item listener). */
class FriendCircleSearchHistoryRcAdapter : BaseRcAdapter<String, BaseViewHolder>(R.layout.item_search_history) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.tvSearchName)?.text = item.orEmpty()
        helper.getView<View>(R.id.ivDelete)?.visibility = View.GONE
    }
}
