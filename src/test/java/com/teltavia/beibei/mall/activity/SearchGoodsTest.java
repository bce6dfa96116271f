/*
 * Opens the mall and its search screen in setUp. searchFor types into the search field and taps
 * the search button. Tests wait on the result list's text, reopen an earlier query from the
 * history pop-up, and check two cases: a blank query is refused at once, and a query with no match
 * leaves the list empty.
 */
package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the mall's goods by name, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest extends Run {

    /**
     * The search screen, reached from the mall's search entry.
     */
    private Activity search;
    /**
     * The result list, read through its row text.
     */
    private ListView results;

    @Before
    public void setUp() throws Exception {
        Run.server();
        Activity mall = Mall.open();
        mall.findViewById(R.id.mall_column_top_search).performClick();
        search = Run.follow();
        assertEquals(SearchGoodsActivity.class, search.getClass());
        results = search.findViewById(R.id.mall_search_list_view);
    }

    /**
     * Sets the query text directly and taps search; the results arrive later and must be waited
     * for.
     */
    private void searchFor(String text) {
        ((TextView) search.findViewById(R.id.mall_search_content)).setText(text);
        search.findViewById(R.id.mall_search).performClick();
    }

    @Test
    public void findsGoodsByNameAndSearchesAgainFromTheHistory() {
        // 券 matches the coupons but not the cup.
        searchFor("券");
        assertTrue(Run.until(() -> Run.rows(results).toString().contains("观光车体验券")));
        assertFalse(Run.rows(results).toString().contains("保温杯"));
        searchFor("杯");
        assertTrue(Run.until(() -> Run.rows(results).toString().contains("保温杯")));
        assertFalse(Run.rows(results).toString().contains("观光车体验券"));

        // Tapping the field opens a pop-up with past queries, read from the top window rather than
        // from the activity.
        search.findViewById(R.id.mall_search_content).performClick();
        ListView history = Run.topWindow().findViewById(R.id.lvlist_news_search_pop);
        // Two searches so far give two history entries.
        assertEquals(2, history.getAdapter().getCount());
        Run.clickRow(history, "券");
        assertTrue(Run.until(() -> Run.rows(results).toString().contains("观光车体验券")));
    }

    @Test
    public void anEmptySearchIsNotSent() {
        // A query of spaces counts as empty; the toast is read at once, with no wait.
        searchFor("  ");
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        searchFor("电视机");
        assertTrue(Run.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        // Only data rows are counted: the adapter count minus the header and footer views must be
        // 0.
        assertEquals(0, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
    }
}
