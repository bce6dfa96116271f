package com.teltavia.friendcirclecomponent.rcprovider

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.friendcirclecomponent.R

/**
 * Sizes the single picture of a post row to the picture's own proportions once it has loaded:
 * its longer side two thirds of the screen width (a small picture is not blown up). On failure
 * the error picture stays as laid out.
 */
class ImageLoadListener(private val helper: BaseViewHolder) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean =
        false

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        val view = helper.getView<ImageView>(R.id.ivFindListOnePic) ?: return false
        val width = resource?.intrinsicWidth ?: 0
        val height = resource?.intrinsicHeight ?: 0
        if (width <= 0 || height <= 0) {
            return false
        }
        val maxSide = ScreenUtils.getScreenWidth() * 2 / 3
        val scale = minOf(1f, maxSide.toFloat() / maxOf(width, height))
        view.layoutParams?.let {
            it.width = (width * scale).toInt()
            it.height = (height * scale).toInt()
            view.layoutParams = it
        }
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        return false
    }
}
