package com.teltavia.beibei.binding.view;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.videocomponet.customview.XHLVideoView;

/**
 * Binding adapters for XHLVideoView.
 */
public class XHLVideoViewBinding {

    private XHLVideoViewBinding() {
    }

    /**
     * Gives the player a new cover picture loaded from imageUrl; defaultDrawable shows while it
     * loads and when the url is empty or fails.
     */
    @BindingAdapter(value = {"thumbImageUrl", "thumbDefaultDrawable"}, requireAll = false)
    public static void createAndBindThumbImageView(XHLVideoView videoView, String imageUrl, Drawable defaultDrawable) {
        ImageView thumb = new ImageView(videoView.getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageDrawable(defaultDrawable);
        if (imageUrl != null && imageUrl.length() > 0) {
            Glide.with(videoView.getContext())
                    .load(imageUrl)
                    .apply(RequestOptions.placeholderOf(defaultDrawable).error(defaultDrawable))
                    .into(thumb);
        }
        videoView.setThumbImageView(thumb);
    }
}
