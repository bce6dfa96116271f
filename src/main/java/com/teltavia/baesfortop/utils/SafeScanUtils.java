package com.teltavia.baesfortop.utils;

/**
 * Feature switches of the friend-circle pages. 0 keeps the earlier behaviour; a non-zero
 * NEW_CERTIFICATION uses the newer certification status request and the app's fixed square
 * appId, a non-zero NEW_USER_ZONE_CENTER lists the whole user zone instead of one category.
 */
public class SafeScanUtils {

    public static int NEW_CERTIFICATION = 0;
    public static int NEW_USER_ZONE_CENTER = 0;

    private SafeScanUtils() {
    }
}
