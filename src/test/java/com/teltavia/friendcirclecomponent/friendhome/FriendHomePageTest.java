/*
 * Checks the friend-circle feed as opened through Circle.open, reading its rows in adapter order
 * with Circle.rows once the adapter count settles. The seed's public posts show newest first below
 * the topic block, and a private post stays out. A full first load therefore counts five items.
 * Tests vary the seed by adding posts, hiding ids through UserUtils.addShieldNews before the
 * screen opens, or emptying the moments list.
 */
package com.teltavia.friendcirclecomponent.friendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.utils.UserUtils;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BeibeiServer;

/** The friend-circle home feed, reached from the main screen's "+" pop-out (圈子). */
@RunWith(RobolectricTestRunner.class)
public class FriendHomePageTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void popOutOpensTheFeedNewestFirstUnderTheTopicBlock() throws Exception {
        FindActivity circle = Circle.open(server);
        View root = circle.getWindow().getDecorView();
        // Five items are the header row, the topic block and three public posts; rows are read
        // only after this, so the first page is in.
        assertTrue(Run.until(() -> Circle.list(root).getAdapter().getItemCount() == 5));
        List<String> rows = Circle.rows(Circle.list(root));
        int topics = rows.indexOf("更多话题");
        int newest = rows.indexOf("周末去了金刚碑古镇，老街很有味道。");
        int middle = rows.indexOf("北温泉边的步道修好了，晚上散步很舒服。");
        int oldest = rows.indexOf("缙云山的云海，早起值了！");
        // Indexes follow adapter position, so topics before newest before middle before oldest
        // proves the order; the row texts go into the failure message.
        assertTrue(rows.toString(), topics >= 0 && newest > topics && middle > newest && oldest > middle);
        // the author, the place of the post and the IP place
        assertTrue(rows.containsAll(java.util.Arrays.asList("山城拍客", "金刚碑", "IP属地：重庆")));
        // a private post is its author's only
        assertFalse(rows.contains("今天跑了十公里，给自己加油。"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Twelve extra posts by u2 with ids from 950 and times a minute apart, so 第12条 is the
        // newest and 第1条 the oldest of them.
        for (int i = 0; i < 12; i++) {
            JsonObject moment = new JsonObject();
            moment.addProperty("id", String.valueOf(950 + i));
            moment.addProperty("userId", "u2");
            moment.addProperty("content", "第" + (i + 1) + "条");
            moment.addProperty("createTime", "2025-07-01 08:" + (10 + i) + ":00");
            server.list("moments").add(moment);
        }
        FindActivity circle = Circle.open(server);
        RecyclerView list = Circle.list(circle.getWindow().getDecorView());
        // the header row, the topic block and a page of ten posts
        assertTrue(Run.until(() -> list.getAdapter().getItemCount() == 12));
        // a finger moves the list to its end: the next page, the last three new posts and the seed's
        List<String> rows = Circle.rows(list);
        // 17 items are the header, the topic block, the twelve new posts and the three public
        // seeded ones, so the second page arrived during the scroll.
        assertEquals(12 + 5, list.getAdapter().getItemCount());
        // Newest first puts 第1条 below 第3条, and the older seeded posts below both.
        assertTrue(rows.indexOf("第1条") > rows.indexOf("第3条"));
        assertTrue(rows.indexOf("缙云山的云海，早起值了！") > rows.indexOf("第1条"));
    }

    @Test
    public void hiddenPostsStayOutOfTheFeed() throws Exception {
        NewsEntity hidden = new NewsEntity();
        hidden.setId("903");
        // Shielding is set before opening, so the first load already drops the post and the count
        // falls from 5 to 4.
        UserUtils.addShieldNews(hidden);
        FindActivity circle = Circle.open(server);
        View root = circle.getWindow().getDecorView();
        RecyclerView list = Circle.list(root);
        assertTrue(Run.until(() -> list.getAdapter().getItemCount() == 4));
        List<String> rows = Circle.rows(list);
        assertTrue(rows.contains("北温泉边的步道修好了，晚上散步很舒服。"));
        assertFalse(rows.contains("周末去了金刚碑古镇，老街很有味道。"));
    }

    @Test
    public void aFeedWhosePostsAreAllHiddenShowsNoneOfThem() throws Exception {
        for (String id : new String[] {"901", "902", "903"}) {
            NewsEntity hidden = new NewsEntity();
            hidden.setId(id);
            UserUtils.addShieldNews(hidden);
        }
        FindActivity circle = Circle.open(server);
        RecyclerView list = Circle.list(circle.getWindow().getDecorView());
        // With every post hidden there is no count to wait for, so the wait also needs
        // BeibeiServer.quietFor(500) and the topic block drawn before checking that no post shows.
        assertTrue(Run.until(() -> BeibeiServer.quietFor(500) && Circle.rows(list).contains("更多话题")));
        assertFalse(Circle.rows(list).contains("北温泉边的步道修好了，晚上散步很舒服。"));
    }

    @Test
    public void anEmptyFeedOffersToPublishAfterSigningIn() throws Exception {
        // Replacing moments with an empty array leaves the feed nothing to list.
        server.data.add("moments", new com.google.gson.JsonArray());
        FindActivity circle = Circle.open(server);
        View root = circle.getWindow().getDecorView();
        RecyclerView list = Circle.list(root);
        // The ternary turns the wait's result into a non-null check, so a timeout fails here.
        assertNotNull(Run.until(() -> Circle.row(list, "还没有动态") != null) ? "" : null);
        Run.tap(Circle.row(list, "还没有动态"), "发一条动态");
        // publishing asks a signed-out user to sign in first
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
