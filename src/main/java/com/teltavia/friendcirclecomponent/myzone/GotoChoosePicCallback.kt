package com.teltavia.friendcirclecomponent.myzone

import android.graphics.Bitmap
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import java.io.ByteArrayOutputStream

/**
 * The picture chosen as a new zone cover in MyZoneOldVersion: it is sent (JPEG, Base64) with
 * the screen's uploadImgBatch, behind a waiting box that the upload's answer closes.
 */
internal class GotoChoosePicCallback(private val activity: MyZoneOldVersion) : SelectCallback() {

    override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, isOriginal: Boolean) {
        val path = paths.firstOrNull() ?: return
        val bitmap: Bitmap? = ImageUtils.getBitmap(path)
        if (bitmap == null) {
            ToastUtils.showLong("无法读取该图片")
            return
        }
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes)
        activity.showLoadingProgressNoCancel("上传中...")
        activity.uploadImgBatch(EncodeUtils.base64Encode2String(bytes.toByteArray()))
    }

    override fun onCancel() {
        // No picture chosen: the cover stays as it is.
    }
}
