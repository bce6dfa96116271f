package com.teltavia.basecomponet.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

/** Helpers of the base component shared by the feature modules. */
public class BaseTools {

    private static final String TAG = "BaseTools";

    private BaseTools() {
    }

    /**
     * Shows in imageView the frame of the video at videoPath found at timeMs milliseconds (the
     * nearest key frame); leaves the view as it is when the video can't be read.
     */
    public static void showPositionPic(ImageView imageView, String videoPath, long timeMs) {
        if (imageView == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(Math.max(0, timeMs) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                imageView.setImageBitmap(frame);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "showPositionPic " + videoPath + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "release: " + e.getMessage());
            }
        }
    }
}
