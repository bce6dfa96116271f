package com.teltavia.friendcirclecomponent.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.friendcirclecomponent.R

/**
 * The official replies under a post ("官方回复：text"), one per row. parentPosition is the post's
 * row in the list the replies belong to (-1 when unknown).
 */
class FriendCircleOfficalReplyRcAdapter(val parentPosition: Int) :
    BaseRcAdapter<String, BaseViewHolder>(R.layout.friend_circle_official_reply_item_layout) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val textView = helper.getView<TextView>(R.id.officialReplyTv) ?: return
        val text = SpannableStringBuilder(LABEL)
        text.setSpan(ForegroundColorSpan(Color.parseColor("#d43c33")), 0, LABEL.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append(item.orEmpty())
        textView.text = text
    }

    companion object {
        private const val LABEL = "官方回复："
    }
}
