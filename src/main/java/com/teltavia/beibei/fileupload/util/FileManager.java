/*
 * Lists the device's videos from the MediaStore and fetches their thumbnails through one
 * process-wide instance that keeps a ContentResolver. getVideos builds VideoInfo rows whose ids
 * can be passed to getVideoThumbnail. Errors from either call are logged and yield an empty list
 * or null instead of propagating.
 */
package com.teltavia.beibei.fileupload.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.teltavia.beibei.fileupload.dataclass.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/** The videos on the device, read from the MediaStore (newest first), and their thumbnails. */
public class FileManager {

    private static final String TAG = "FileManager";
    /**
     * volatile is what makes the double-checked locking in getInstance correct, so no thread sees
     * a partly built instance.
     */
    private static volatile FileManager instance;

    private final ContentResolver resolver;

    private FileManager(Context context) {
        // The application context keeps the singleton from holding an Activity. Only the context
        // of the first getInstance call is ever used.
        this.resolver = context.getApplicationContext() != null
                ? context.getApplicationContext().getContentResolver() : context.getContentResolver();
    }

    public static FileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager(context);
                }
            }
        }
        return instance;
    }

    public List<VideoInfo> getVideos() {
        List<VideoInfo> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The cursor is read by position, so the projection order must stay id, name, path.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA},
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    videos.add(new VideoInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException, such as a SecurityException when storage access is denied, is
            // logged; the rows read before it are still returned.
            Log.w(TAG, "getVideos: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /** The small thumbnail the MediaStore keeps for the video with this id (null if none). */
    public Bitmap getVideoThumbnail(int id) {
        try {
            // MINI_KIND asks for the small thumbnail; a failure is logged and turns into null.
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (RuntimeException e) {
            Log.w(TAG, "getVideoThumbnail " + id + ": " + e.getMessage());
            return null;
        }
    }
}
