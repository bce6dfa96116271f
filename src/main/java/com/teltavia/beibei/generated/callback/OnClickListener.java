package com.teltavia.beibei.generated.callback;

import android.view.View;

/**
 * Click listener a binding class attaches to its views: every click is handed to the binding's
 * _internalCallbackOnClick with the number this listener was made with, so one method can tell
 * the views apart.
 */
public final class OnClickListener implements View.OnClickListener {

    /** Implemented by the binding class that owns the listeners. */
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }

    private final Listener mListener;
    private final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
}
