/*
 * Pairs two lists by index into rows of two cells. getCount is the longer list's size, and getView
 * binds row i's left cell to left item i and its right cell to right item i, hiding a cell whose
 * list is too short. Both lists are held by reference, so changes the caller makes show after
 * notifyDataSetChanged. Rows are reused through a Holder of two Cells stored in the row's tag.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.ArrayList;

/**
 * Two-across news list (template NEWS_TWO_LINE_PLF): row i shows left item i and right item i,
 * each as a cover picture over its title. The caller fills the two lists alternately, so they
 * differ in length by at most one; a missing right item leaves that half empty. Tapping an item
 * opens its detail page.
 */
public class NewsListAdapterTwoItem extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<NewListItemDataClass.NewListInfo> mLeft;
    private final ArrayList<NewListItemDataClass.NewListInfo> mRight;
    private final String mColumnName;
    private final String mColumnId;

    public NewsListAdapterTwoItem(Context context, ArrayList<NewListItemDataClass.NewListInfo> left,
                                  ArrayList<NewListItemDataClass.NewListInfo> right, String columnName, String columnId) {
        mContext = context;
        mLeft = left;
        mRight = right;
        mColumnName = columnName;
        mColumnId = columnId;
    }

    @Override
    public int getCount() {
        // For example, 5 left items and 4 right items give 5 rows, and the last row has only a
        // left item.
        int left = mLeft == null ? 0 : mLeft.size();
        int right = mRight == null ? 0 : mRight.size();
        return Math.max(left, right);
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's left item while position is below mLeft's size, otherwise the right
        // item at that position.
        return position < mLeft.size() ? mLeft.get(position) : mRight.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_two, null);
            holder = new Holder();
            holder.left = new Cell(convertView.findViewById(R.id.item_news_two_left));
            holder.right = new Cell(convertView.findViewById(R.id.item_news_two_right));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both cells are rebound on every call, so a recycled row never keeps the previous row's
        // item.
        bind(holder.left, position < mLeft.size() ? mLeft.get(position) : null, position);
        bind(holder.right, position < mRight.size() ? mRight.get(position) : null, position);
        return convertView;
    }

    private void bind(Cell cell, final NewListItemDataClass.NewListInfo info, final int position) {
        if (info == null) {
            // INVISIBLE keeps the cell's space in the row. The listener is cleared so a hidden,
            // recycled cell cannot open the item it showed before.
            cell.root.setVisibility(View.INVISIBLE);
            cell.root.setOnClickListener(null);
            return;
        }
        cell.root.setVisibility(View.VISIBLE);
        cell.title.setText(info.title);
        String cover = info.images;
        // images can hold several entries separated by commas, and only the first is used as the
        // cover: "a.jpg,b.jpg" becomes "a.jpg".
        if (!TextUtils.isEmpty(cover) && cover.contains(",")) {
            cover = cover.substring(0, cover.indexOf(','));
        }
        GlideUtils.loadImage(mContext, cover, cell.image);
        cell.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setColumnsId(mColumnId);
                param.setTitleTop(mColumnName);
                // position is the row index, so both cells of one row pass the same value.
                param.setPosition(position);
                IntentManager.intentToX5WebView(mContext, param, info);
            }
        });
    }

    /**
     * Looks up the cell's picture and title once, so rebinding a recycled row needs no further
     * searches.
     */
    private class Cell {
        final View root;
        final ImageView image;
        final TextView title;

        Cell(View root) {
            this.root = root;
            image = (ImageView) root.findViewById(R.id.item_news_two_image);
            title = (TextView) root.findViewById(R.id.item_news_two_title);
        }
    }

    private static class Holder {
        Cell left;
        Cell right;
    }
}
