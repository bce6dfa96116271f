/* Stand-in for FlycoTabLayout's tab listener (com.flyco.tablayout): told when a tab is clicked,
   onTabSelect for a new tab and onTabReselect for the tab already selected. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
