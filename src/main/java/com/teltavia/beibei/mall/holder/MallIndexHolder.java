package com.teltavia.beibei.mall.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the points mall's index list (MallRecyclerViewAdapter): keeps the row's view.
 */
public class MallIndexHolder extends RecyclerView.ViewHolder {

    public MallIndexHolder(View itemView) {
        super(itemView);
    }
}
