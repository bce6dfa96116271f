/*
 * Publishes a moment as a signed-in user and checks what the stub server stores. A topic page is
 * opened through the app's JS shell, its post icon opens the publish screen with that topic
 * attached, and a second topic is picked from the topic list and returned to the publish screen as
 * an activity result. The server field is read under its lock to find the stored moment or count
 * moments. The second test shows a guest sent to login and an empty post that adds nothing.
 */
package com.teltavia.beibei.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.Community;
import com.teltavia.beibei.family.speakOut.activity.TopicDetailActivity;
import com.teltavia.beibei.family.speakOut.activity.TopicListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BeibeiServer;

/** Publishing a moment from a topic's page, with a second topic inserted from the topic list. */
@RunWith(RobolectricTestRunner.class)
public class ReleasePostActivityTest extends Run {

    /**
     * Kept from setUp so the tests can read the moments the server stored.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    private static Activity openTopic() throws Exception {
        // Opens topic 31, 最美北碚, through the app's JS shell with the topic as a JSON string.
        Community.shell().gotoTopicDetailActivity("{\"id\":\"31\",\"name\":\"最美北碚\"}");
        Activity topic = Run.follow();
        assertEquals(TopicDetailActivity.class, topic.getClass());
        return topic;
    }

    private JsonObject lastMoment() {
        // Synchronized on the server object, so the read is not interleaved with code that updates
        // data under the same lock.
        synchronized (server) {
            JsonArray moments = server.data.getAsJsonArray("moments");
            // Moments are appended, so the last element is the one just published; with no moments
            // get(-1) would throw.
            return moments.get(moments.size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void aUserPublishesATextMomentInTwoTopics() throws Exception {
        Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U1, Community.PASSWORD));
        Activity topic = openTopic();
        topic.findViewById(R.id.ivPost).performClick();
        Activity post = Run.follow();
        assertEquals(ReleasePostActivity.class, post.getClass());
        View page = post.getWindow().getDecorView();
        // The publish screen starts with the topic it was opened from already attached.
        assertTrue(Community.shows(page, "最美北碚"));

        // Insert a second topic: the list offers only topics still open.
        Run.tap(page, "#插入话题#");
        Activity list = Run.follow();
        assertEquals(TopicListActivity.class, list.getClass());
        assertTrue(Run.until(() -> Run.find(list.getWindow().getDecorView(), "周末去哪儿") != null));
        assertNull("an expired topic is not offered", Run.find(list.getWindow().getDecorView(), "端午包粽子"));
        Run.tap(list.getWindow().getDecorView(), "周末去哪儿");
        // Hands the list's result back to the publish screen, which then adds 周末去哪儿 as a second
        // topic.
        Run.result(post, list);
        assertTrue(Run.until(() -> Community.shows(page, "周末去哪儿")));

        ((EditText) post.findViewById(R.id.etshootContent)).setText("嘉陵江畔的晚霞");
        // tv_right publishes; success finishes the screen with RESULT_OK and the 发布成功 toast.
        post.findViewById(R.id.tv_right).performClick();
        assertTrue(Run.until(post::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals("发布成功", Community.toast());
        JsonObject moment = lastMoment();
        assertEquals("嘉陵江畔的晚霞", moment.get("content").getAsString());
        assertEquals("u1", moment.get("userId").getAsString());
        // Both topic ids are stored in order: 31 from the page and 32 from the list.
        assertEquals("[\"31\",\"32\"]", moment.get("topicIds").toString());
    }

    @Test
    public void anEmptyPostIsNotSentAndAGuestIsSentToLogin() throws Exception {
        Run.main();
        Activity topic = openTopic();
        topic.findViewById(R.id.ivPost).performClick();
        // A guest's tap on the post icon starts LoginActivity instead of the publish screen.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U1, Community.PASSWORD));
        // Counts moments before the empty publish so the test can show that none were added.
        int before = Run.read(() -> server.data.getAsJsonArray("moments").size());
        topic.findViewById(R.id.ivPost).performClick();
        Activity post = Run.follow();
        // Publishing with no text entered.
        post.findViewById(R.id.tv_right).performClick();
        Run.until(() -> false);
        assertEquals(before, (int) Run.read(() -> server.data.getAsJsonArray("moments").size()));
        assertTrue(!post.isFinishing());
    }
}
