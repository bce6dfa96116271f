package com.teltavia.friendcirclecomponent.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.interfacer.CommonInterface
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.utils.FindCommentUtils

/**
 * The comments under a post in a list row: "name：text", or "name 回复 other：text" for a reply,
 * names in the theme colour. Tapping a comment (when allowed) opens the reply box; once the reply
 * is stored, commonInterface hears "<row position>,<post id>" so the row can be reloaded.
 */
class FriendCircleCommentRcAdapter(
    private val parentPosition: Int,
    private val commonInterface: CommonInterface<String>?,
    private val momentId: String?
) : BaseRcAdapter<CommentsDatasInfo, BaseViewHolder>(R.layout.friend_circle_comment_rc_item_layout) {

    private var allowReply = true
    private var shownLimit = -1

    /** Whether tapping a comment opens the reply box. */
    fun setAllowClickCommentItemToReply(allow: Boolean) {
        allowReply = allow
    }

    /** How many comments to show at most; -1 and 10 show all. */
    fun setMaxCommentCount(count: Int) {
        shownLimit = count
    }

    override fun setNewData(data: MutableList<CommentsDatasInfo>?) {
        val limit = shownLimit
        if (data != null && limit >= 0 && limit != 10 && data.size > limit) {
            super.setNewData(data.subList(0, limit).toMutableList())
        } else {
            super.setNewData(data)
        }
    }

    override fun convert(helper: BaseViewHolder, item: CommentsDatasInfo?) {
        val textView = helper.getView<TextView>(R.id.commentContentTv) ?: return
        if (item == null) {
            textView.text = ""
            return
        }
        val nameColor = Color.parseColor("#3d6ea5")
        val text = SpannableStringBuilder()
        appendColored(text, item.userName.orEmpty(), nameColor)
        if (!item.passiveReplyName.isNullOrEmpty()) {
            text.append(" 回复 ")
            appendColored(text, item.passiveReplyName, nameColor)
        }
        text.append("：").append(item.content.orEmpty())
        textView.text = text
        helper.itemView.setOnClickListener {
            if (allowReply) {
                reply(item, helper.itemView.context)
            }
        }
    }

    private fun reply(item: CommentsDatasInfo, context: Context) {
        val params = FindCommentUtils.CommentSaveParams()
        params.sourceId = momentId
        params.replyId = item.replyId
        params.passiveReplyName = item.userName
        params.passiveReplyId = item.userId
        FindCommentUtils.getInstance().showCommentEdit(context, params, object : FindCommentUtils.CommentResult {
            override fun onResultSuccess(dataClass: CustomResponse<*>) {
                commonInterface?.callback("$parentPosition,$momentId")
            }

            override fun onResultFail(resultStr: String) {
                // The reply box keeps the text and shows the reason; nothing to redraw here.
            }
        })
    }

    private fun appendColored(text: SpannableStringBuilder, part: String, color: Int) {
        val start = text.length
        text.append(part)
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
