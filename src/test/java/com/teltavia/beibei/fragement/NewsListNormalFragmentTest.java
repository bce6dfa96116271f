/*
 * Runs the app's home screen against the local BeibeiServer and checks the recommended page. It
 * covers the shortcut grid, the rolling news, the order of the XListView rows, and the banner's
 * page indicator. Each test gets a fresh server in setUp, calls Run.main() and reads the shown
 * page through HomeScreen.pageView(). The banner test changes the server's news data before
 * Run.main(), so the page loads the changed data.
 */
package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.ContainerActivity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.view.MyIndicator;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BeibeiServer;

/** The recommended page (推荐): column grid, rolling news, picture strip, recommended rows first. */
@RunWith(RobolectricTestRunner.class)
public class NewsListNormalFragmentTest extends Run {

    /**
     * Kept per test: the grid test builds its expected web address from baseUrl, and the banner
     * test edits the server's "news" list.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void theRecommendedPageShowsItsSectionsAndPutsTheRecommendedRowsFirst() throws Exception {
        Run.main();
        View page = HomeScreen.pageView();
        // The first page shown after start must be the recommended fragment, before any of its
        // sections are checked.
        assertTrue(HomeScreen.page() instanceof NewsListNormalFragment);
        assertNotNull(Run.find(page, "听广播"));
        assertNotNull(Run.find(page, "办事大厅"));
        // Rolling news of column 4606.
        assertTrue(Run.until(() -> Run.find(page, "城市新貌：江边步道全线贯通") != null));

        XListView list = Run.first(page, XListView.class);
        // The XListView wraps its adapter in a HeaderViewListAdapter; unwrapping it indexes data
        // rows only, so getItem(i) is a NewListInfo with no header offset.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The count is polled because the rows arrive after the page is shown; 8 is the total of
        // both columns together.
        assertTrue(Run.until(() -> rows.getCount() == 8));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((NewListItemDataClass.NewListInfo) rows.getItem(i)).id);
        }
        // The recommended items (column 25010) come before the column's own (4602).
        assertEquals(Arrays.asList("104", "109", "101", "121", "102", "103", "107", "115"), ids);
    }

    @Test
    public void theColumnGridOpensTheRadioAndTheWebPage() throws Exception {
        Run.main();
        View page = HomeScreen.pageView();
        Run.tap(page, "听广播");
        // The radio shortcut must open ContainerActivity in its ENUM_TYPE_TWO mode; the default of
        // -1 makes a missing extra fail the check.
        Intent radio = Run.started();
        assertEquals(ContainerActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(ContainerActivity.ENUM_TYPE_TWO, radio.getIntExtra("containerType", -1));

        Run.tap(page, "办事大厅");
        Intent web = Run.started();
        assertEquals(X5Activity.class.getName(), web.getComponent().getClassName());
        // The expected address is built from server.baseUrl(), so it follows whatever base the
        // server was given.
        assertEquals(server.baseUrl() + "h5/page.html?key=service",
                ((NewListItemDataClass.NewListInfo) web.getSerializableExtra("newscontent")).url);
    }

    @Test
    public void theBannersPageNumberIsRedrawnWhenThePageTurns() throws Exception {
        // Each news item that already has a carouselIn list also gets column 4602, so the banner
        // has items to rotate through; items without the key are left as they are.
        for (JsonElement item : server.list("news")) {
            if (item.getAsJsonObject().has("carouselIn")) {
                item.getAsJsonObject().getAsJsonArray("carouselIn").add("4602");
            }
        }
        Run.main();
        View page = HomeScreen.pageView();
        MyIndicator indicator = page.findViewById(R.id.indicator_view);
        TextView title = page.findViewById(R.id.title_tv);
        assertTrue(Run.until(() -> indicator.getVisibility() == View.VISIBLE && title.length() > 0));
        String shown = title.getText().toString();
        // The invalidation flag is cleared only after the first title is captured, so
        // wasInvalidated() afterwards reflects only redraws after that point.
        shadowOf(indicator).clearWasInvalidated();
        // A changed title is taken as proof that the banner turned a page; the indicator must have
        // been invalidated by then.
        assertTrue(Run.until(() -> !shown.contentEquals(title.getText())));
        assertTrue(shadowOf(indicator).wasInvalidated());
    }
}
