package com.teltavia.beibei.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the pictures on the device (MediaStore, newest first) for the local picture
 * pickers. The list is read once and kept; pass refresh to read it again (e.g. after a new photo
 * was taken). setInstanceNull drops the kept list and the shared instance.
 */
public class ImageFetcher {

    private static final String TAG = "ImageFetcher";
    private static ImageFetcher instance;

    private final ContentResolver resolver;
    private List<String> images;

    private ImageFetcher(Context context) {
        this.resolver = context.getContentResolver();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized List<String> getImagesBucketList(boolean refresh) {
        if (images == null || refresh) {
            images = query();
        }
        return new ArrayList<>(images);
    }

    public static synchronized void setInstanceNull() {
        if (instance != null) {
            instance.images = null;
        }
        instance = null;
    }

    private List<String> query() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Entries whose file is gone or empty can't be shown or uploaded.
                    if (!TextUtils.isEmpty(path) && cursor.getLong(1) > 0 && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "query: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }
}
