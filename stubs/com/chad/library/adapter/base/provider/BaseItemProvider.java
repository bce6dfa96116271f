/* Stand-in for BaseRecyclerViewAdapterHelper's item provider (com.chad.library.adapter.base.provider.BaseItemProvider):
   one row type of a MultipleItemRvAdapter: its view type, its layout, how it fills a row, and what a
   tap on the row does. */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** Set by the adapter before each convert: the context of the row's view. */
    public Context mContext;
    /** Set by the adapter: the adapter's data list. */
    public List<T> mData;

    /** The view type this provider serves (read when the adapter registers it). */
    public abstract int viewType();

    /** The row layout (read each time a row of this type is made). */
    public abstract int layout();

    /** Fills one row; position is the data position (headers not counted). */
    public abstract void convert(V helper, T data, int position);

    /** A tap on the row, when the adapter has no OnItemClickListener and convert set none on the row. */
    public void onClick(V helper, T data, int position) {
    }

    /** A long press on the row, when the adapter has no OnItemLongClickListener. */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
