package com.teltavia.basecomponet.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.teltavia.beibei.R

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
        val panel = LayoutInflater.from(context).inflate(R.layout.layout_progress_animation, null)
        messageView = panel.findViewById(R.id.id_dialog_loading_msg)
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
