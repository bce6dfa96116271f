/*
 * Drives the scenery column from the service tab, the outer-link page a sight opens, and the
 * standalone scenery screen, all against the test server. The first test walks taps from the main
 * screen down to a list row and follows the activity that row starts. The link tests start
 * SceneryOuterLinkActivity directly, with a sight built by Gson and passed under the extra key
 * sceneryContentVo. The WebView's shadow then shows the URL loaded, whether the AppJsObj bridge
 * was added, and how further links are handled.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.dataclass.SceneryContentVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BeibeiServer;

/**
 * The scenery column (the 服务 tab's 美景) lists sights and topics in the scenery rows; a
 * row opens its page. The scenery screen (started by the unused service grid's 美景 item; opened
 * here with a plain intent) shows the same column under its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneryActivityTest extends Run {

    /**
     * Kept so expected page URLs can be built from the server's base URL.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /**
     * Climbs from a view through its parents until the parent is a ListView, and answers that
     * list. The view passed in must lie inside a ListView.
     */
    private static ListView listOf(View text) {
        View row = text;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return (ListView) row.getParent();
    }

    @Test
    public void theServiceTabsSceneryListsSightsAndOpensTheirPage() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "服务") != null));
        Run.tap(root, "服务");
        assertTrue(Run.until(() -> Run.find(root, "美景") != null));
        Run.tap(root, "美景");
        assertTrue(Run.until(() -> Run.find(root, "缙云山") != null));
        ListView list = listOf(Run.find(root, "缙云山"));
        // The server's scenery data gives three rows. The third, at position 2, is a topic rather
        // than a sight.
        assertEquals(3, list.getCount());
        assertEquals("嘉陵江小三峡专题", ((SceneryContentVo) list.getItemAtPosition(2)).getName());

        // Clicks row 0 the way the list itself reports a click, then follows the activity the
        // click started.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity page = Run.follow();
        assertEquals(SceneryOuterLinkActivity.class, page.getClass());
        WebView web = Run.first(page.getWindow().getDecorView(), WebView.class);
        // The sight's page comes from the test server at h5/page.html with the sight's key.
        assertEquals(server.baseUrl() + "h5/page.html?key=jinyunshan", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSightWithASecureLinkOpensThatLink() {
        // The https form of the server's page address, which the page must load unchanged.
        String link = server.baseUrl().replace("http://", "https://") + "h5/page.html?key=jinyunshan";
        SceneryContentVo sight = new Gson().fromJson("{\"id\": 8001, \"name\": \"缙云山\", \"linkUrl\": \"" + link + "\"}", SceneryContentVo.class);
        Activity page = Run.start(SceneryOuterLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneryOuterLinkActivity.class).putExtra("sceneryContentVo", sight));
        WebView web = Run.first(page.getWindow().getDecorView(), WebView.class);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSightLinkingToAnotherSiteShowsItWithoutTheAppsBridge() {
        // A host other than the test server's, so the page is treated as another site.
        String link = "http://www.other.example/jinyunshan/";
        SceneryContentVo sight = new Gson().fromJson("{\"id\": 8001, \"name\": \"缙云山\", \"linkUrl\": \"" + link + "\"}", SceneryContentVo.class);
        Activity page = Run.start(SceneryOuterLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneryOuterLinkActivity.class).putExtra("sceneryContentVo", sight));
        WebView web = Run.first(page.getWindow().getDecorView(), WebView.class);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // No AppJsObj interface is added for a page from another site.
        assertNull(shadowOf(web).getJavascriptInterface("AppJsObj"));
        // A link of the sight's site stays in the page, one to another site opens in the browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link + "traffic.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://map.other.example/jinyunshan"));
        // Returning true means the WebView does not load the URL itself. Instead the page starts
        // an activity whose data string is that URL.
        assertEquals("https://map.other.example/jinyunshan", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSceneryScreenShowsTheSceneryColumnAndGoesBack() {
        Activity scenery = Run.start(SceneryActivity.class, new Intent(RuntimeEnvironment.getApplication(), SceneryActivity.class));
        View page = scenery.getWindow().getDecorView();
        // The scenery screen loads the same column as the tab, so a sight such as 北温泉 appears once
        // the data arrives.
        assertTrue(Run.until(() -> Run.find(page, "北温泉") != null));
        assertEquals(View.VISIBLE, Run.find(page, "美景").getVisibility());
        // The back view finishes the scenery screen.
        scenery.findViewById(R.id.ll_back).performClick();
        assertTrue(scenery.isFinishing());
    }
}
