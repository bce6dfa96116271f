/*
 * Signs in through the second tab's "my questions" entry, then opens that screen again as the
 * signed-in user and checks its two comment lists. Tests act through the UI, then read the
 * in-process BeibeiServer's JSON data to see what the app sent: a deleted comment's status, and
 * the fields of a new answer. A third test hosts the older fragment in a bare FragmentActivity to
 * check that it filters comments the same way.
 */
package com.teltavia.beibei.governance.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.governance.controller.activity.GovernanceMyPoliticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/** 我的问政 lists the user's comments on questions, sent and received; delete one, answer one. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceMyPloticsComentTest extends Run {

    /**
     * Handle to the test server, kept so its JSON data can be inspected after UI actions.
     */
    private BeibeiServer server;
    /**
     * The comments screen, opened by the signed-in user; every test starts on it.
     */
    private Activity mine;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        Activity main = Run.main();
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        assertTrue(Run.until(() -> main.findViewById(R.id.rl_menu4) != null));
        // No user is signed in yet, so this first tap leads to the sign-in screen that Run.follow
        // picks up.
        main.findViewById(R.id.rl_menu4).performClick();
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
        // After sign-in, the same entry is tapped again and this time opens the comments screen
        // itself.
        main.findViewById(R.id.rl_menu4).performClick();
        mine = Run.follow();
        assertEquals(GovernanceMyPoliticsActivity.class, mine.getClass());
    }

    /**
     * Walks the server's comments array and returns the first entry whose replyId equals the
     * argument, or null if none does. Every entry is expected to carry a replyId, because
     * getAsString is called on it without a check.
     */
    private JsonObject comment(String replyId) {
        // Reads under the server object's monitor, the same lock this suite takes when it changes
        // server.data directly.
        synchronized (server) {
            for (JsonElement element : server.data.getAsJsonArray("comments")) {
                if (replyId.equals(element.getAsJsonObject().get("replyId").getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void listsSentCommentsOnQuestionsAndDeletesOne() {
        ListView sent = mine.findViewById(R.id.xlistview1);
        assertTrue(Run.until(() -> Run.rows(sent).toString().contains("这个路口晚高峰确实堵")));
        String rows = Run.rows(sent).toString();
        // Only comments on questions, each with the question it is on; not those on news.
        assertTrue(rows.contains("评论\"缙云大道与云华路口建议加装信号灯\""));
        assertFalse(rows.contains("周末带家人去走走"));

        // Taps the 删除 button inside the one row whose text contains this comment.
        Run.tap(Run.row(sent, "这个路口晚高峰确实堵"), "删除");
        assertTrue(Run.until(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Run.rows(sent).toString().contains("这个路口晚高峰确实堵"));
        // The delete is checked on the server: comment 5006 stays in the array, but its status
        // becomes 99.
        assertEquals("99", comment("5006").get("status").getAsString());
    }

    @Test
    public void answersAReceivedComment() {
        // Switches to the received list by tapping the tab's text; the list in xlistview2 then
        // fills.
        Run.tap(mine.getWindow().getDecorView(), "收到的评论");
        ListView received = mine.findViewById(R.id.xlistview2);
        assertTrue(Run.until(() -> Run.rows(received).toString().contains("同意，早上送孩子也要等很久。")));
        Run.tap(Run.row(received, "同意，早上送孩子也要等很久。"), "回复");
        // Tapping 回复 must show the input bar before the answer is typed into it.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlcommentview).getVisibility());
        ((TextView) mine.findViewById(R.id.etinputcommont)).setText("是的，希望尽快装上。");
        mine.findViewById(R.id.btsendcomment).performClick();
        // The input bar hiding again is taken as the sign that the send has finished.
        assertTrue(Run.until(() -> mine.findViewById(R.id.rlcommentview).getVisibility() == View.GONE));
        // The answer is taken to be the last element of the comments array, so this check relies
        // on the server appending new comments at the end.
        JsonObject answer = Run.read(() -> server.data.getAsJsonArray("comments").get(server.data.getAsJsonArray("comments").size() - 1).getAsJsonObject());
        assertEquals("是的，希望尽快装上。", answer.get("content").getAsString());
        // The answer must point back at received comment 5007 through replyTo, and carry sourceId
        // 7002.
        assertEquals("5007", answer.get("replyTo").getAsString());
        assertEquals("7002", answer.get("sourceId").getAsString());
    }

    /** The older copy of the page (fragement.MyPloticsComentFragment), which no screen shows: hosted as 我的问政 hosts its page. */
    @Test
    public void theOlderPageListsTheSameComments() {
        android.support.v4.app.FragmentActivity host = Run.start(android.support.v4.app.FragmentActivity.class, new android.content.Intent());
        com.teltavia.beibei.fragement.MyPloticsComentFragment page = new com.teltavia.beibei.fragement.MyPloticsComentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // No pager shows this page, so the test marks it visible by hand. The waits below then
        // check that its list is created and filled.
        page.setUserVisibleHint(true);
        assertTrue(Run.until(() -> host.findViewById(R.id.xlistview1) != null));
        ListView sent = host.findViewById(R.id.xlistview1);
        assertTrue(Run.until(() -> Run.rows(sent).toString().contains("这个路口晚高峰确实堵")));
        // As on the current screen, the comment on news is left out.
        assertFalse(Run.rows(sent).toString().contains("周末带家人去走走"));
    }
}
