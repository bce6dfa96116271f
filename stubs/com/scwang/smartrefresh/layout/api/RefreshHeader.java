/* Stand-in for the refresh layout's header contract (com.scwang.smartrefresh.layout.api.RefreshHeader). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
