/* Stand-in for the X5 browser engine's GeolocationPermissionsCallback (com.tencent.smtt): the
 * answer to a page asking for the location, handed on to android.webkit.GeolocationPermissions.Callback. */
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
