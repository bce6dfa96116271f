/*
 * Checks that the friend-circle component, opened against the test server, leads into the app's
 * own screens. These include the feed's user button, the contribution banner, a topic block, a
 * user's zone and the topic page's share. setUp opens the circle's feed and waits for its "更多话题"
 * row so the list has loaded. Each test taps a view by id or text and reads the intent returned by
 * Run.started(). Where the path continues, it starts that activity with the same intent.
 */
package com.teltavia.beibei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.family.speakOut.activity.MomentsDetailActivity;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.myzone.MyZoneActivity;
import com.teltavia.friendcirclecomponent.topicdetail.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeibeiServer;

/**
 * The friend circle's routes and the app shell's services (ShellService, served by ShellImpl),
 * registered at the start: the circle reaches the app's own screens through them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellImplTest extends Run {

    private BeibeiServer server;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        // The feed activity's decor view is the root for every later row and id lookup.
        feed = Circle.open(server).getWindow().getDecorView();
        assertTrue(Run.until(() -> Circle.row(Circle.list(feed), "更多话题") != null));
    }

    /**
     * The class name of the intent Run.started() returns, used to identify which screen a tap
     * opened.
     */
    private static String startedName() {
        return Run.started().getComponent().getClassName();
    }

    @Test
    public void feedBarBannerAndPicturesOpenTheAppsScreens() {
        Run.tap(feed.findViewById(R.id.userCenterImg));
        Intent main = Run.started();
        assertEquals(MainActicityBottomMenu.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing main screen and closes what sits above
        // it, instead of stacking a new one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the contribution banner: signing in first, then the app's tip-off screen
        Run.tap(feed.findViewById(R.id.iv_totougao));
        // While signed out, the banner leads to the login screen first.
        assertEquals(LoginActivity.class.getName(), startedName());
        // Signs in on a separately started login screen. The same banner tap afterwards must reach
        // the tip-off screen.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        Run.tap(feed.findViewById(R.id.iv_totougao));
        assertEquals(ReleaseMessageActivity.class.getName(), startedName());

        View block = Circle.row(Circle.list(feed), "更多话题");
        Run.tap(block.findViewById(R.id.ivLeft));
        // The topic block's left image leads to a web page. Starting X5Activity with that intent
        // checks the page actually shows "学习".
        Activity page = Run.start(X5Activity.class, Run.started());
        assertTrue(Circle.shows(page.getWindow().getDecorView(), "学习"));
    }

    @Test
    public void aZonesPostsOpenInTheAppsMomentScreen() {
        assertTrue(Run.until(() -> Circle.row(Circle.list(feed), "缙云山的云海，早起值了！") != null));
        // Tapping the post author's head picture opens that user's zone.
        Run.tap(Circle.row(Circle.list(feed), "缙云山的云海，早起值了！").findViewById(R.id.iv_headPic));
        Activity zone = Run.start(MyZoneActivity.class, Run.started());
        RecyclerView posts = Circle.list(zone.getWindow().getDecorView());
        assertTrue(Run.until(() -> Circle.row(posts, "缙云山的云海，早起值了！") != null));
        Run.tap(Circle.row(posts, "缙云山的云海，早起值了！").findViewById(R.id.tvTopicContent));
        Intent moment = Run.started();
        assertEquals(MomentsDetailActivity.class.getName(), moment.getComponent().getClassName());
        // The moment screen gets the post as a serializable extra under "gotomomentsdetail".
        assertNotNull(moment.getSerializableExtra("gotomomentsdetail"));
    }

    @Test
    public void theTopicPageSharesThroughTheAppsShareDialog() {
        Run.tap(Circle.row(Circle.list(feed), "周末去哪儿"), "周末去哪儿");
        Activity topic = Run.start(TopicDetailActivity.class, Run.started());
        // The summary line is built from the topic's counts on the test server.
        assertTrue(Circle.shows(topic.getWindow().getDecorView(), "已有2条动态，1张图片"));
        Run.tap(topic.getWindow().getDecorView(), "分享");
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "微信好友") != null));
    }
}
