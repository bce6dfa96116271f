/*
 * Opens as either the column tabs or the radio page, chosen by an int extra. It then hands that
 * page and its title to TitleBarView.
 */
package com.teltavia.beibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.fragement.RadioFragment;
import com.teltavia.beibei.fragement.SecondColoumFragment;

import java.sql.SQLException;
import java.util.List;

/**
 * A screen holding one page of the recommended column's header on its own: ENUM_TYPE_ONE the
 * sub-columns of the recommended column (id 4602) as tabs, ENUM_TYPE_TWO the radio page.
 */
public class ContainerActivity extends BaseActivity {

    public static final int ENUM_TYPE_ONE = 1;
    public static final int ENUM_TYPE_TWO = 2;

    private static final String EXTRA_TYPE = "containerType";
    private static final String RECOMMEND_COLUMN_ID = "4602";

    public static void jumpToContainerActivity(Context context, int type) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, or any value other than ENUM_TYPE_TWO, gives the column tabs.
        int type = getIntent().getIntExtra(EXTRA_TYPE, ENUM_TYPE_ONE);
        Fragment page;
        String title;
        if (type == ENUM_TYPE_TWO) {
            page = new RadioFragment();
            title = "广播";
        } else {
            page = new SecondColoumFragment(recommendColumnCode());
            title = "栏目";
        }
        TitleBarView.showFragmentScreen(this, title, page);
    }

    /** The code of the stored recommended column, which its sub-columns name as parent. */
    private String recommendColumnCode() {
        // Looks up the stored column whose id is 4602.
        try {
            List<GetColumnRequestDataClass.ColumnsInfo> found = DatabaseHelper.getHelper(this)
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                    .queryBuilder().where().eq("id", RECOMMEND_COLUMN_ID).query();
            if (found != null && !found.isEmpty() && found.get(0).code != null) {
                return found.get(0).code;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Falls back to the id itself when the row is missing, its code is null, or the query
        // throws.
        return RECOMMEND_COLUMN_ID;
    }
}
