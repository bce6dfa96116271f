/*
 * Checks the post search screen, which is reached through the feed's "搜索动态" entry. setUp keeps the
 * Intent that this entry produces, and each test starts SearchFriendCircleActivity from it. The
 * results helper waits for a loaded, settled list and returns its row texts, and searchFor types
 * words and taps "搜索". One test checks what matches, and the other runs two searches, closes the
 * screen, and checks that a new screen offers them as history, newest first.
 */
package com.teltavia.friendcirclecomponent.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.teltavia.beibei.Run;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BeibeiServer;

/** Searching friend-circle posts, with the history of earlier searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendCircleActivityTest extends Run {

    private static final String OLD_TOWN = "周末去了金刚碑古镇，老街很有味道。";
    private static final String CLOUDS = "缙云山的云海，早起值了！";

    private BeibeiServer server;
    private Intent search;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        View feed = Circle.open(server).getWindow().getDecorView();
        // The search entry sits in a feed row, so the test waits for that row before tapping it.
        assertTrue(Run.until(() -> Circle.row(Circle.list(feed), "搜索动态") != null));
        Run.tap(Circle.row(Circle.list(feed), "搜索动态"), "搜索动态");
        search = Run.started();
        assertEquals(SearchFriendCircleActivity.class.getName(), search.getComponent().getClassName());
    }

    private static List<String> results(Activity screen) {
        RecyclerView list = Circle.list(screen.getWindow().getDecorView());
        // Waits until the list has items and its SmartRefreshLayout parent has stopped refreshing,
        // so a half-loaded list is not read; the parent cast requires the list to be a direct
        // child of that layout. The result of Run.until is not checked here, and callers assert on
        // the rows returned.
        Run.until(() -> list.getAdapter().getItemCount() > 0 && !((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent()).isRefreshing());
        return Circle.rows(list);
    }

    private static void searchFor(Activity screen, String words) {
        ((EditText) screen.findViewById(R.id.etSearchContent)).setText(words);
        Run.tap(screen.getWindow().getDecorView(), "搜索");
    }

    @Test
    public void findsThePostsWithTheWords() {
        Activity screen = Run.start(SearchFriendCircleActivity.class, search);
        // Before any search, the screen lists posts that include CLOUDS.
        assertTrue(Run.until(() -> results(screen).contains(CLOUDS)));
        searchFor(screen, "古镇");
        // Searching "古镇" drops CLOUDS and keeps OLD_TOWN.
        assertTrue(Run.until(() -> !results(screen).contains(CLOUDS)));
        List<String> found = results(screen);
        assertTrue(found.toString(), found.contains(OLD_TOWN));

        searchFor(screen, "没有这样的话");
        // Words that match nothing leave no row with those words and no OLD_TOWN row.
        assertTrue(Run.until(() -> Circle.row(Circle.list(screen.getWindow().getDecorView()), "没有这样的话") == null
                && !results(screen).contains(OLD_TOWN)));
    }

    @Test
    public void earlierSearchesComeBackNewestFirstAndFillTheField() {
        Activity first = Run.start(SearchFriendCircleActivity.class, search);
        searchFor(first, "古镇");
        searchFor(first, "云海");
        // The first screen is finished, so the history must outlast the screen that recorded it.
        first.finish();

        Activity screen = Run.start(SearchFriendCircleActivity.class, search);
        assertTrue(Run.until(() -> results(screen).contains(CLOUDS)));
        // an empty search box offers the earlier searches
        ((EditText) screen.findViewById(R.id.etSearchContent)).setText("");
        // The history appears in a popup, read as the last popup shown.
        View history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Run.until(() -> Run.texts(history).contains("古镇")));
        List<String> words = Run.texts(history);
        // "云海" was searched after "古镇", so it must come first in the history.
        assertTrue(words.toString(), words.indexOf("云海") >= 0 && words.indexOf("古镇") > words.indexOf("云海"));

        // Tapping a history word only fills the field; the search runs after "搜索" is tapped.
        Run.tap(history, "古镇");
        assertEquals("古镇", ((EditText) screen.findViewById(R.id.etSearchContent)).getText().toString());
        Run.tap(Run.root(screen), "搜索");
        assertTrue(Run.until(() -> results(screen).contains(OLD_TOWN) && !results(screen).contains(CLOUDS)));
    }
}
