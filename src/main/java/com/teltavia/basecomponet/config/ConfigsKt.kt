package com.teltavia.basecomponet.config

import android.view.View
import android.widget.TextView

/**
 * Shows where a post, comment or user was when writing ("IP属地：重庆") on a text view, or hides
 * the view when the server gave no place.
 *
 * Java: ConfigsKt.INSTANCE.isShowIpView(textView, ipLocal).
 * Kotlin: ConfigsKt.isShowIpView(textView, ipLocal), with(ConfigsKt) { textView.isShowIpView(ipLocal) },
 * or the top-level isShowIpView below.
 */
object ConfigsKt {

    fun isShowIpView(view: TextView?, ipLocal: String?) {
        showIpLocal(view, ipLocal)
    }

    @JvmName("isShowIpViewOn")
    fun TextView?.isShowIpView(ipLocal: String?) {
        showIpLocal(this, ipLocal)
    }
}

fun isShowIpView(view: TextView?, ipLocal: String?) {
    showIpLocal(view, ipLocal)
}

@JvmName("isShowIpViewOn")
fun TextView?.isShowIpView(ipLocal: String?) {
    showIpLocal(this, ipLocal)
}

private fun showIpLocal(view: TextView?, ipLocal: String?) {
    if (view == null) {
        return
    }
    if (ipLocal.isNullOrBlank()) {
        view.visibility = View.GONE
    } else {
        view.text = "IP属地：$ipLocal"
        view.visibility = View.VISIBLE
    }
}
