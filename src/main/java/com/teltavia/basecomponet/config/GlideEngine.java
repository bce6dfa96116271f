/*
 * A single GlideEngine, created on first use, serves the album picker as its ImageEngine;
 * loadPhoto hands each photo's Uri to Glide, which loads it into the given ImageView.
 */
package com.teltavia.basecomponet.config;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oven.easyphotos.engine.ImageEngine;

/** Draws the album picker's thumbnails with Glide. */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }
}
