package com.teltavia.beibei.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.teltavia.beibei.dataclass.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos for the web pages' video picker: getInstance(context) once, then the
 * static getVideos and getVideoThumbnail (read through the upload screens' FileManager).
 */
public class FileManager {

    private static volatile FileManager instance;
    private static com.teltavia.beibei.fileupload.util.FileManager store;

    private FileManager() {
    }

    public static FileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    store = com.teltavia.beibei.fileupload.util.FileManager.getInstance(context);
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    /** Newest first; empty before getInstance. */
    public static List<VideoInfo> getVideos() {
        List<VideoInfo> videos = new ArrayList<>();
        if (store == null) {
            return videos;
        }
        for (com.teltavia.beibei.fileupload.dataclass.VideoInfo v : store.getVideos()) {
            videos.add(new VideoInfo(v.getId(), v.getDisplayName(), v.getPath()));
        }
        return videos;
    }

    public static Bitmap getVideoThumbnail(int id) {
        return store == null ? null : store.getVideoThumbnail(id);
    }
}
