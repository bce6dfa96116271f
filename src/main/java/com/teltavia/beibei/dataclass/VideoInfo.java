package com.teltavia.beibei.dataclass;

/** A video file found on the device, as the web pages' video picker lists it (FileManager). */
public class VideoInfo extends com.teltavia.beibei.fileupload.dataclass.VideoInfo {

    public VideoInfo(int id, String displayName, String path) {
        super(id, displayName, path);
    }
}
