/* Stand-in for the component router library's FragmentNavigator (com.xiaojinzi.component.impl):
   collects arguments, then builds the fragment registered under a name. */
package com.xiaojinzi.component.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xiaojinzi.component.impl.fragment.FragmentManager;

import java.io.Serializable;

public class FragmentNavigator {

    private final String fragmentFlag;
    private final Bundle bundle = new Bundle();

    public FragmentNavigator(String fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }

    public FragmentNavigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public FragmentNavigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public FragmentNavigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public FragmentNavigator putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /** A new fragment, or null when nothing is registered under the name. */
    public Fragment navigate() {
        return FragmentManager.get(fragmentFlag, new Bundle(bundle));
    }
}
