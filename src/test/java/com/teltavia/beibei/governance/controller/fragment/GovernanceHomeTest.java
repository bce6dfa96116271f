/*
 * Opens the 问政 tab and checks its question list. It covers newest-first order with the banner
 * visible, the status filter and sort popups, keyword search from the search box, and paging
 * through the list footer. setUp waits until a known question appears, so each test starts on a
 * loaded first page. shown() drops the header rows, so string positions compare questions only.
 */
package com.teltavia.beibei.governance.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 问政 tab lists the questions, with banner, status filter, sort and search. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceHomeTest extends Run {

    /**
     * The decor view is kept so the status and sort controls and the search box can be found by
     * id.
     */
    private View root;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Run.server();
        Activity main = Run.main();
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> root.findViewById(R.id.xlistview) != null));
        list = root.findViewById(R.id.xlistview);
        // This question must be on the first page; its appearance marks the list as loaded.
        assertTrue(Run.until(() -> shown().contains("缙云大道与云华路口建议加装信号灯")));
    }

    /** The question rows (below the list's headers). */
    private String shown() {
        java.util.List<String> rows = Run.rows(list);
        // The slice still includes footer rows, which carry no question titles.
        return rows.subList(list.getHeaderViewsCount(), rows.size()).toString();
    }

    private void search(String text) {
        EditText box = root.findViewById(R.id.et_search);
        box.setText(text);
        // The search runs on the keyboard's search action, so the box is driven as a user would
        // from the IME.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listsQuestionsThenFiltersSortsAndSearches() {
        // Newest first, the banner shows the questions chosen for it.
        assertTrue(shown().indexOf("小区门口路灯不亮") < shown().indexOf("缙云大道与云华路口"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.mImageCycleView).getVisibility());

        root.findViewById(R.id.linear_status).performClick();
        // The status popup opens in its own window, so its list is looked up in the top window.
        Run.clickRow(Run.topWindow().findViewById(R.id.listview_status_pop), "已回复");
        assertTrue(Run.until(() -> shown().contains("社区卫生服务中心周末能否开诊")));
        assertFalse(shown().contains("小区门口路灯不亮"));

        root.findViewById(R.id.rl_sort).performClick();
        Run.clickRow(Run.topWindow().findViewById(R.id.listview_sort_pop), "浏览");
        // After sorting by views, 老年食堂 must be shown, and 社区卫生服务中心 must come before 缙云大道与云华路口.
        assertTrue(Run.until(() -> shown().contains("老年食堂")
                && shown().indexOf("社区卫生服务中心") < shown().indexOf("缙云大道与云华路口")));

        search("信号灯");
        assertTrue(Run.until(() -> shown().contains("缙云大道与云华路口建议加装信号灯")));
        assertFalse(shown().contains("社区卫生服务中心"));
    }

    @Test
    public void loadMoreAddsTheNextPageAfterTheLastQuestion() {
        // The first page holds 10 questions; header and footer rows are subtracted from the count.
        assertEquals(10, Run.rows(list).size() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(shown().contains("歇马街道垃圾清运不及时"));

        ((com.teltavia.beibei.view.XListView) list).mFooterView.performClick();
        assertTrue(Run.until(() -> shown().contains("歇马街道垃圾清运不及时")));
        assertEquals(12, Run.rows(list).size() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
