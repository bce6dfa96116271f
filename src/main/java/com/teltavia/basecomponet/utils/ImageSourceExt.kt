@file:JvmName("ImageSourceExt")

package com.teltavia.basecomponet.utils

import android.widget.ImageView

/**
 * Shows a picture given as whatever the server or the code holds: an address (String), a
 * drawable resource id (Int), or nothing (the placeholder, if any). Other values are shown by
 * their text form, as an address.
 */
fun ImageView.loadUrl(source: Any?, placeholder: Int = 0) {
    when (source) {
        null -> loadUrl(null as String?, placeholder)
        is String -> loadUrl(source, placeholder)
        is Int -> loadUrl(source)
        is Number -> loadUrl(source.toInt())
        else -> loadUrl(source.toString(), placeholder)
    }
}
