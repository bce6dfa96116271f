/*
 * Opens the recommended page's iv_tuijian shortcut, which starts BusinessInformationActivity for
 * column "4606", and checks its list: three rows, a no-more toast on pulling up with the count
 * unchanged, and ll_back finishing the screen.
 */
package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.BusinessInformationActivity;
import com.teltavia.beibei.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fixed-topic list (NewsFragment), here 新闻快讯 from the recommended page. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends Run {

    @Before
    public void setUp() {
        // Starts the server; the test keeps no reference to it.
        Run.server();
    }

    private static int rows(ListView list) {
        // Counts adapter entries, minus the list's header and footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theNewsFlashListsItsTopicAndSaysWhenThereIsNoMore() throws Exception {
        Run.main();
        Run.tap(Run.byId(HomeScreen.pageView(), "iv_tuijian"));
        Activity screen = Run.follow();
        assertEquals(BusinessInformationActivity.class, screen.getClass());
        assertEquals("4606", screen.getIntent().getStringExtra("columnId"));
        View view = screen.getWindow().getDecorView();
        assertNotNull(Run.find(view, "新闻快讯"));
        XListView list = Run.first(view, XListView.class);
        assertTrue(Run.until(() -> rows(list) == 3));
        assertNotNull(Run.scrollTo(list, "全民健身运动会开幕"));

        // Scrolling to the footer text, then dragging up, asks for the next page, which comes back
        // empty.
        Run.scrollTo(list, "查看更多");
        Run.drag(list, -800);
        assertTrue(Run.until(() -> "没有更多数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(3, rows(list));

        Run.tap(Run.byId(view, "ll_back"));
        assertTrue(screen.isFinishing());
    }
}
