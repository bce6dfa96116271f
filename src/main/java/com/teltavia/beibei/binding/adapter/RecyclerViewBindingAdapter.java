package com.teltavia.beibei.binding.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are data-binding layouts: each row inflates getLayoutId()
 * through DataBindingUtil and onBindData hands the row's binding and its item to the subclass.
 * Clicks the bindings route to onItemClick reach the OnItemTransitionClickListener.
 *
 * @param <T> item type
 * @param <B> binding class of the row layout
 */
public abstract class RecyclerViewBindingAdapter<T, B extends ViewDataBinding>
        extends RecyclerView.Adapter<RecyclerViewBindingAdapter.BindingViewHolder> {

    /** Row holder keeping the row's binding. */
    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    /** Told which view of which item's row was clicked. */
    public interface OnItemTransitionClickListener<T> {
        void onItemClick(View view, T model);
    }

    private final List<T> mDataList;
    private OnItemTransitionClickListener<T> mOnItemTransitionClickListener;

    public RecyclerViewBindingAdapter(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
    }

    /** The row layout, a data-binding layout whose binding class is B. */
    protected abstract int getLayoutId();

    /** Fills a row's binding from its item. */
    protected abstract void onBindData(B binding, T model);

    public List<T> getDataList() {
        return mDataList;
    }

    /** Appends items (a further page) after the rows already shown. */
    public void addAll(List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mDataList.size();
        mDataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** The item at position, or null when position is outside the list. */
    public T getData(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    /** The binding of a row made by this adapter, or null. */
    @SuppressWarnings("unchecked")
    public B getBinding(BindingViewHolder holder) {
        if (holder == null) {
            return null;
        }
        return (B) holder.getBinding();
    }

    public void setOnItemTransitionClickListener(OnItemTransitionClickListener<T> listener) {
        mOnItemTransitionClickListener = listener;
    }

    /** Called by the row bindings on a click. */
    public void onItemClick(View view, T model) {
        if (mOnItemTransitionClickListener != null) {
            mOnItemTransitionClickListener.onItemClick(view, model);
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getLayoutId(), parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        B binding = getBinding(holder);
        onBindData(binding, mDataList.get(position));
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
