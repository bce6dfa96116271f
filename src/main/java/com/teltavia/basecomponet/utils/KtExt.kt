package com.teltavia.basecomponet.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.google.gson.Gson
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.beibei.R
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.listener.OnViewClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/*
 * Small helpers shared by the modules (Java callers: KtExtKt.xxx(...)).
 */

private val gson = Gson()

/**
 * Saves the bitmap as a JPEG file in dir (created when missing; the app's cache folder "temp"
 * when not given) and returns its path, "" when it can't be written.
 */
fun Bitmap.bitmapToNativePath(dir: String = defaultTempDir()): String {
    val folder = File(dir)
    if (!folder.exists() && !folder.mkdirs()) {
        return ""
    }
    val file = File(folder, "IMG_" + UUID.randomUUID().toString().replace("-", "") + ".jpg")
    return try {
        FileOutputStream(file).use { out ->
            compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
        }
        file.absolutePath
    } catch (e: IOException) {
        ""
    }
}

private fun defaultTempDir(): String {
    val app = Utils.getApp()
    val base = app.externalCacheDir ?: app.cacheDir
    return base.absolutePath + File.separator + "temp"
}

/**
 * The list-size variant of a picture: the address followed by the size suffix the server gives
 * (listSuffix), unless it already ends with it. "" for no address; the address itself without a
 * suffix.
 */
fun String?.checkImageUrl(suffix: String?): String = withSuffix(this, suffix)

/** The detail-size variant of a picture (detailSuffix), built like checkImageUrl. */
fun String?.checkImageUrlResolvingPower(suffix: String?): String = withSuffix(this, suffix)

private fun withSuffix(url: String?, suffix: String?): String {
    val address = url?.trim()?.replace("\\", "") ?: return ""
    if (address.isEmpty() || suffix.isNullOrEmpty() || address.endsWith(suffix)) {
        return address
    }
    val query = address.indexOf('?')
    return if (query >= 0) {
        address.substring(0, query) + suffix + address.substring(query)
    } else {
        address + suffix
    }
}

/** A deep copy of obj as a clazz (through JSON); null for null. */
fun <T> parseObjToObj(obj: Any?, clazz: Class<T>): T? {
    if (obj == null) {
        return null
    }
    return gson.fromJson(gson.toJson(obj), clazz)
}

/** This object as JSON text. */
fun Any?.toJsonStr(): String = gson.toJson(this)

/** The Activity behind a context (unwrapping wrappers), null when there is none. */
fun Context?.getImplActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/** Shows a picture from an address, with placeholder (if any) while loading and on failure. */
fun ImageView.loadUrl(url: String?, placeholder: Int = 0) {
    if (context.getImplActivity()?.let { it.isFinishing || it.isDestroyed } == true) {
        return
    }
    val options = if (placeholder != 0) RequestOptions().placeholder(placeholder).error(placeholder) else RequestOptions()
    if (url.isNullOrEmpty()) {
        if (placeholder != 0) {
            setImageResource(placeholder)
        }
        return
    }
    Glide.with(this).load(url).apply(options).into(this)
}

/** Shows a drawable resource (animated ones too) through Glide. */
fun ImageView.loadUrl(resId: Int) {
    if (context.getImplActivity()?.let { it.isFinishing || it.isDestroyed } == true) {
        return
    }
    Glide.with(this).load(resId).into(this)
}

/** Sets the visibility of a row's child view when the row has it. */
fun BaseViewHolder.setVisibleSafe(viewId: Int, visibility: Int) {
    getView<View>(viewId)?.visibility = visibility
}

/**
 * The row's position in the provider's data (the adapter's header rows not counted), at least 0.
 * The adapter is the provider's (a row being bound may not be in its list yet).
 */
fun BaseViewHolder.getXHLPosition(provider: BaseItemProvider<*, *>?): Int {
    val adapter = (provider as? XHLBaseItemProvider<*>)?.adapter
        ?: ((itemView.parent as? RecyclerView)?.adapter as? BaseQuickAdapter<*, *>)
    val headers = adapter?.headerLayoutCount ?: 0
    val position = layoutPosition - headers
    val size = provider?.mData?.size ?: Int.MAX_VALUE
    return if (position < 0) 0 else if (position >= size && size > 0) size - 1 else position
}

/** getXHLPosition for callers that hold the row and the provider. */
@JvmName("getXHLPositionOf")
fun getXHLPosition(holder: BaseViewHolder, provider: BaseItemProvider<*, *>?): Int = holder.getXHLPosition(provider)

/**
 * A centred confirmation dialog built from layout (its title view tvNewsNoteTitle gets title);
 * clicks on tvNewsNoteOk and tvNewsNoteCancel go to listener, which dismisses it.
 */
fun showConfirmDialog(activity: FragmentActivity, title: String, layout: Int, listener: OnViewClickListener): TDialog {
    return TDialog.Builder(activity.supportFragmentManager)
        .setLayoutRes(layout)
        .setScreenWidthAspect(activity, 0.8f)
        .setGravity(Gravity.CENTER)
        .setCancelableOutside(false)
        .addOnClickListener(R.id.tvNewsNoteOk, R.id.tvNewsNoteCancel)
        .setOnBindViewListener { holder -> holder.setText(R.id.tvNewsNoteTitle, title) }
        .setOnViewClickListener(listener)
        .create()
        .show()
}
