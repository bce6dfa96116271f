/* Stand-in for the component router library's RouterRequest (com.xiaojinzi.component.impl):
   one navigation: where it starts from, the "host/path" route, the extras and the request code. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RouterRequest {

    /** The Context the navigation starts from, or null when it starts from a fragment. */
    public final Context context;
    /** The fragment the navigation starts from, or null. */
    public final Fragment fragment;
    public final String host;
    public final String path;
    public final Uri uri;
    /** Extras for the target; interceptors may add to them. */
    public final Bundle bundle;
    /** Null when the target is started without a request code. */
    public final Integer requestCode;
    /** True when the caller waits for the target's result. */
    public final boolean isForResult;

    public RouterRequest(Context context, Fragment fragment, String host, String path, Bundle bundle,
                         Integer requestCode, boolean isForResult) {
        this.context = context;
        this.fragment = fragment;
        this.host = host;
        this.path = path;
        this.uri = new Uri.Builder().scheme("router").authority(host).path(path == null ? "" : path).build();
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.requestCode = requestCode;
        this.isForResult = isForResult;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    /** The route key, as the generated router classes spell it: "host/path". */
    public String getHostAndPath() {
        return host + "/" + path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    /** The Context to start from: the given one, or the fragment's. */
    public Context getRawContext() {
        if (context != null) {
            return context;
        }
        return fragment == null ? null : fragment.getContext();
    }

    /** The Activity behind the start point, or null (e.g. an Application context). */
    public Activity getRawActivity() {
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity();
        }
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    @Override
    public String toString() {
        return "RouterRequest{" + getHostAndPath() + ", requestCode=" + requestCode + ", extras=" + bundle + "}";
    }
}
