/*
 * Checks that the home tab turns the server's "columns" into tabs, and that the pager adapter of
 * F1_firstf_new creates one fragment class per column templetCode. The pager is read through the
 * static F1_firstf_new.instance, so Run.main() must have built the home first. Extra columns are
 * added to the server before Run.main(), so they are part of the first load.
 */
package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.google.gson.JsonObject;
import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.mall.fragment.MallMainFragment;
import com.teltavia.beibei.video.container.BeiBeiVideoFragment;
import com.teltavia.beibei.webview.controller.X5Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.BeibeiServer;

/** The home tab shows the selected columns as tabs; each column's templetCode picks its page. */
@RunWith(RobolectricTestRunner.class)
public class F1FirstfNewTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void homeShowsTheColumnsAsTabsEachWithThePageItsTemplatePicks() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        // Tab titles are checked in order; pages 0 to 5 are then checked by class, and the
        // seventh, "段子", is not.
        assertEquals(Arrays.asList("推荐", "要闻", "本地", "爆料", "媒体", "视频", "段子"), HomeScreen.tabs(root));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) F1_firstf_new.instance.mViewPager.getAdapter();
        assertEquals(NewsListNormalFragment.class, pages.getItem(0).getClass());
        assertEquals(NewListFragement.class, pages.getItem(1).getClass());
        assertEquals(NewListFragement.class, pages.getItem(2).getClass());
        assertEquals(HomePagerReadilyShootFragement.class, pages.getItem(3).getClass());
        assertEquals(NewListFragement.class, pages.getItem(4).getClass());
        assertEquals(BeiBeiVideoFragment.class, pages.getItem(5).getClass());
        // The home opens on 推荐 (column 4602).
        assertTrue(Run.until(() -> HomeScreen.page() instanceof NewsListNormalFragment));

        // Tapping "本地" selects pager index 2, and that page loads an item of its own column.
        Run.tap(root, "本地");
        assertEquals(2, F1_firstf_new.instance.mViewPager.getCurrentItem());
        assertTrue(Run.until(() -> Run.find(HomeScreen.pageView(), "本地：古镇修缮工程完工") != null));
    }

    @Test
    public void linkAndMallColumnsBecomeAWebPageAndTheMall() throws Exception {
        // A link column gets a relative columnsUrl, and a mall column gets none.
        server.list("columns").add(column("108", "办事", "NOMAL_LINK", "h5/page.html?key=service"));
        server.list("columns").add(column("109", "商城", "POINT_SHOP_PLF", null));
        Activity main = Run.main();
        List<String> tabs = HomeScreen.tabs(main.getWindow().getDecorView());
        assertEquals(Arrays.asList("推荐", "要闻", "本地", "爆料", "媒体", "视频", "段子", "办事", "商城"), tabs);
        // The strip scrolls (in fixed mode nine columns were squeezed to a character each).
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) Run.byId(Run.root(main), "id_scrollview")).getTabMode());
        // The pages of the added columns are looked up by their tab's index, so the check does not
        // rely on fixed positions.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) F1_firstf_new.instance.mViewPager.getAdapter();
        assertEquals(X5Fragment.class, pages.getItem(tabs.indexOf("办事")).getClass());
        assertEquals(MallMainFragment.class, pages.getItem(tabs.indexOf("商城")).getClass());
    }

    /**
     * Builds a column under parent "100" whose id also serves as its code and sortNo. A url makes
     * columnsType "2" with columnsUrl set; null gives type "1" and no url field.
     */
    private static JsonObject column(String id, String name, String templetCode, String url) {
        JsonObject column = new JsonObject();
        column.addProperty("id", id);
        column.addProperty("code", id);
        column.addProperty("name", name);
        column.addProperty("parentCode", "100");
        column.addProperty("templetCode", templetCode);
        column.addProperty("sortNo", id);
        column.addProperty("columnsType", url == null ? "1" : "2");
        if (url != null) {
            column.addProperty("columnsUrl", url);
        }
        return column;
    }
}
