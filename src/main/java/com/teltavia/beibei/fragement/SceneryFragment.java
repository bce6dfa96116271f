package com.teltavia.beibei.fragement;

import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;

/**
 * 美景: the scenery column (template TOURISM_PLF). Built with the column by the column pagers,
 * or without one by the scenery screen, which then shows the stored scenery column.
 */
public class SceneryFragment extends ColumnNewsListFragment {

    public SceneryFragment() {
    }

    public SceneryFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        putColumn(this, columnsInfo);
    }

    @Override
    protected String getDefaultTempletCode() {
        return "TOURISM_PLF";
    }
}
