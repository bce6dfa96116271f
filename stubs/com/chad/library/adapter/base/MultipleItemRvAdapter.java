/* Stand-in for BaseRecyclerViewAdapterHelper's provider-based adapter (com.chad.library.adapter.base.MultipleItemRvAdapter):
   each row type is served by a BaseItemProvider registered in registerItemProvider(); rows are made from
   the provider's layout and filled by its convert, and row taps go to its onClick / onLongClick. */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private SparseArray<BaseItemProvider> mItemProviders;
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Call from the subclass constructor: registers the providers (registerItemProvider). */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0; i < mItemProviders.size(); i++) {
            mItemProviders.valueAt(i).mData = mData;
        }
    }

    /** The view type of this item: the viewType() of the provider that shows it. */
    protected abstract int getViewType(T t);

    /** Registers the providers with mProviderDelegate.registerProvider(...). */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? getViewType(item) : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = providerFor(viewType);
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider provider = providerFor(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Bound before convert, so a listener the provider sets on the row in convert wins.
        bindClick(helper, provider);
        provider.convert(helper, item, position);
    }

    private BaseItemProvider providerFor(int viewType) {
        BaseItemProvider provider = mItemProviders == null ? null : mItemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider for view type " + viewType
                    + (mItemProviders == null ? " (finishInitialize was not called)" : ""));
        }
        return provider;
    }

    /** Row taps reach the provider's onClick / onLongClick when it has one and the adapter has no item listener. */
    private void bindClick(final V helper, final BaseItemProvider provider) {
        View itemView = helper.itemView;
        if (getOnItemClickListener() == null && overrides(provider, "onClick")) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                    provider.onClick(helper, getItem(position), position);
                }
            });
        }
        if (getOnItemLongClickListener() == null && overrides(provider, "onLongClick")) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public boolean onLongClick(View v) {
                    int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                    return provider.onLongClick(helper, getItem(position), position);
                }
            });
        }
    }

    private static boolean overrides(BaseItemProvider provider, String method) {
        for (Class<?> type = provider.getClass(); type != null && type != BaseItemProvider.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Method m : type.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == 3 && !m.isBridge()) {
                    return true;
                }
            }
        }
        return false;
    }
}
