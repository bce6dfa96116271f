/*
 * Holds string keys for intent extras and integer request and result codes shared by the
 * file-upload screens. ReadLocalMp3Activity uses MP3URL and MP3NAME as the extra names in the
 * result it returns.
 */
package com.teltavia.beibei.fileupload;

public class Config {

    public static final String MP3PIC = "mp3Pic";
    public static final String MP3NAME = "mp3Name";
    public static final String MP3URL = "mp3Url";

    public static final int MP3RESULT = 1013;


    public static final String VIDEOPIC = "videoPic";
    public static final String VIDEONAME = "videoName";

    public static final String VIDEOURL = "videoUrl";
    public static final String EDITVIDEOURL = "editvideoUrl";

    public static final String VIDEOCALLBACK = "videocallback";

    public static final int VIDEORESULT = 1012;


    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;


    public static final int CHOOSEPICTURE = 1301;
    public static final int CAMER_REQUEST_CODE = 1302;
    public static final int TAKE_PICTURE = 1303;
}
