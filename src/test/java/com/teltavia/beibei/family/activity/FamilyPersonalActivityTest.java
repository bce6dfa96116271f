/*
 * Checks the family's personal centre, reached only through the portal's top-bar button that
 * openCentre clicks. A signed-in member sees his name and points and can open his comments with
 * the home's appId, while a guest sees sign-in and register buttons and can close the screen.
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

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.firstpage.MyCommentActivity;
import com.teltavia.beibei.family.Community;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family's personal centre, opened from the portal's top bar. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPersonalActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    private static Activity openCentre(Activity main) throws Exception {
        main.startActivity(new Intent(main, FamilyMainActivity.class));
        Activity portal = Run.follow();
        // The button with the search id on the portal's top bar is what opens the personal centre,
        // so the test goes through FamilyMainActivity each time.
        portal.findViewById(R.id.mall_column_top_search).performClick();
        Activity centre = Run.follow();
        assertEquals(FamilyPersonalActivity.class, centre.getClass());
        return centre;
    }

    @Test
    public void aMemberSeesHisPointsAndOpensHisComments() throws Exception {
        Activity main = Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U3, Community.PASSWORD));
        Activity centre = openCentre(main);
        View page = centre.getWindow().getDecorView();
        assertNotNull(Run.find(page, "北泉居民"));
        // A member sees no 注册 button; a guest sees both 登录 and 注册.
        assertNull(Run.find(page, "注册"));
        // U3's points, 60, arrive from the server after the screen shows, hence the wait.
        assertTrue(Run.until(() -> Community.shows(page, "60")));
        assertNotNull(Run.find(page, "我的家庭的积分会在每天的00:00自动兑换为缙享北碚客户端的积分"));

        Run.tap(page, "我的评论");
        Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), comments.getComponent().getClassName());
        // My comments is opened with appId 1501, the home's id, rather than the app's own 15.
        assertEquals("1501", comments.getStringExtra("appId"));
    }

    @Test
    public void aGuestIsOfferedToSignIn() throws Exception {
        Activity centre = openCentre(Run.main());
        View page = centre.getWindow().getDecorView();
        assertNotNull(Run.find(page, "登录"));
        assertNotNull(Run.find(page, "注册"));
        // The back icon finishes the centre.
        centre.findViewById(R.id.iv_back).performClick();
        assertTrue(centre.isFinishing());
    }
}
