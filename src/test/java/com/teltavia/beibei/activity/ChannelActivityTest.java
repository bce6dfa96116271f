/*
 * Exercises the column editor reached from the home screen's add button. Tapping a column takes it
 * out of the list, a row's second child moves that column, and 完成 closes the editor. Run.result
 * then hands the editor's result back to the main screen. The tests read the home tabs and the
 * pager adapter to check order and page types, restart the app to check that the choice is kept,
 * and check that the last column is refused.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ListView;

import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.fragement.F1_firstf_new;
import com.teltavia.beibei.video.container.BeiBeiVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel screen edits and sorts the home columns; its result (request 1000) re-sorts the tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void removedAndMovedColumnsReorderTheHomeTabs() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        Run.tap(Run.byId(root, "themeColAddImg"));
        Activity channel = Run.follow();
        assertEquals(ChannelActivity.class, channel.getClass());
        View screen = channel.getWindow().getDecorView();

        // Tapping a shown column removes it; the later check finds it offered back as ＋ 本地.
        Run.tap(screen, "本地");
        // The list is scrolled until the 视频 row is on screen. Tapping its parent's child at index
        // 1 then puts 视频 ahead of 媒体, the opposite of the order in the next test.
        View video = Run.scrollTo(Run.first(screen, ListView.class), "视频");
        Run.tap(HomeScreen.child((View) video.getParent(), 1));
        Run.tap(screen, "完成");
        // Delivers the editor's result to the main screen so the tabs are rebuilt before they are
        // read.
        Run.result(main, channel);

        List<String> tabs = HomeScreen.tabs(root);
        assertEquals(Arrays.asList("推荐", "要闻", "爆料", "视频", "媒体", "段子"), tabs);
        // The pager must hold one page per tab, and the page at the 视频 tab's index must be the
        // video fragment. This shows the pages follow the new order and not the old positions.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) F1_firstf_new.instance.mViewPager.getAdapter();
        assertEquals(tabs.size(), pages.getCount());
        assertEquals(BeiBeiVideoFragment.class, pages.getItem(tabs.indexOf("视频")).getClass());

        // The choice is kept: the removed column is offered to add again.
        Run.tap(Run.byId(root, "themeColAddImg"));
        Activity again = Run.follow();
        assertNotNull(Run.find(again.getWindow().getDecorView(), "＋ 本地"));
    }

    @Test
    public void theEditedColumnsStayAtTheNextStart() throws Exception {
        Activity main = Run.main();
        Run.tap(Run.byId(Run.root(main), "themeColAddImg"));
        Activity channel = Run.follow();
        Run.tap(Run.root(channel), "本地");
        Run.tap(Run.root(channel), "完成");
        Run.result(main, channel);
        // The next start's answer brings no columns (their version is unchanged).
        Activity welcome = Run.launch();
        assertTrue(Run.until(welcome::isFinishing));
        Activity again = Run.follow();
        assertEquals(Arrays.asList("推荐", "要闻", "爆料", "媒体", "视频", "段子"), HomeScreen.tabs(Run.root(again)));
    }

    @Test
    public void theLastColumnCannotBeRemoved() throws Exception {
        Activity main = Run.main();
        Run.tap(Run.byId(main.getWindow().getDecorView(), "themeColAddImg"));
        Activity channel = Run.follow();
        View screen = channel.getWindow().getDecorView();
        ListView shown = Run.first(screen, ListView.class);
        // Every adapter item is copied first, because tapping columns changes what the list holds.
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            names.add(shown.getAdapter().getItem(i));
        }
        names.remove("视频");
        for (Object name : names) {
            Run.tap(Run.scrollTo(shown, (String) name));
        }
        Run.tap(Run.scrollTo(shown, "视频"));
        // After all other columns are removed only 视频 is left. Tapping it just shows the toast,
        // and no ＋ 视频 entry appears, so it was not removed.
        assertEquals("至少保留一个栏目", ShadowToast.getTextOfLatestToast());
        assertTrue(Run.find(screen, "＋ 视频") == null);
    }
}
