/*
 * Checks the 我的 tab of the main activity, and MineActivity, which shows the same page on its own,
 * against the local server. setUp starts the server and the main activity and taps 我的, so every
 * test begins on that tab signed out. The opened helper taps an entry and returns the class name
 * of the next started activity, so each menu entry's destination can be compared. The last test
 * recreates MineActivity and counts the children of its content container.
 */
package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.InviteFriendsActivity;
import com.teltavia.beibei.activity.MineActivity;
import com.teltavia.beibei.activity.MyReadilyShootActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.firstpage.MyCommentActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.mall.activity.MallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab (and MineActivity, which shows it on its own): the user, the user's pages, signing out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UserCenterFragmentTest extends Run {

    /**
     * Shared by opened and the tests; it stays on the 我的 tab while other activities are started
     * over it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Run.server();
        main = Run.main();
        Run.tap(Run.root(main), "我的");
    }

    private String opened(String entry) {
        Run.tap(Run.root(main), entry);
        // getNextStartedActivity takes the queued intent, so each call sees the launch from its
        // own tap. If the tap starts nothing, next is null and the getComponent call fails the
        // test.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void signedInUserSeesThemselvesOpensTheirPagesAndSignsOut() throws Exception {
        // Signing in through a separately started LoginActivity, then Run.back to main, must leave
        // the tab showing the user's name and phone number.
        Activity login = Run.start(LoginActivity.class, new Intent());
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        Run.back(main, login);
        assertNotNull(Run.find(Run.root(main), "江边晨跑"));
        assertNotNull(Run.find(Run.root(main), "13800000001"));
        assertEquals(MyCommentActivity.class.getName(), opened("我的评论  ›"));
        assertEquals(MyReadilyShootActivity.class.getName(), opened("我的随手拍  ›"));
        assertEquals(InviteFriendsActivity.class.getName(), opened("邀请好友  ›"));
        assertEquals(MallMainActivity.class.getName(), opened("积分商城  ›"));

        Run.tap(Run.root(main), "退出登录");
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Signing out must empty the stored token as well as change the page.
        assertEquals("", Configs.getUserToken());
        assertNotNull(Run.find(Run.root(main), "点击登录"));
        assertNull(Run.find(Run.root(main), "退出登录"));
    }

    @Test
    public void signedOutUserIsSentToSignInExceptForTheMall() throws Exception {
        assertNotNull(Run.find(Run.root(main), "登录后查看我的评论、随手拍"));
        // Each entry here must lead to LoginActivity while signed out. The entry is passed as the
        // assertion message, so a failure names it.
        for (String entry : new String[] {"我的评论  ›", "我的收藏  ›", "我的赞  ›", "我的随手拍  ›", "邀请好友  ›", "绑定手机  ›"}) {
            assertEquals(entry, LoginActivity.class.getName(), opened(entry));
        }
        // The mall is the one entry that opens without a sign-in.
        assertEquals(MallMainActivity.class.getName(), opened("积分商城  ›"));
    }

    @Test
    public void mineActivityShowsTheSamePage() {
        Activity mine = Run.start(MineActivity.class, new Intent(main, MineActivity.class));
        assertTrue(Run.until(() -> Run.find(Run.root(mine), "点击登录") != null));
        assertNotNull(Run.find(Run.root(mine), "我的评论  ›"));
    }

    @Test
    public void mineActivityShowsOnePageAfterItIsRecreated() {
        ActivityController<MineActivity> controller =
                Robolectric.buildActivity(MineActivity.class, new Intent(main, MineActivity.class)).setup();
        try {
            // recreate takes the activity through destruction and re-creation. The content
            // container must then hold exactly one child, not the page twice.
            controller.recreate();
            ViewGroup content = controller.get().findViewById(R.id.linear_content);
            assertEquals(1, content.getChildCount());
        } finally {
            // Runs in finally so the activity is torn down even when the assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
