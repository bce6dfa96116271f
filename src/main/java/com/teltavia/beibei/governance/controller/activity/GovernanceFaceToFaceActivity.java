/*
 * Looks up the stored column named 面对面 through DatabaseHelper's DAO and passes it in the arguments
 * of a plain ColumnNewsListFragment. TitleBarView then shows that fragment with 面对面 as the title.
 */
package com.teltavia.beibei.governance.controller.activity;

import android.os.Bundle;

import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.TitleBarView;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.fragement.ColumnNewsListFragment;

import java.sql.SQLException;
import java.util.List;

/**
 * 面对面: the news of the stored column named 面对面 (talks between officials and the public).
 */
public class GovernanceFaceToFaceActivity extends BaseActivity {

    private static final String COLUMN_NAME = "面对面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColumnNewsListFragment fragment = new ColumnNewsListFragment();
        Bundle args = new Bundle();
        GetColumnRequestDataClass.ColumnsInfo column = findColumn();
        // When no column is found, the fragment gets arguments without ARG_COLUMNS. What it shows
        // then is decided by ColumnNewsListFragment.
        if (column != null) {
            args.putSerializable(ColumnNewsListFragment.ARG_COLUMNS, column);
        }
        fragment.setArguments(args);
        TitleBarView.showFragmentScreen(this, COLUMN_NAME, fragment);
    }

    private GetColumnRequestDataClass.ColumnsInfo findColumn() {
        try {
            // The query matches the name field exactly. When several columns share the name, the
            // first one returned is used.
            List<GetColumnRequestDataClass.ColumnsInfo> found = DatabaseHelper.getHelper(this)
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                    .queryBuilder().where().eq("name", COLUMN_NAME).query();
            return found != null && !found.isEmpty() ? found.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
