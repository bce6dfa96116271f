package com.teltavia.beibei.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teltavia.beibei.R;

/**
 * Universal-Image-Loader display options shared by the comment lists: the user's head picture,
 * cached in memory and on disk, with the default head while loading, for an empty address and on
 * failure.
 */
public class Options {

    private static DisplayImageOptions listOptions;

    private Options() {
    }

    public static synchronized DisplayImageOptions getListOptions() {
        if (listOptions == null) {
            listOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.personal_head_default)
                    .showImageForEmptyUri(R.drawable.personal_head_default)
                    .showImageOnFail(R.drawable.personal_head_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(8))
                    .build();
        }
        return listOptions;
    }
}
