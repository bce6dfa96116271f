/*
 * Reaches the 随手拍 detail screen as a user would and checks reading, praising, commenting,
 * enlarging pictures and deleting one's own post against the test server. openPost opens the first
 * post of the 爆料 square, either signed in or as a guest, and returns the detail's root once its
 * comments load. openOwnPost signs in and goes through 我的 and 我的随手拍 to the user's own post. The
 * server's shoots list is read to confirm deletions, and one test edits it before the screen
 * opens.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.util.MediaHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/** A 随手拍 opened from the 爆料 square: the post, its comments, praising and commenting. */
@RunWith(RobolectricTestRunner.class)
public class ReadilyShootDetailActivityTest extends Run {

    /**
     * Set by openPost and openOwnPost, so a test reads it only after calling one of them.
     */
    private Activity main;
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
        // The lists' shared player, asked to seek with nothing to play, reports an error as a
        // device's player does.
        shadowOf(MediaHelp.getInstance()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    private View openPost(boolean signedIn) throws Exception {
        main = Run.main();
        if (signedIn) {
            // Signs in through a LoginActivity started by hand before the square is opened, so the
            // detail opens for a signed-in user.
            Activity login = Run.start(LoginActivity.class, new Intent(main, LoginActivity.class));
            assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        }
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "爆料") != null));
        Run.tap(root, "爆料");
        assertTrue(Run.until(() -> Run.find(root, "江边的晚霞太美了，随手一拍。") != null));
        Run.tap(root, "江边的晚霞太美了，随手一拍。");
        Activity detail = Run.follow();
        assertEquals(ReadilyShootDetailActivity.class, detail.getClass());
        View page = detail.getWindow().getDecorView();
        // Returns only after the post's comment 拍得真好看。 shows, so the callers find a loaded page.
        assertTrue(Run.until(() -> Run.find(page, "拍得真好看。") != null));
        return page;
    }

    @Test
    public void aSignedInUserPraisesAndCommentsOnThePost() throws Exception {
        View page = openPost(true);
        TextView praises = page.findViewById(R.id.tvpraiseCount);
        // The stored post starts with six praises, so one praise by this user raises the count to
        // seven.
        assertTrue(Run.until(() -> "6".contentEquals(praises.getText())));
        assertNotNull(Run.find(page, "山城拍客"));
        // The page reads top down: title bar, the post, the comment bar; the counts are named.
        int[] back = new int[2], text = new int[2], bar = new int[2];
        page.findViewById(R.id.iv_back).getLocationInWindow(back);
        page.findViewById(R.id.tvshootcontent).getLocationInWindow(text);
        page.findViewById(R.id.llwritecomment).getLocationInWindow(bar);
        assertTrue(back[1] < text[1] && text[1] < bar[1]);
        // The label is found by its exact text "评论 ", including the space at its end.
        assertNotNull(Run.find(page, "评论 "));

        page.findViewById(R.id.ivnewszan).performClick();
        assertTrue(Run.until(() -> "7".contentEquals(praises.getText())));

        page.findViewById(R.id.llwritecomment).performClick();
        ((TextView) page.findViewById(R.id.etinputcommont)).setText("晚霞真美");
        page.findViewById(R.id.btsendcomment).performClick();
        // Once posted, the comment list opens with the new comment.
        Activity comments = Run.follow();
        assertEquals(NewCommentActivity.class, comments.getClass());
        assertTrue(Run.until(() -> Run.find(Run.root(comments), "晚霞真美") != null));
    }

    @Test
    public void thePicturesShowTheirCaptions() throws Exception {
        // The first stored post gets captions before the screen opens, so the detail has to read
        // them from the server.
        server.list("shoots").get(0).getAsJsonObject().addProperty("imgDescs", "晚霞映江фи江边步道");
        View page = openPost(false);
        GridView pictures = page.findViewById(R.id.gvshootmoreimage);
        // Clicks position 0, the first picture, without passing a child view.
        pictures.performItemClick(null, 0, 0);
        Activity big = Run.follow();
        assertEquals(BigPicActivity2.class, big.getClass());
        assertTrue(Run.until(() -> Run.texts(Run.root(big)).toString().contains("晚霞映江")));
    }

    @Test
    public void theUsersOwnPostOpenedFromMyShootsCanBeDeleted() throws Exception {
        Activity detail = openOwnPost();
        // Tapping tv_right opens a dialog that offers 删除.
        detail.findViewById(R.id.tv_right).performClick();
        assertTrue(Run.until(() -> Run.dialogWith("删除") != null));
        Run.tap(Run.dialogWith("删除"), "删除");
        assertTrue(Run.until(() -> "删除我的随手拍成功".equals(ShadowToast.getTextOfLatestToast())));
        // An indexOf below zero means the post's text is gone from the server's shoots list.
        assertTrue(Run.read(() -> server.list("shoots").toString()).indexOf("小区门口的路灯坏了好几天，希望尽快修理。") < 0);
    }

    /** Signs in and opens the user's own post from 我的随手拍. */
    private Activity openOwnPost() throws Exception {
        main = Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent(main, LoginActivity.class)), "13800000001", "beibei123"));
        Run.tap(Run.root(main), "我的");
        // The spacing and the arrow are part of the label text that must match.
        Run.tap(Run.root(main), "我的随手拍  ›");
        Activity mine = Run.follow();
        assertTrue(Run.until(() -> Run.find(Run.root(mine), "小区门口的路灯坏了好几天，希望尽快修理。") != null));
        Run.tap(Run.root(mine), "小区门口的路灯坏了好几天，希望尽快修理。");
        Activity detail = Run.follow();
        return detail;
    }

    @Test
    public void theMoreMenusDeleteDeletesTheUsersOwnPost() throws Exception {
        Activity detail = openOwnPost();
        // This is the second way in: the 更多 item opens a dialog whose 删除 removes the post, as
        // tv_right's does.
        Run.tap(Run.root(detail), "更多");
        Run.tap(Run.dialogWith("删除"), "删除");
        assertTrue(Run.until(() -> "删除我的随手拍成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Run.read(() -> server.list("shoots").toString()).indexOf("小区门口的路灯坏了好几天，希望尽快修理。") < 0);
    }

    @Test
    public void commentingAsksAGuestToSignIn() throws Exception {
        View page = openPost(false);
        page.findViewById(R.id.llwritecomment).performClick();
        // A guest who taps the comment bar gets this toast, and the login screen is started.
        assertEquals("请登录后评论", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
