package com.teltavia.basecomponet.base;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the components' single-layout lists: every row is made from one layout and filled by
 * convert. The list starts empty unless data is given; setNewData / addData change it.
 */
public abstract class BaseRcAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseRcAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseRcAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data == null ? new ArrayList<T>() : data);
    }

    /** Removes the row at this adapter position (header rows counted) and its item. */
    public void notifyItemRemovedAndData(int adapterPosition) {
        remove(adapterPosition - getHeaderLayoutCount());
    }
}
