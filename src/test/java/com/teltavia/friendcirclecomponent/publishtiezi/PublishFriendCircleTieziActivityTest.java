package com.teltavia.friendcirclecomponent.publishtiezi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeibeiServer;

/** H4: publishing a post from the friend-circle feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishFriendCircleTieziActivityTest {

    private BeibeiServer server;
    private RecyclerView list;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        feed = Circle.open(server).getWindow().getDecorView();
        list = Circle.list(feed);
        assertTrue(Run.until(() -> list.getAdapter().getItemCount() == 5));
    }

    /** The publish button of the feed, signing in first as the app asks. */
    private Activity publishScreen() throws Exception {
        Circle.tap(feed.findViewById(R.id.publishImg));
        Intent login = Circle.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Circle.signIn(Run.start(LoginActivity.class, login));
        Circle.tap(feed.findViewById(R.id.publishImg));
        Intent publish = Circle.started();
        assertEquals(PublishFriendCircleTieziActivity.class.getName(), publish.getComponent().getClassName());
        return Run.start(PublishFriendCircleTieziActivity.class, publish);
    }

    private static JsonObject newest(BeibeiServer server) {
        return server.list("moments").get(server.list("moments").size() - 1).getAsJsonObject();
    }

    @Test
    public void aNewPostLeadsTheFeed() throws Exception {
        Activity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.etshootContent)).setText("今天天气真好，去江边走走。");
        Circle.tap(publish.getWindow().getDecorView(), "发布");
        assertTrue(Run.until(publish::isFinishing));
        assertEquals("0", newest(server).get("isPrivate").getAsString());

        Circle.refresh(list);
        View row = Circle.row(list, "今天天气真好，去江边走走。");
        assertNotNull(row);
        assertNotNull(Run.find(row, "江边晨跑"));
        // the newest post comes right after the topic block
        assertEquals(2, list.getChildAdapterPosition(row));
    }

    @Test
    public void anEmptyPostIsRefusedAndAPrivateOneCarriesNoPlace() throws Exception {
        Activity publish = publishScreen();
        View root = publish.getWindow().getDecorView();
        int before = server.list("moments").size();
        Circle.tap(root, "发布");
        assertFalse(publish.isFinishing());
        assertEquals(before, server.list("moments").size());
        // the button works again
        assertTrue(publish.findViewById(R.id.more_rl).isClickable());

        // the screen takes a second tap within a second for a double tap
        long refused = System.currentTimeMillis();
        Run.until(() -> System.currentTimeMillis() - refused > 1100);
        ((EditText) publish.findViewById(R.id.etshootContent)).setText("只给自己看的。");
        Circle.tap(root, "私密");
        Circle.tap(root, "发布");
        assertTrue(Run.until(publish::isFinishing));
        JsonObject post = newest(server);
        assertEquals("只给自己看的。", post.get("content").getAsString());
        assertEquals("1", post.get("isPrivate").getAsString());
        assertEquals("", post.get("place").getAsString());
    }
}
