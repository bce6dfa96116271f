/* Stand-in for the share service's image content (com.umeng.socialize.media.UMImage): an image
   given by its address, attached to a share. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
