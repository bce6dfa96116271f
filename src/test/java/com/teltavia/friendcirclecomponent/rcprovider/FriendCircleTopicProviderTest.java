/*
 * Checks the topic block at the top of the friend-circle feed. setUp waits for the row that
 * contains "更多话题" and keeps it as block. The tests read the block's texts in order, tap its
 * entries, and check which activity each started Intent targets and what extras it carries, both
 * signed out and after signing in.
 */
package com.teltavia.friendcirclecomponent.rcprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.myzone.MyZoneActivity;
import com.teltavia.friendcirclecomponent.search.SearchFriendCircleActivity;
import com.teltavia.friendcirclecomponent.topicdetail.TopicDetailActivity;
import com.teltavia.friendcirclecomponent.topiclist.TopicListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BeibeiServer;

/** The topic block heading the friend-circle feed. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTopicProviderTest extends Run {

    private BeibeiServer server;
    private View block;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        FindActivity circle = Circle.open(server);
        RecyclerView list = Circle.list(circle.getWindow().getDecorView());
        assertTrue(Run.until(() -> Circle.row(list, "更多话题") != null));
        block = Circle.row(list, "更多话题");
    }

    @Test
    public void showsTheBusiestTopicsAndOpensThem() {
        // three topics, most posts first, then "more"
        List<String> texts = Run.texts(block);
        int busiest = texts.indexOf("周末去哪儿");
        // indexOf gives -1 for a missing text, so requiring busiest >= 0 and each later index to
        // be greater than the one before it proves all four texts are present, in the order 周末去哪儿,
        // 最美北碚, 美食探店, 更多话题.
        assertTrue(texts.toString(), busiest >= 0 && texts.indexOf("最美北碚") > busiest
                && texts.indexOf("美食探店") > texts.indexOf("最美北碚") && texts.indexOf("更多话题") > texts.indexOf("美食探店"));
        // Only three topics are shown. "垃圾分类我先行", which TopicDetailFragmentTest opens as the
        // expired topic "34", is left out.
        assertTrue(texts.indexOf("垃圾分类我先行") < 0);

        Run.tap(block, "周末去哪儿");
        Intent topic = Run.started();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The busiest topic opens its detail page with topicId "32".
        assertEquals("32", topic.getStringExtra("topicId"));

        Run.tap(block, "更多话题");
        assertEquals(TopicListActivity.class.getName(), Run.started().getComponent().getClassName());
    }

    @Test
    public void avatarSearchAndPublishEntries() {
        Run.tap(block, "搜索动态");
        assertEquals(SearchFriendCircleActivity.class.getName(), Run.started().getComponent().getClassName());
        // signed out, the avatar and publishing lead to signing in
        Run.tap(block.findViewById(R.id.iv_head));
        assertEquals(LoginActivity.class.getName(), Run.started().getComponent().getClassName());
        Run.tap(block, "发动态");
        assertEquals(LoginActivity.class.getName(), Run.started().getComponent().getClassName());

        // After signing in, the same avatar opens the account's own zone with zoneparams "u1",
        // where the avatar of another author's post gives "u2".
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        Run.tap(block.findViewById(R.id.iv_head));
        Intent zone = Run.started();
        assertEquals(MyZoneActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals("u1", zone.getStringExtra("zoneparams"));
    }
}
