/*
 * Opens the service tab from the main screen and checks it through the fragment's static instance.
 * It looks at the column tabs, the first column's news list, the page the second column loads from
 * the test server, and the search icon that starts NewsSearchActivity.
 */
package com.teltavia.beibei.activity.fourpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.NewsSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeibeiServer;

/** The service tab (F4_fourf): the service columns as tabs, a news list and an inline page. */
@RunWith(RobolectricTestRunner.class)
public class F4FourfTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void theServiceTabShowsItsColumnsAListAndAWebPage() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        Run.tap(root, "服务");
        // Waits until the static instance is set and visible before its view is read.
        assertTrue(Run.until(() -> F4_fourf.instance != null && F4_fourf.instance.isVisible()));
        View tab = F4_fourf.instance.getView();
        assertNotNull(Run.find(tab, "政务服务"));
        assertTrue(Run.until(() -> Run.find(tab, "社保卡线上办理指南") != null));

        Run.tap(tab, "办事指南");
        // Tapping 办事指南 moves the pager to page 1.
        assertEquals(1, F4_fourf.instance.mViewPager.getCurrentItem());
        // Page 1's Tencent WebView holds an Android WebView as its first child. Its shadow gives
        // the last loaded URL.
        com.tencent.smtt.sdk.WebView web = Run.first(
                ((android.support.v4.app.FragmentPagerAdapter) F4_fourf.instance.mViewPager.getAdapter()).getItem(1).getView(),
                com.tencent.smtt.sdk.WebView.class);
        assertTrue(shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "h5/page.html?key=service"));

        // The search icon has no text, so it is found by resource id name.
        Run.tap(Run.byId(tab, "iv_service_search"));
        assertEquals(NewsSearchActivity.class.getName(), Run.started().getComponent().getClassName());
    }
}
