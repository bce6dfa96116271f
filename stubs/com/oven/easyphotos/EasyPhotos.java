/* Stand-in for the album picker's entry point (com.oven.easyphotos.EasyPhotos): starts a picker
   over the device's MediaStore images (and videos when asked) that returns the picked items. */
package com.oven.easyphotos;

import android.app.Activity;

import com.oven.easyphotos.builder.AlbumBuilder;
import com.oven.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    private EasyPhotos() {
    }

    /**
     * @param activity     the screen that starts the picker
     * @param isShowCamera whether the picker offers taking a new photo with the camera
     * @param imageEngine  draws the thumbnails
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
