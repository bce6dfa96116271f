/* Stand-in for the album picker's options (com.oven.easyphotos): collects what the caller asks for
   and starts the picker screen, EasyPhotosActivity, which hands the picked items to the callback. */
package com.oven.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.oven.easyphotos.callback.SelectCallback;
import com.oven.easyphotos.engine.ImageEngine;
import com.oven.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumBuilder {
    private final Activity activity;
    public final boolean isShowCamera;
    public final ImageEngine imageEngine;
    public String fileProviderAuthority;
    public int count = 1;
    public boolean showVideo;
    /** Empty: images (and videos when showVideo); otherwise only items whose type matches one entry. */
    public final List<String> filterTypes = new ArrayList<>();
    public int videoMaxSecond = Integer.MAX_VALUE;
    /** Recorded only: this picker has no puzzle or clean-up menus. */
    public boolean puzzleMenu = true;
    public boolean cleanMenu = true;

    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.isShowCamera = isShowCamera;
        this.imageEngine = imageEngine;
    }

    /** The FileProvider authority through which the camera writes a new photo. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    /** The most items that can be picked (at least 1). */
    public AlbumBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    /** Whether videos are listed alongside images. */
    public AlbumBuilder setVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    /** Lists only these types: "image", "video", or a subtype such as "gif" or "mp4". */
    public AlbumBuilder filter(String... types) {
        filterTypes.clear();
        filterTypes.addAll(Arrays.asList(types));
        return this;
    }

    /** Leaves out videos longer than this many seconds. */
    public AlbumBuilder setVideoMaxSecond(int seconds) {
        this.videoMaxSecond = seconds;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        this.puzzleMenu = show;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        this.cleanMenu = show;
        return this;
    }

    /** Whether an item of this MIME type is listed. */
    public boolean accepts(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        if (filterTypes.isEmpty()) {
            return mimeType.startsWith("image") || (showVideo && mimeType.startsWith("video"));
        }
        for (String type : filterTypes) {
            if (type != null && (mimeType.startsWith(type) || mimeType.endsWith("/" + type))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the video table needs reading (a filter may name a video type). */
    public boolean wantsVideo() {
        return !filterTypes.isEmpty() || showVideo;
    }

    /** Opens the picker; the outcome comes to callback on the main thread. */
    public void start(SelectCallback callback) {
        EasyPhotosActivity.setRequest(this, callback);
        activity.startActivity(new Intent(activity, EasyPhotosActivity.class));
    }
}
