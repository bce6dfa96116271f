/*
 * Database file names and schema version, plus a mutable static flag shared across the app.
 */
package com.teltavia.beibei.util;

public class Constants {

    public static final String DATABASE_NAME = "greendao.db";
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAMELIST = "greendaolist.db";
    public static boolean needInterceptOnPause = false;
}
