/*
 * Opens 排行榜 from the 问政 tab and checks NewListViewActivity's list. The banner header shows the
 * column's carousel news, the remaining news rows come newest first, loading more finds nothing,
 * and a tapped row opens its own article on the server. Run.rows gives the text of every list
 * position, header positions included.
 */
package com.teltavia.beibei.governance.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The 问政 tab's 排行榜 opens the ranking column's news list with its banner. */
@RunWith(RobolectricTestRunner.class)
public class NewListViewTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void rankingShowsTheColumnNewsNewestFirst() throws Exception {
        Activity main = Run.main();
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        // The 排行榜 button appears only after the 问政 tab has loaded.
        assertTrue(Run.until(() -> main.findViewById(R.id.rl_menu2) != null));
        main.findViewById(R.id.rl_menu2).performClick();
        Activity ranking = Run.follow();
        assertEquals(NewListViewActivity.class, ranking.getClass());
        assertEquals("排行榜", ((TextView) ranking.findViewById(R.id.tv_top_title)).getText().toString());
        ListView list = ranking.findViewById(R.id.xlv_NewListviewFragment);
        assertTrue(Run.until(() -> Run.rows(list).toString().contains("四月问政办理排行公布")));
        // The banner (a list header) shows the column's carousel news, the rows the others.
        assertTrue(Run.rows(list).get(1).contains("五月问政办理排行：区交通局回复最快"));
        // The slice runs from the first data row to getCount(), so it includes the footer. That
        // does not affect the contains and indexOf checks.
        String rows = Run.rows(list).subList(list.getHeaderViewsCount(), list.getCount()).toString();
        assertTrue(rows.indexOf("五月问政满意度排行") < rows.indexOf("四月问政办理排行公布"));
        // Carousel news shown in the banner must not be repeated among the rows.
        assertFalse(rows.contains("区交通局回复最快") || rows.contains("面对面"));

        // Loading more after the last news finds none.
        ((XListView) list).mFooterView.performClick();
        assertTrue(Run.until(() -> Configs.noMoreDataInterface.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // A row opens its own article.
        Run.clickRow(list, "五月问政满意度排行");
        String url = ((NewListItemDataClass.NewListInfo) Run.started().getSerializableExtra("newscontent")).url;
        // The article is fetched from its URL to prove the page served belongs to the tapped row.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("五月问政满意度排行"));
    }
}
