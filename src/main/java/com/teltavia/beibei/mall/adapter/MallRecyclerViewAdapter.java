package com.teltavia.beibei.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teltavia.beibei.mall.holder.MallIndexHolder;

/**
 * Reports zero items, so RecyclerView never calls onCreateViewHolder or onBindViewHolder, and the
 * null holder that onCreateViewHolder returns is never reached.
 */
public class MallRecyclerViewAdapter extends RecyclerView.Adapter<MallIndexHolder> {


    @Override
    public MallIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(MallIndexHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
