/* Stand-in for TDialog's view holder (com.timmy.tdialog): finds views of the dialog's layout by
   id, caching them, and sets text, colour and visibility on them. */
package com.timmy.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds each view by id once and caches it; a view that is not found is not cached and is searched
 * for again next time.
 */
public class BindViewHolder {

    private final View bindView;
    private final SparseArray<View> views = new SparseArray<>();

    public BindViewHolder(View bindView) {
        this.bindView = bindView;
    }

    public View getBindView() {
        return bindView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BindViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BindViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
