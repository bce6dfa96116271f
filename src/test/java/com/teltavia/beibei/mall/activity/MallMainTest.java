/*
 * Runs the mall home with native graphics mode on a fixed screen of 360x640 dp at xhdpi. setUp
 * opens the mall through Mall.open and waits for a goods name to appear. The goods sit in a
 * GridView that is one row of the home ListView below its headers; grid() scrolls to that row and
 * joins the grid's rows into text, which the tests search for names, prices and order. The web
 * pages shown by X5Activity and MallInfoActivity are checked by fetching their loaded URL.
 */
package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The mall from the main screen's "+" pop-out: its home, a goods page, its description;
 * on the start command's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallMainTest extends Run {

    /**
     * The mall home, opened anew before each test.
     */
    private Activity mall;

    @Before
    public void setUp() throws Exception {
        Run.server();
        mall = Mall.open();
        // The goods show on the first screen, below the banner and the type tabs.
        assertTrue(Run.until(() -> Run.find(Run.root(mall), "保温杯") != null));
    }

    /** The goods grid (the list's row below its banner and tabs, scrolled into sight). */
    private String grid() {
        android.widget.ListView list = mall.findViewById(R.id.mall_main_list_view);
        // Selecting the position equal to the header count scrolls to the first row after the
        // headers, which holds the GridView.
        list.setSelection(list.getHeaderViewsCount());
        GridView grid = Run.first(list, GridView.class);
        // Returns an empty string while the grid is not built yet, so contains checks fail and the
        // waits keep polling.
        return grid == null ? "" : Run.rows(grid).toString();
    }

    /**
     * Fetches the page at the URL and decodes it as UTF-8.
     */
    private static String page(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void homeShowsBalanceTypesAndGoodsAndLoadsMore() {
        // Signed out, the header shows a balance of 0 next to its two entries.
        assertEquals("[积分余额  0, 积分明细, 收货地址]", Run.texts(mall.findViewById(R.id.ll_mall_head)).toString());
        assertNotEquals(Color.WHITE, ((TextView) Run.find(Run.root(mall), "生活用品")).getCurrentTextColor());
        // Highest sortNo first, ten to a page.
        assertTrue(grid().indexOf("温泉门票优惠券 200") < grid().indexOf("保温杯 100"));
        // The first page holds ten goods, and 观光车体验券 is not among them.
        assertEquals(10, Run.first(mall.findViewById(R.id.mall_main_list_view), GridView.class).getCount());
        assertFalse(grid().contains("观光车体验券"));
        ((XListView) mall.findViewById(R.id.mall_main_list_view)).mFooterView.performClick();
        // Clicking the footer loads the next page; 12 goods in all means the second page added
        // two.
        assertTrue(Run.until(() -> grid().contains("观光车体验券")));
        assertEquals(12, Run.first(mall.findViewById(R.id.mall_main_list_view), GridView.class).getCount());

        android.widget.ListView list = mall.findViewById(R.id.mall_main_list_view);
        // Finds the list row that holds the type tabs and taps 文创周边 inside it; the grid then
        // reloads with that type's goods only.
        Run.tap(Run.row(list, "文创周边"), "文创周边");
        assertTrue(Run.until(() -> !grid().contains("保温杯")));
        assertTrue(grid().contains("缙云山明信片") && grid().contains("冰箱贴"));
        assertFalse(grid().contains("温泉门票优惠券"));
    }

    @Test
    public void goodsOpensItsPage() throws Exception {
        // Called only to scroll the grid row into view, so that the goods row below can be found.
        grid();
        Run.row(Run.first(mall.findViewById(R.id.mall_main_list_view), GridView.class), "保温杯")
                .findViewById(R.id.item_goods_list_layout).performClick();
        Activity page = Run.follow();
        assertEquals(X5Activity.class, page.getClass());
        assertTrue(Run.until(() -> Run.first(page.getWindow().getDecorView(), WebView.class) != null));
        String url = shadowOf(Run.first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The page is fetched from its URL because the Robolectric WebView records the URL without
        // rendering it.
        assertTrue(page(url).contains("304不锈钢内胆"));
        // The title bar of the web screen shows 商品详情.
        assertTrue(Run.texts(page.getWindow().getDecorView()).contains("商品详情"));
    }

    @Test
    public void descriptionShowsTheMallRules() throws Exception {
        mall.findViewById(R.id.mall_column_top_info).performClick();
        Activity info = Run.follow();
        assertEquals(MallInfoActivity.class, info.getClass());
        WebView content = Run.first(info.getWindow().getDecorView(), WebView.class);
        // The URL can be set after the screen opens, so the test waits for it before fetching.
        assertTrue(Run.until(() -> shadowOf(content).getLastLoadedUrl() != null));
        assertTrue(page(shadowOf(content).getLastLoadedUrl()).contains("兑换后积分立即扣除"));
    }
}
