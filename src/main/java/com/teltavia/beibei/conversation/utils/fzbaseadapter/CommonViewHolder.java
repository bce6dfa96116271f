/*
 * Wraps one inflated list row: get either reuses the holder kept in a recycled row's tag or
 * inflates a new row and tags it, so each row view has exactly one holder. Child views are looked
 * up once per id and kept in a SparseArray. The setters return the holder, so calls can be
 * chained.
 */
package com.teltavia.beibei.conversation.utils.fzbaseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** One recycled row of a CommonBaseAdapter: finds its views once and sets their content. */
public class CommonViewHolder {

    /**
     * Child views by id, filled lazily by getView; they stay valid because a holder never changes
     * its row view.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // Inflating against parent lets the layout's own width and height apply; attachToRoot is
        // false because the list attaches the row itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /** The holder of a recycled row, or of a new row inflated from layoutId. */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view without a holder tag, such as one inflated elsewhere, is not reused; a fresh row
        // is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // After recycling, the same holder serves another item, so the position is refreshed on
        // every call.
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type argument throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /** Shows or hides a text view. */
    public CommonViewHolder setText(int viewId, boolean visible) {
        // This sets visibility, not text: true shows the view and false makes it GONE.
        return setVisible(viewId, visible);
    }

    /** Shows or hides an image view. */
    public CommonViewHolder setImageStatus(int viewId, boolean visible) {
        return setVisible(viewId, visible);
    }

    private CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view leaves no gap in the row.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /** Loads a picture (any Universal-Image-Loader address, e.g. http://, drawable://id). */
    public CommonViewHolder setImageLoaderUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        if (view != null) {
            ImageLoader.getInstance().displayImage(url, view);
        }
        return this;
    }

    /** Sizes the image view with params, then loads the picture. */
    public CommonViewHolder setImageLoaderUrl(int viewId, String url, ViewGroup.LayoutParams params) {
        ImageView view = getView(viewId);
        if (view != null && params != null) {
            // Only width and height are copied onto the view's existing params, which keeps their
            // subclass and margins; for example, params of 200x120 make the image 200x120.
            ViewGroup.LayoutParams own = view.getLayoutParams();
            if (own != null) {
                own.width = params.width;
                own.height = params.height;
                view.setLayoutParams(own);
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));
            }
        }
        // Null params or a missing view skip the resize, but the load still runs through the
        // one-argument overload.
        return setImageLoaderUrl(viewId, url);
    }
}
