/*
 * Checks the page of the topic "周末去哪儿", opened from the feed's topic block. topicPage taps the
 * block entry, starts TopicDetailActivity from the resulting Intent, and asserts the header
 * counts. posts waits for the list and returns its row texts. The tests cover the topic's header
 * and its posts sorted newest and hottest, publishing a post from the topic page, and pages for an
 * unknown and an expired topic built from hand-made Intents.
 */
package com.teltavia.friendcirclecomponent.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.publishtiezi.PublishFriendCircleTieziActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BeibeiServer;

/** A topic's page, opened from the feed's topic block. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest extends Run {

    private static final String OLD_TOWN = "周末去了金刚碑古镇，老街很有味道。";
    private static final String WALK = "北温泉边的步道修好了，晚上散步很舒服。";

    private BeibeiServer server;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        feed = Circle.open(server).getWindow().getDecorView();
        assertTrue(Run.until(() -> Circle.row(Circle.list(feed), "周末去哪儿") != null));
    }

    private Activity topicPage() {
        Run.tap(Circle.row(Circle.list(feed), "周末去哪儿"), "周末去哪儿");
        Activity page = Run.start(TopicDetailActivity.class, Run.started());
        // The header counts the topic's posts and pictures: 2 posts and 1 picture.
        assertTrue(Circle.shows(page.getWindow().getDecorView(), "已有2条动态，1张图片"));
        return page;
    }

    private static List<String> posts(Activity page) {
        RecyclerView list = Circle.list(page.getWindow().getDecorView());
        Run.until(() -> list.getAdapter().getItemCount() > 1);
        return Circle.rows(list);
    }

    @Test
    public void showsTheTopicAndItsPostsNewestAndHottest() {
        // Adds a comment by u2 on post "902", the WALK post, straight to the server's comments,
        // holding the server's lock while doing so. This gives WALK more activity than OLD_TOWN
        // before the page opens.
        JsonObject comment = new JsonObject();
        comment.addProperty("replyId", "7001");
        comment.addProperty("sourceId", "902");
        comment.addProperty("sourceType", "25");
        comment.addProperty("userId", "u2");
        comment.addProperty("content", "周末也去走走。");
        comment.addProperty("commentTime", "2025-06-12 21:00:00");
        comment.addProperty("status", "1");
        synchronized (server) {
            server.list("comments").add(comment);
        }

        Activity page = topicPage();
        View root = page.getWindow().getDecorView();
        assertEquals("周末去哪儿", ((TextView) page.findViewById(R.id.topicNameTv)).getText().toString());
        assertEquals("2025-05-22 北碚发布创建", ((TextView) page.findViewById(R.id.topicCreateTimeTv)).getText().toString());
        assertNotNull(Run.find(root, "分享北碚周边好玩的地方。"));
        List<String> newest = posts(page);
        // Sorted newest first, OLD_TOWN comes before WALK, and the CLOUDS post, which belongs to
        // another topic, is absent.
        assertTrue(newest.toString(), newest.indexOf(OLD_TOWN) >= 0 && newest.indexOf(WALK) > newest.indexOf(OLD_TOWN));
        assertTrue(newest.indexOf("缙云山的云海，早起值了！") < 0);

        // Under "热门", WALK, which holds the added comment, moves ahead of OLD_TOWN.
        Run.tap(root, "热门");
        assertTrue(Run.until(() -> {
            List<String> hottest = posts(page);
            return hottest.indexOf(WALK) >= 0 && hottest.indexOf(OLD_TOWN) > hottest.indexOf(WALK);
        }));
    }

    @Test
    public void postingToTheTopicFromItsPage() {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        Activity page = topicPage();
        Run.tap(Run.byId(page.getWindow().getDecorView(), "publishImg"));
        Intent intent = Run.started();
        assertEquals(PublishFriendCircleTieziActivity.class.getName(), intent.getComponent().getClassName());
        Activity publish = Run.start(PublishFriendCircleTieziActivity.class, intent);
        // The publish screen opened from the topic page already names the topic, and after
        // publishing, the post appears in the refreshed topic list.
        assertNotNull(Run.find(publish.getWindow().getDecorView(), "周末去哪儿"));
        ((EditText) publish.findViewById(R.id.etshootContent)).setText("缙云山脚下的农家乐不错。");
        Run.tap(publish.getWindow().getDecorView(), "发布");
        assertTrue(Run.until(publish::isFinishing));

        RecyclerView list = Circle.list(page.getWindow().getDecorView());
        Circle.refresh(list);
        assertNotNull(Circle.row(list, "缙云山脚下的农家乐不错。"));
    }

    @Test
    public void anUnknownTopicSaysSoAndAnExpiredOneTakesNoPosts() {
        // A topicId the server does not know, "99", gives a page that says "话题不存在".
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", "99");
        Activity missing = Run.start(TopicDetailActivity.class, unknown);
        assertTrue(Circle.shows(missing.getWindow().getDecorView(), "话题不存在"));

        // The expired topic "34" still shows its name but has no publishImg button, so nothing can
        // be posted to it.
        Intent expired = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", "34");
        Activity old = Run.start(TopicDetailActivity.class, expired);
        assertTrue(Circle.shows(old.getWindow().getDecorView(), "垃圾分类我先行"));
        assertNull(Run.byId(old.getWindow().getDecorView(), "publishImg"));
    }
}
