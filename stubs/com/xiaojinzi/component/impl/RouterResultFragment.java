/* Stand-in for the component router library's hidden result fragment
   (com.xiaojinzi.component.impl): a view-less fragment added to the calling Activity that starts
   targets for a result and hands each result to the navigation waiting for its request code. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

public class RouterResultFragment extends Fragment {

    static final String TAG = "com.xiaojinzi.component.RouterResultFragment";

    interface Listener {

        void onResult(int resultCode, Intent data);

        void onCancel();
    }

    private final SparseArray<Listener> listeners = new SparseArray<Listener>();

    public RouterResultFragment() {
    }

    /** The Activity's result fragment, added on first use. */
    static RouterResultFragment of(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RouterResultFragment fragment = (RouterResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RouterResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    void start(Intent intent, int requestCode, Listener listener) {
        listeners.put(requestCode, listener);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listeners.remove(requestCode);
            throw e;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Listener listener = listeners.get(requestCode);
        if (listener == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        listeners.remove(requestCode);
        listener.onResult(resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Activity is going away: whoever still waits for a result will not get one.
        SparseArray<Listener> pending = listeners.clone();
        listeners.clear();
        for (int i = 0; i < pending.size(); i++) {
            pending.valueAt(i).onCancel();
        }
    }
}
