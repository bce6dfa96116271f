/*
 * Checks the topic screens against the test BeibeiServer, reading ids and label names from its
 * "topics" list through topic() rather than hard-coding them. Tests reach a screen through the
 * shell's routes or by starting its activity from the main screen. They pick up each newly started
 * screen with Run.follow and poll server-driven content with Run.until. The helpers listed and
 * page scan every ListView or RecyclerView under a root, so they work on whichever tab or page
 * holds the rows. Reads and changes of server.list are wrapped in synchronized(server) while the
 * app may be loading.
 */
package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.family.Community;
import com.teltavia.beibei.family.activity.ChooseTopicActivity;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.family.speakOut.dao.RecordsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BeibeiServer;

/**
 * Topics. The topic page (reached from the friend circle) with its new and hot moments; the
 * category screen, the topic square and the search with its history; choosing a topic. No screen
 * of the app opens the categories or the chooser: the test opens them as their neighbours would.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest extends Run {

    /** The topic's two moments everyone sees: the newer, and the older one that has a comment. */
    private static final String TOPIC = "周末去哪儿";
    private static final String OLD_TOWN = "周末去了金刚碑古镇，老街很有味道。";
    private static final String WALK = "北温泉边的步道修好了，晚上散步很舒服。";

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /**
     * Returns the server's "topics" entry whose "name" equals the given name; tests read its id
     * and lableName from it.
     */
    private JsonObject topic(String name) {
        return Community.entry(server, "topics", "name", name);
    }

    /** Whether some list of the tree shows first before second. */
    private static boolean listed(View root, String first, String second) {
        // Each ListView's rows become one string through Run.rows, and the first indexes are
        // compared. With rows "A…B", listed(root, A, B) is true and listed(root, B, A) is false;
        // both texts must be in the same list.
        for (ListView list : Community.all(root, ListView.class)) {
            String rows = Run.rows(list).toString();
            // contains is checked first because indexOf gives -1 for a missing text, which would
            // count a missing first as listed before second.
            if (rows.contains(first) && rows.contains(second) && rows.indexOf(first) < rows.indexOf(second)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a list page of the tree shows the one text and not the other. */
    private static boolean page(View root, String shown, String absent) {
        // Answers true for the first RecyclerView that shows shown without absent, so two calls
        // with the texts swapped prove two different pages.
        for (android.support.v7.widget.RecyclerView list : Community.all(root, android.support.v7.widget.RecyclerView.class)) {
            if (Run.find(list, shown) != null && Run.find(list, absent) == null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTopicPageListsItsNewestAndItsMostCommentedMoments() throws Exception {
        Run.main();
        // The topic's id and name go as hand-built JSON to the shell's topic route.
        Community.shell().gotoTopicDetailActivity("{\"id\":\"" + topic(TOPIC).get("id").getAsString() + "\",\"name\":\"" + TOPIC + "\"}");
        Activity topic = Run.follow();
        View page = topic.getWindow().getDecorView();
        // The topic's lableName from server data must appear before the count is read.
        assertTrue(Run.until(() -> Run.find(page, topic(TOPIC).get("lableName").getAsString()) != null));
        // The count shows the two moments everyone sees; the one under review is not counted.
        assertEquals("2", ((android.widget.TextView) topic.findViewById(R.id.tvTopicMomentsInfoCount)).getText().toString());
        // The default order puts OLD_TOWN above WALK; after "热门" the order flips, with WALK first.
        assertTrue(Run.until(() -> listed(page, OLD_TOWN, WALK)));
        assertNull("a moment under review is not shown to others", Run.find(page, "待审核的动态。"));

        Run.tap(page, "热门");
        assertTrue(Run.until(() -> listed(page, WALK, OLD_TOWN)));
    }

    @Test
    public void categoriesLeadToTheSquareAndTheSearchKeepsItsHistory() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, MoreTopicActivity.class));
        Activity categories = Run.follow();
        View tabs = categories.getWindow().getDecorView();
        // Each category's page lists its own topics.
        assertTrue(Run.until(() -> Run.find(tabs, "生活分享") != null && page(tabs, "最美北碚", "周末去哪儿")
                && page(tabs, "周末去哪儿", "最美北碚")));
        // Tapping a topic row in the categories opens ShowShareDetailsActivity, which shows the
        // moment count and the topic's lableName.
        Run.tap(tabs, TOPIC);
        Activity square = Run.follow();
        assertEquals(ShowShareDetailsActivity.class, square.getClass());
        assertTrue(Run.until(() -> Run.find(square.getWindow().getDecorView(), "已有2条动态") != null));
        assertNotNull(Run.find(square.getWindow().getDecorView(), topic(TOPIC).get("lableName").getAsString()));

        // The search entry is tapped on the categories' view, held from before the square opened.
        Run.tap(tabs, "搜索话题");
        Activity search = Run.follow();
        ((EditText) search.findViewById(R.id.edtTopicSearch)).setText("周末");
        Run.tap(search.getWindow().getDecorView(), "搜索");
        assertTrue(Run.until(() -> Run.find(search.getWindow().getDecorView(), TOPIC) != null));
        // One search leaves exactly one history record in RecordsDao, the typed text.
        assertEquals(java.util.Collections.singletonList("周末"), new RecordsDao(search).getRecordsList());
        Run.tap(search.getWindow().getDecorView(), TOPIC);
        // Tapping a result starts the square; shadowOf(search) reads the intent without following
        // it.
        assertEquals(ShowShareDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Opened again, the search offers the history; clearing it empties the store.
        categories.findViewById(R.id.tvTopicSearch).performClick();
        Activity again = Run.follow();
        assertNotNull(Run.find(again.getWindow().getDecorView(), "周末"));
        Run.tap(again.getWindow().getDecorView(), "清空搜索历史");
        // Clearing empties the stored records, not only the shown list.
        assertTrue(new RecordsDao(again).getRecordsList().isEmpty());
    }

    @Test
    public void pullingACategoryDownShowsTheTopicsAddedSince() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, MoreTopicActivity.class));
        View tabs = Run.follow().getWindow().getDecorView();
        assertTrue(Run.until(() -> page(tabs, TOPIC, "最美北碚")));
        // The new topic is a deep copy of TOPIC's entry, so it stays in the same category while
        // changing id and name leaves the original untouched.
        JsonObject added = topic(TOPIC).deepCopy();
        added.addProperty("id", "39");
        added.addProperty("name", "江滩露营");
        synchronized (server) {
            server.list("topics").add(added);
        }
        // Only the refresh layout whose page shows TOPIC is dragged down by 900.
        for (SmartRefreshLayout category : Community.all(tabs, SmartRefreshLayout.class)) {
            if (Run.find(category, TOPIC) != null) {
                Run.drag(category, 900);
            }
        }
        // The added topic must appear on that same page, still without "最美北碚".
        assertTrue(Run.until(() -> page(tabs, "江滩露营", "最美北碚")));
    }

    @Test
    public void editingTheSearchTextTakesAwayTheRowsOfTheLastSearch() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, MoreTopicActivity.class));
        Run.tap(Run.follow().getWindow().getDecorView(), "搜索话题");
        Activity search = Run.follow();
        View view = search.getWindow().getDecorView();
        EditText text = search.findViewById(R.id.edtTopicSearch);
        text.setText("周末");
        Run.tap(view, "搜索");
        assertTrue(Run.until(() -> Run.find(view, TOPIC) != null));

        // Changing the text without searching again must remove the previous result rows.
        text.setText("周末去");
        assertTrue(Run.until(() -> Run.find(view, TOPIC) == null));
    }

    @Test
    public void choosingATopicReturnsItAndExpiredTopicsAreLeftOut() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, ChooseTopicActivity.class));
        Activity choose = Run.follow();
        View page = choose.getWindow().getDecorView();
        // Finds a topic whose isExpire is 1 in server data; if several match, the last one is
        // kept.
        String expired = null;
        synchronized (server) {
            for (JsonElement element : server.list("topics")) {
                if (element.getAsJsonObject().get("isExpire").getAsInt() == 1) {
                    expired = element.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        // Fails if the data has no expired topic, since the absence check below would then prove
        // nothing.
        assertNotNull(expired);
        assertTrue(Run.until(() -> Run.find(page, TOPIC) != null));
        assertNull(Run.find(page, expired));

        Run.tap(page, "搜索话题");
        Activity search = Run.follow();
        ((EditText) search.findViewById(R.id.edtTopicSearch)).setText(expired);
        Run.tap(search.getWindow().getDecorView(), "搜索");
        // Searching the expired topic's name finds nothing and shows the toast "暂无内容".
        assertTrue(Run.until(() -> "暂无内容".equals(Community.toast())));

        // Tapping TOPIC finishes the chooser with RESULT_OK and a DataListBean under
        // "gototopicdetail"; its id must equal the server's id for TOPIC.
        Run.tap(page, TOPIC);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        MoreTopicDataClass.DataBean.DataListBean chosen = (MoreTopicDataClass.DataBean.DataListBean)
                shadowOf(choose).getResultIntent().getSerializableExtra("gototopicdetail");
        assertEquals(topic(TOPIC).get("id").getAsInt(), chosen.id);
    }
}
