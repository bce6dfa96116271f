/*
 * Shared constants: a log switch and URL flag, storage directories built from the package name
 * under internal and external storage, and the server base address.
 */
package com.teltavia.beibei.util;

import android.os.Environment;

public class CommonData {

    public static final boolean DEBUG = false;                // log开关
    /**
     * 是否使用线上的前缀地址
     */
    public static final boolean ISRELEASE_URL = false;
    public static final String PACKAGE_NAME = "com.yjf.yqjr"; // 包名

    /**
     * app目录
     */
    public static final String BASE_DIR_RAM = "/data/data/" + PACKAGE_NAME; // 应用数据根目录
    /**
     * Evaluated once when the class loads, from the external storage path at that moment.
     */
    public static final String BASE_DIR_SD = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/" + PACKAGE_NAME;
    public static final String IMAMGE_DIR_RAM = BASE_DIR_RAM + "/image"; // 内存图片及文件缓存目录
    public static final String DOWNLOAD_DIR_SD = BASE_DIR_SD + "/download";
    public static final String IMAMGE_DIR_SD = BASE_DIR_SD + "/image";
    public static final String AUDIO_DIR_SD = BASE_DIR_SD + "/audio";
    public static final String AVATAR_DIR_SD = BASE_DIR_SD + "/avatar";
    public static final String LOGGER_DIR_SD = BASE_DIR_SD + "/log";

    /**
     * 服务器地址
     */
    public static final String SEVER_HOST = "http://172.20.100.3:1014/";
    /**
     * Same value as SEVER_HOST; ISRELEASE_URL is not consulted when building it.
     */
    public static final String URL = SEVER_HOST;
}
