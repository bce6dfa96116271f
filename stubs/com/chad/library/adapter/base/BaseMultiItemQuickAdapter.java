/* Stand-in for BaseRecyclerViewAdapterHelper's multi-type adapter (com.chad.library.adapter.base.BaseMultiItemQuickAdapter):
   each item's getItemType() picks the row layout registered with addItemType. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    /** The layout for items whose type has no layout of its own (and for null items). */
    protected void setDefaultViewTypeLayout(int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    /**
     * Here an unregistered type falls back to the default layout, then throws; the library returns
     * TYPE_NOT_FOUND and inflating it fails.
     */
    private int getLayoutId(int viewType) {
        int layout = layouts == null ? TYPE_NOT_FOUND : layouts.get(viewType, TYPE_NOT_FOUND);
        if (layout == TYPE_NOT_FOUND && layouts != null) {
            layout = layouts.get(DEFAULT_VIEW_TYPE, TYPE_NOT_FOUND);
        }
        if (layout == TYPE_NOT_FOUND) {
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        return layout;
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
