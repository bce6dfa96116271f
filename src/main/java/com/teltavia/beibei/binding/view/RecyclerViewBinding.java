package com.teltavia.beibei.binding.view;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

/**
 * Binding adapters for RecyclerView attributes used in the data-binding layouts.
 */
public class RecyclerViewBinding {

    private RecyclerViewBinding() {
    }

    /** Sets the adapter; a null adapter empties the list. */
    @BindingAdapter("adapter")
    public static void bindAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /** Sets the layout manager; null is ignored, as a list cannot lay out without one. */
    @BindingAdapter("layoutManager")
    public static void bindLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null && recyclerView.getLayoutManager() != layoutManager) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
