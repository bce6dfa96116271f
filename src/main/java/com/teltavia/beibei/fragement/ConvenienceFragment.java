/*
 * Shows a four-column grid of child columns read only from the local ORMLite database, with no
 * network request. It first finds the column stored with this template, then loads the columns
 * whose parentCode is that column's code, sorted by sortid ascending. The view is built once and
 * reused whenever the fragment's view is recreated.
 */
package com.teltavia.beibei.fragement;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.stmt.SelectArg;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.HomeThirdColumnsAdapter;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 便民 (template BIANMING_PLF): a grid of the convenience column's child columns, stored with the
 * other columns. Each entry opens what its column code names (web page, business list, mall…).
 */
public class ConvenienceFragment extends BaseFragement {

    private static final String TEMPLET = "BIANMING_PLF";

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is built only once, columns stored after this point do not appear until
        // the fragment itself is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_convenience, container, false);
            List<GetColumnRequestDataClass.ColumnsInfo> entries = loadEntries();
            RecyclerView grid = (RecyclerView) mRootView.findViewById(R.id.convenience_grid);
            grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            grid.setAdapter(new HomeThirdColumnsAdapter(0, entries));
            // The empty text is set only when the view is built and is never hidden again.
            if (entries.isEmpty()) {
                mRootView.findViewById(R.id.convenience_empty).setVisibility(View.VISIBLE);
            }
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A view can have only one parent, so it is detached from its previous container before
        // the framework adds it again; otherwise adding it would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /** The children of the stored convenience column, in their sort order. */
    private List<GetColumnRequestDataClass.ColumnsInfo> loadEntries() {
        List<GetColumnRequestDataClass.ColumnsInfo> entries = new ArrayList<>();
        try {
            List<GetColumnRequestDataClass.ColumnsInfo> parents = DatabaseHelper.getHelper(getActivity())
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                    .queryBuilder().where().eq("templetCode", new SelectArg(TEMPLET)).query();
            // With no stored parent column, the empty list leads to the empty text being shown.
            if (parents == null || parents.isEmpty()) {
                return entries;
            }
            // If several columns share the template, only the first one the unordered query
            // returns is used.
            List<GetColumnRequestDataClass.ColumnsInfo> children = DatabaseHelper.getHelper(getActivity())
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                    .queryBuilder().orderBy("sortid", true)
                    .where().eq("parentCode", new SelectArg(parents.get(0).code)).query();
            if (children != null) {
                entries.addAll(children);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entries;
    }
}
