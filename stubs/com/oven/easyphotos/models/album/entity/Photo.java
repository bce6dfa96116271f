/* Stand-in for the album picker's item (com.oven.easyphotos.models.album.entity.Photo): one image
   or video from MediaStore, or a photo just taken with the camera. */
package com.oven.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public String name;
    public Uri uri;
    public String path;
    /** Last change, in milliseconds since 1970. */
    public long time;
    public int width;
    public int height;
    /** Size in bytes. */
    public long size;
    /** Length of a video in milliseconds; 0 for an image. */
    public long duration;
    /** MIME type, e.g. "image/jpeg" or "video/mp4". */
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    public boolean isVideo() {
        return type != null && type.startsWith("video");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "Photo{" + path + ", " + type + ", " + width + "x" + height + "}";
    }
}
