package com.teltavia.beibei.fragement;

/**
 * 活动: the activities column (template ACTIVITY_PLF), shown from the stored column of that
 * template.
 */
public class ActivityFragment extends ColumnNewsListFragment {

    @Override
    protected String getDefaultTempletCode() {
        return "ACTIVITY_PLF";
    }
}
