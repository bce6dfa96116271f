package com.teltavia.beibei.mall.adapter;

import android.content.Context;

import com.teltavia.beibei.mall.vo.index.GoodsDetail;

import java.util.List;

/**
 * Goods found by the mall search, shown in the mall's goods cells: picture, name and the points
 * it costs. A cell opens the goods page.
 */
public class MallSearchAdapter extends MallMoreGridAdapter {

    public MallSearchAdapter(Context context, List<GoodsDetail> list) {
        super(context, list);
    }
}
