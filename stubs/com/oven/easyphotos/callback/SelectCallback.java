/* Stand-in for the album picker's result callback (com.oven.easyphotos.callback.SelectCallback). */
package com.oven.easyphotos.callback;

import com.oven.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /**
     * @param photos     the picked items, in the order they were picked
     * @param paths      their file paths, in the same order
     * @param isOriginal whether the user asked for the original files (this picker always returns them, and passes false as it offers no such choice)
     */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);

    /** The user left the picker without picking. */
    public abstract void onCancel();
}
