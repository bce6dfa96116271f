package com.teltavia.basecomponet.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.teltavia.beibei.util.AppUtil

/**
 * The waiting box the component screens show while a request runs: a spinner and a line of
 * text on a dark rounded panel. One box per screen; showing it again only changes its text.
 */
class LoadingProgress(private val context: Context) {

    private var dialog: Dialog? = null
    private var messageView: TextView? = null

    fun show(message: String?, cancelable: Boolean) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        val box = dialog ?: build().also { dialog = it }
        messageView?.text = if (message.isNullOrEmpty()) DEFAULT_MESSAGE else message
        box.setCancelable(cancelable)
        box.setCanceledOnTouchOutside(false)
        if (!box.isShowing) {
            box.show()
        }
    }

    fun dismiss() {
        val box = dialog ?: return
        if (box.isShowing && !(context is Activity && context.isDestroyed)) {
            box.dismiss()
        }
    }

    private fun build(): Dialog {
        val panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER
        val pad = AppUtil.dip2px(context, 18f)
        panel.setPadding(pad, pad, pad, pad)
        panel.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = AppUtil.dip2px(context, 8f).toFloat()
        }
        panel.addView(ProgressBar(context), LinearLayout.LayoutParams(AppUtil.dip2px(context, 36f), AppUtil.dip2px(context, 36f)))
        val text = TextView(context)
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        text.setPadding(0, AppUtil.dip2px(context, 10f), 0, 0)
        panel.addView(text)
        messageView = text
        val box = Dialog(context)
        box.requestWindowFeature(Window.FEATURE_NO_TITLE)
        box.setContentView(panel)
        box.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return box
    }

    companion object {
        const val DEFAULT_MESSAGE = "加载中..."
    }
}
