/*
 * Reaches user zones from the friend-circle feed; setUp opens the feed and waits for its five
 * items before each test. The new-style MyZoneActivity is started from the intent a tap produces.
 * It is checked for title, name, IP place and badges, and for showing only that user's posts.
 * Following is checked against the server's follows list and the screen's private followStatus.
 * The old-style MyZoneOldVersion is reached through the router and checked for its public list and
 * its 私密 switch.
 */
package com.teltavia.friendcirclecomponent.myzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;
import com.xiaojinzi.component.impl.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BeibeiServer;

/** A user's zone, new style (MyZoneActivity) and old style (MyZoneOldVersion). */
@RunWith(RobolectricTestRunner.class)
public class MyZoneActivityTest extends Run {

    private BeibeiServer server;
    private FindActivity circle;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        circle = Circle.open(server);
        feed = circle.getWindow().getDecorView();
        RecyclerView list = Circle.list(feed);
        assertTrue(Run.until(() -> list.getAdapter().getItemCount() == 5));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the follow button stands at ("1" following); the button shows it as a picture. */
    private static String followStatus(Activity zone) {
        try {
            // followStatus has no getter and the button shows only a picture, so the field is read
            // by reflection; a missing field fails the test.
            java.lang.reflect.Field field = MyZoneActivity.class.getDeclaredField("followStatus");
            field.setAccessible(true);
            return (String) field.get(zone);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The zone's posts (the list of the page shown). */
    private static List<String> posts(Activity zone) {
        RecyclerView list = Circle.list(zone.getWindow().getDecorView());
        // The zone's list may still be empty when the screen starts, so the wait lets at least one
        // item arrive before the rows are read.
        Run.until(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return Circle.rows(list);
    }

    @Test
    public void ownZoneFromTheFeedAfterSigningIn() throws Exception {
        // Signed out, the first tap on myZoneImg starts the sign-in, and the login screen is then
        // started with that intent.
        Run.tap(feed.findViewById(R.id.myZoneImg));
        assertTrue(Run.signIn(Run.start(LoginActivity.class, Run.started()), Circle.PHONE, Circle.PASSWORD));
        // Signed in, the same tap starts MyZoneActivity carrying the user's id u1 as zoneparams.
        Run.tap(feed.findViewById(R.id.myZoneImg));
        Intent intent = Run.started();
        assertEquals(MyZoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u1", intent.getStringExtra("zoneparams"));

        Activity zone = Run.start(MyZoneActivity.class, intent);
        assertTrue(Run.until(() -> "江边晨跑的空间".equals(text(zone, R.id.tv_top_title))));
        assertEquals("江边晨跑", text(zone, R.id.tvUserName));
        assertEquals("IP属地：重庆", text(zone, R.id.ipTv));
        // On one's own zone the authentication badge is present and the follow button absent.
        assertNotNull(Run.byId(zone.getWindow().getDecorView(), "tvIsAuthentication"));
        assertNull(Run.byId(zone.getWindow().getDecorView(), "subscribeImg"));
        // the owner's posts, the private one too; nobody else's
        List<String> posts = posts(zone);
        assertTrue(posts.toString(), posts.contains("今天跑了十公里，给自己加油。"));
        assertTrue(posts.contains("北温泉边的步道修好了，晚上散步很舒服。"));
        assertFalse(posts.contains("缙云山的云海，早起值了！"));
    }

    @Test
    public void anotherUsersZoneCanBeFollowedAndUnfollowed() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        // Tapping the head picture on another user's post opens that user's zone.
        Run.tap(Circle.row(Circle.list(feed), "缙云山的云海，早起值了！").findViewById(R.id.iv_headPic));
        Activity zone = Run.start(MyZoneActivity.class, Run.started());
        assertTrue(Run.until(() -> "山城拍客".equals(text(zone, R.id.tvUserName))));
        // Another user's zone here shows the not-authenticated badge instead.
        assertNotNull(Run.byId(zone.getWindow().getDecorView(), "tvNoAuthentication"));
        List<String> posts = posts(zone);
        assertTrue(posts.contains("缙云山的云海，早起值了！"));
        assertFalse(posts.contains("北温泉边的步道修好了，晚上散步很舒服。"));

        // The same view is tapped twice: the first tap adds one follow record and sets
        // followStatus to 1, the second removes it and sets 0.
        View follow = Run.byId(zone.getWindow().getDecorView(), "subscribeImg");
        Run.tap(follow);
        assertTrue(Run.until(() -> server.list("follows").size() == 1 && "1".equals(followStatus(zone))));
        Run.tap(follow);
        assertTrue(Run.until(() -> server.list("follows").size() == 0 && "0".equals(followStatus(zone))));
    }

    @Test
    public void oldStyleZoneSplitsPublicAndPrivatePosts() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Circle.PHONE, Circle.PASSWORD));
        // no screen of the app opens this route; its neighbours open the new zone the same way
        Router.with(circle).host("friendcircle").path("old_version_my_zone").putString("zoneparams", "u1").forward();
        Run.until(() -> true);
        Activity zone = Run.start(MyZoneOldVersion.class, Run.started());
        View root = zone.getWindow().getDecorView();
        assertTrue(Run.until(() -> "江边晨跑".equals(text(zone, R.id.tvUserName))));
        // on the own zone the cover offers to be changed
        assertTrue(Circle.shows(root, "更换封面"));
        // The open list holds public posts only; the private run post stays out until 私密 is
        // tapped.
        List<String> open = posts(zone);
        assertTrue(open.toString(), open.contains("北温泉边的步道修好了，晚上散步很舒服。"));
        assertFalse(open.contains("今天跑了十公里，给自己加油。"));

        Run.tap(root, "私密");
        // posts re-reads the list of the page now shown, so the wait sees the private page's rows.
        assertTrue(Run.until(() -> posts(zone).contains("今天跑了十公里，给自己加油。")));
    }
}
