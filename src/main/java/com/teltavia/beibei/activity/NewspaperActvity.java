package com.teltavia.beibei.activity;

import android.os.Bundle;

import com.teltavia.beibei.fragement.ColumnNewsListFragment;

/**
 * A newspaper (数字报) of the all-media list: the news of its column, extra "newsid", under the
 * title "newsTitle".
 */
public class NewspaperActvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String columnId = getIntent().getStringExtra("newsid");
        String title = getIntent().getStringExtra("newsTitle");
        ColumnNewsListFragment fragment = new ColumnNewsListFragment();
        Bundle args = new Bundle();
        args.putString(ColumnNewsListFragment.ARG_COLUMN_ID, columnId == null ? "" : columnId);
        fragment.setArguments(args);
        TitleBarView.showFragmentScreen(this, title == null ? "" : title, fragment);
    }
}
