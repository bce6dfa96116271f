/* Stand-in for the component router library's Router (com.xiaojinzi.component.impl.Router):
   starts a navigation to a "host/path" route from a Context, Activity or fragment, or builds
   a fragment registered under a name. */
package com.xiaojinzi.component.impl;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class Router {

    private Router() {
    }

    /** A navigation started from this Context (an Activity, or something wrapping one). */
    public static Navigator with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Router.with(context): context is null");
        }
        return new Navigator(context, null);
    }

    /** A navigation started from this fragment; results come back to its Activity's router. */
    public static Navigator with(Fragment fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("Router.with(fragment): fragment is null");
        }
        return new Navigator(null, fragment);
    }

    /** The fragment registered in FragmentManager under this name, built by navigate(). */
    public static FragmentNavigator with(String fragmentFlag) {
        if (fragmentFlag == null) {
            throw new IllegalArgumentException("Router.with(fragmentFlag): name is null");
        }
        return new FragmentNavigator(fragmentFlag);
    }
}
