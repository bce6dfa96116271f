package com.teltavia.beibei.fragement;

import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;

/**
 * The live column (template NEWS_LIVE): its list of live broadcasts, each opening its live page.
 */
public class LiveFragment extends ColumnNewsListFragment {

    public static LiveFragment getInstance(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        LiveFragment fragment = new LiveFragment();
        putColumn(fragment, columnsInfo);
        return fragment;
    }

    @Override
    protected String getDefaultTempletCode() {
        return "NEWS_LIVE";
    }
}
