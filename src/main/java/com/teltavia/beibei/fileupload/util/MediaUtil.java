/*
 * Lists the device's music as Mp3Info rows, sorted by title, through a static method; the class
 * cannot be instantiated. A failed query is logged and gives back whatever rows were read before
 * the failure.
 */
package com.teltavia.beibei.fileupload.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.teltavia.beibei.fileupload.dataclass.Mp3Info;

import java.util.ArrayList;
import java.util.List;

/** The music files on the device, read from the MediaStore (by title). */
public class MediaUtil {

    private static final String TAG = "MediaUtil";

    private MediaUtil() {
    }

    public static List<Mp3Info> getMusicInfo(Context context) {
        List<Mp3Info> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Read by position: display name first, then path.
                    list.add(new Mp3Info(cursor.getString(0), cursor.getString(1)));
                }
            }
        } catch (RuntimeException e) {
            // The list is still returned, possibly empty or partial.
            Log.w(TAG, "getMusicInfo: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
