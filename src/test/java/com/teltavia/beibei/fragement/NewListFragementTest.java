/*
 * Exercises column list pages of the home and of the second-level screen against BeibeiServer.
 * Most tests open a column with column(root, name, n), which taps the tab and waits for n rows.
 * They then drive the XListView with pullUp (scroll to the "查看更多" footer, drag up) or pullDown
 * (scroll to the top, drag down), counting rows without header and footer views. The offline test
 * points the static Net.URL at an address with no server, and tearDown puts the saved address back
 * for later tests. Started intents are read with Run.started and checked by component class and
 * extras.
 */
package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.NewspaperActvity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/**
 * The column list page (NewListFragement): paging, refresh, banner and offline cache; the
 * media grid; hotlines; the INDEX_PLF shortcuts; the inline web sub-column.
 */
@RunWith(RobolectricTestRunner.class)
public class NewListFragementTest extends Run {

    private BeibeiServer server;
    /**
     * Captured when the test instance is created, before any test changes Net.URL.
     */
    private final String online = Net.URL;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @After
    public void tearDown() {
        Net.URL = online;
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views; for example, 12 entries with one
        // header and one footer give 12 - 1 - 1 = 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Opens a home column; answers its list once the first page is shown. */
    private static XListView column(View root, String name, int firstPage) {
        Run.tap(root, name);
        // The list is the first XListView of the page HomeScreen shows now, so the tab is tapped
        // before the lookup.
        XListView list = Run.first(HomeScreen.pageView(), XListView.class);
        assertTrue(Run.until(() -> rows(list) == firstPage));
        return list;
    }

    /** The gesture at the end of the list that asks for more. */
    private static void pullUp(XListView list) {
        // Scrolls to the footer text first, so the drag of -800 starts at the list's end.
        Run.scrollTo(list, "查看更多");
        Run.drag(list, -800);
    }

    private static void pullDown(XListView list) {
        // Scrolls to position 0, so the drag of 900 pulls from the top of the list.
        Run.scrollTo(list, 0);
        Run.drag(list, 900);
    }

    @Test
    public void aColumnListsTenNewestThenLoadsMoreAfterTheLastRow() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        // The first page has 10 rows; loading more adds 2, for 12.
        XListView list = column(root, "要闻", 10);
        // The carousel items of the column are the banner, not rows.
        assertNotNull(Run.find(HomeScreen.pageView(), "江边步道全线贯通 市民乐享滨江风光"));
        // Items are indexed past the header views; "101" is the first row.
        NewListItemDataClass.NewListInfo first = (NewListItemDataClass.NewListInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("101", first.id);

        pullUp(list);
        assertTrue(Run.until(() -> rows(list) == 12));
        assertNotNull(Run.scrollTo(list, "社区食堂让老人吃上热乎饭"));
        pullUp(list);
        // A further request adds nothing: the no-more toast appears and the count stays 12.
        assertTrue(Run.until(() -> "没有更多数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(12, rows(list));
    }

    @Test
    public void pullingDownShowsWhatTheServerAddedSince() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        XListView list = column(root, "本地", 5);
        // Copies the first news entry through Run.read, then gives it a new id, title and
        // onlineTime, "102" as its only column, and no carouselIn, so that it counts as a row.
        JsonObject item = Run.read(() -> server.list("news").get(0).getAsJsonObject().deepCopy());
        item.addProperty("id", "126");
        item.addProperty("title", "本地：夜间公交开通");
        item.addProperty("onlineTime", "2025-06-13 08:00:00");
        JsonArray columns = new JsonArray();
        columns.add("102");
        item.add("columns", columns);
        item.remove("carouselIn");
        synchronized (server) {
            server.list("news").add(item);
        }

        assertEquals("the refresh band stays hidden until the list is pulled", 0, list.getChildAt(0).getHeight());
        pullDown(list);
        // After the refresh the count rises from 5 to 6, and the added item is first.
        assertTrue(Run.until(() -> rows(list) == 6));
        assertEquals("126", ((NewListItemDataClass.NewListInfo) list.getItemAtPosition(list.getHeaderViewsCount())).id);
    }

    @Test
    public void withoutTheServerTheColumnShowsItsCachedRowsTenAPage() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        XListView list = column(root, "要闻", 10);
        pullUp(list);
        assertTrue(Run.until(() -> rows(list) == 12));

        // With no server at this address the refresh fails, and the page falls back to its cached
        // rows.
        Net.URL = "http://127.0.0.1:1/";
        pullDown(list);
        // Offline, the cache is served ten at a time: the refresh resets to 10 rows with "101"
        // first, and pulling up adds the other 2 from the cache.
        assertTrue(Run.until(() -> rows(list) == 10));
        assertEquals("101", ((NewListItemDataClass.NewListInfo) list.getItemAtPosition(list.getHeaderViewsCount())).id);
        pullUp(list);
        assertTrue(Run.until(() -> rows(list) == 12));
        assertNotNull(Run.scrollTo(list, "社区食堂让老人吃上热乎饭"));
    }

    @Test
    public void aColumnWithSubColumnsOpensWithTheirTabs() throws Exception {
        // Adds column "110" under "100" and two children whose parentCode is "100.110"; this
        // overload takes parentCode second, before name.
        server.list("columns").add(column("110", "100", "创城", "NEWS_CHILD_PLF"));
        server.list("columns").add(column("1101", "100.110", "创城视频", "NEWS_VIDEO_PLF"));
        server.list("columns").add(column("1102", "100.110", "创城动态", "NEWS_NOMAR"));
        View root = Run.main().getWindow().getDecorView();
        Run.tap(root, "创城");
        assertTrue(Run.until(() -> Run.find(HomeScreen.pageView(), "创城视频") != null));
        assertNotNull(Run.find(HomeScreen.pageView(), "创城动态"));
    }

    /**
     * Same fields as F1FirstfNewTest's helper, but parentCode is a parameter and columnsType is
     * always "1".
     */
    private static JsonObject column(String id, String parentCode, String name, String templetCode) {
        JsonObject column = new JsonObject();
        column.addProperty("id", id);
        column.addProperty("code", id);
        column.addProperty("name", name);
        column.addProperty("parentCode", parentCode);
        column.addProperty("templetCode", templetCode);
        column.addProperty("sortNo", id);
        column.addProperty("columnsType", "1");
        return column;
    }

    @Test
    public void aBannerPictureOpensItsArticle() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        column(root, "要闻", 10);
        // The banner pager may hold several children; the one whose left edge equals the pager's
        // scrollX is the one on screen.
        android.support.v4.view.ViewPager pictures = Run.first(
                Run.first(HomeScreen.pageView(), com.teltavia.beibei.view.ImageCycleView.class), android.support.v4.view.ViewPager.class);
        View shown = null;
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i).getLeft() == pictures.getScrollX()) {
                shown = pictures.getChildAt(i);
            }
        }
        // The shown picture opens X5Activity with its item, id "111", in the "newscontent" extra.
        Run.tap(shown);
        Intent article = Run.started();
        assertEquals(X5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("111", ((NewListItemDataClass.NewListInfo) article.getSerializableExtra("newscontent")).id);
    }

    @Test
    public void theMediaColumnShowsItsBannerAndTheMediaGrid() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        Run.tap(root, "媒体");
        ListView grid = Run.first(HomeScreen.pageView(), XListView.class);
        // The media column's grid has 4 rows, with the banner above it.
        assertTrue(Run.until(() -> rows(grid) == 4));
        assertNotNull(Run.find(HomeScreen.pageView(), "江边步道全线贯通 市民乐享滨江风光"));

        // A media entry opens NewspaperActvity with its id as "newsid"; a link entry opens
        // X5Activity with server.baseUrl() before its relative path.
        Run.tap(Run.scrollTo(grid, "区融媒体中心"));
        Intent paper = Run.started();
        assertEquals(NewspaperActvity.class.getName(), paper.getComponent().getClassName());
        assertEquals("101", paper.getStringExtra("newsid"));
        Run.tap(Run.scrollTo(grid, "文明实践"));
        Intent page = Run.started();
        assertEquals(X5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/page.html?key=civilization",
                ((NewListItemDataClass.NewListInfo) page.getSerializableExtra("newscontent")).url);
    }

    @Test
    public void theIndexShortcutsOpenTheirServices() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        column(root, "要闻", 10);
        // This shortcut's absolute address reaches X5Activity unchanged; "网络问政" instead shows
        // GovernanceHomeFragement in the main activity and hides the home fragment.
        Run.tap(HomeScreen.pageView(), "预约挂号");
        Intent page = Run.started();
        assertEquals(X5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://static.newsapp.example/tl/yuyue/",
                ((NewListItemDataClass.NewListInfo) page.getSerializableExtra("newscontent")).url);

        Run.tap(HomeScreen.pageView(), "网络问政");
        assertTrue(Run.until(() -> ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GovernanceHomeFragement && f.isVisible())));
        assertTrue(F1_firstf_new.instance.isHidden());
    }

    /** The 便民服务 screen of the centre pop-out. */
    private static Activity convenienceScreen() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        // The centre bottom button opens the pop-out, and its second image, found by id, starts
        // the screen.
        Run.tap(Run.byId(root, "themeHomeBottomCenterImg"));
        Run.tap(Run.byId(root, "themeHomeBottomCenterPopImg2"));
        return Run.follow();
    }

    /** The page the second-level screen shows now. */
    private static View shownPage(Activity screen) {
        // Reads the view of the current item's fragment from the MyViewPager2 adapter; callers ask
        // again after each tab change, since the current item moves.
        android.support.v4.view.ViewPager pager = Run.first(screen.getWindow().getDecorView(), com.teltavia.beibei.view.MyViewPager2.class);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void hotlinesAreListedAndATapDialsTheNumber() throws Exception {
        Activity screen = convenienceScreen();
        View view = screen.getWindow().getDecorView();
        // Waits for the number on the shown page; tapping the hotline's name gives an ACTION_DIAL
        // intent with "tel:" and the number.
        assertTrue(Run.until(() -> Run.find(shownPage(screen), "12345") != null));
        Run.tap(shownPage(screen), "政务服务热线");
        Intent dial = Run.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // The same hotlines as the sub-column of a column list page.
        Run.tap(view, "生活");
        // After switching to "生活", its "热线" sub-column lists 5 rows in an XListView.
        Run.tap(shownPage(screen), "热线");
        XListView list = Run.first(shownPage(screen), XListView.class);
        assertTrue(Run.until(() -> rows(list) == 5));
        assertNotNull(Run.scrollTo(list, "消费者投诉"));
    }

    @Test
    public void aLinkSubColumnShowsItsPageInsideTheList() throws Exception {
        Activity screen = convenienceScreen();
        Run.tap(screen.getWindow().getDecorView(), "生活");
        View life = shownPage(screen);
        // The "生活" page holds an inline X5 WebView whose first child is a platform WebView; that
        // child's last loaded URL is the sub-column's path on the server.
        com.tencent.smtt.sdk.WebView web = Run.first(life, com.tencent.smtt.sdk.WebView.class);
        assertNotNull(web);
        assertEquals(server.baseUrl() + "h5/page.html?key=service",
                shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl());

        Run.tap(life, "热线");
        // Switching to "热线" sets the web view to GONE.
        assertEquals(View.GONE, web.getVisibility());
    }
}
