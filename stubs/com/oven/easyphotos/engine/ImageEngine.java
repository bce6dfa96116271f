/* Stand-in for the album picker's image loader hook (com.oven.easyphotos.engine.ImageEngine): the
   app supplies it (e.g. with Glide) and the picker uses it to draw each thumbnail. */
package com.oven.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the picture or video frame at uri into imageView. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
