/* Stand-in for the component router library's fragment registry
   (com.xiaojinzi.component.impl.fragment.FragmentManager): fragments created by name. */
package com.xiaojinzi.component.impl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.xiaojinzi.component.support.Function;

import java.util.HashMap;
import java.util.Map;

public final class FragmentManager {

    private static final Map<String, Function<Bundle, Fragment>> FACTORIES =
            new HashMap<String, Function<Bundle, Fragment>>();

    private FragmentManager() {
    }

    /** The factory receives the arguments put on the navigator. */
    public static synchronized void register(String name, Function<Bundle, Fragment> factory) {
        if (name == null || factory == null) {
            throw new IllegalArgumentException("name and factory are required");
        }
        FACTORIES.put(name, factory);
    }

    /** The class needs a public no-argument constructor; it gets the arguments as setArguments. */
    public static void register(String name, final Class<? extends Fragment> type) {
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        register(name, new Function<Bundle, Fragment>() {
            @Override
            public Fragment apply(Bundle bundle) {
                try {
                    Fragment fragment = type.getDeclaredConstructor().newInstance();
                    fragment.setArguments(bundle);
                    return fragment;
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create fragment " + type.getName(), e);
                }
            }
        });
    }

    public static synchronized void unregister(String name) {
        FACTORIES.remove(name);
    }

    public static synchronized boolean isRegistered(String name) {
        return FACTORIES.containsKey(name);
    }

    /** A new fragment for the name, or null when none is registered. */
    public static Fragment get(String name, Bundle bundle) {
        Function<Bundle, Fragment> factory;
        synchronized (FragmentManager.class) {
            factory = FACTORIES.get(name);
        }
        if (factory == null) {
            Log.w("Router", "no fragment registered under \"" + name + "\"");
            return null;
        }
        return factory.apply(bundle == null ? new Bundle() : bundle);
    }
}
