/*
 * Exercises the 爆料 posts column against the local server: the square list, the 我的拍摄 list for a
 * signed-out and a signed-in user, and writing a post through ReleaseMessageActivity. Signing in
 * goes through the home sign icon, or through a directly started LoginActivity, and then
 * Run.signIn. The rows and firstId helpers read the XListView past its header wrapper, so counts
 * and first items exclude header and footer views. The posting test stands in for the editor by
 * adding a post to the server's "shoots" list and delivering RESULT_OK, then expects the square to
 * reload with it on top.
 */
package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeibeiServer;

/** The posts column (爆料): everyone's posts, the user's own, and writing a post (shootInfo.html). */
@RunWith(RobolectricTestRunner.class)
public class ShootFragmentTest extends Run {

    /**
     * Kept per test so the posting test can add to the server's "shoots" list directly.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /**
     * The adapter count includes header and footer views. For example, a count of 6 with one
     * header and one footer leaves 4 data rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String firstId(ListView list) {
        // Unwrapping the HeaderViewListAdapter makes index 0 the first data row rather than the
        // list's header view.
        return ((NewListItemDataClass.NewListInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).id;
    }

    @Test
    public void theSquareListsEveryonesPostsNewestFirstAndMineAsksForALogin() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        Run.tap(root, "爆料");
        XListView square = Run.first(HomeScreen.pageView(), XListView.class);
        assertTrue(Run.until(() -> rows(square) == 4));
        // With the newest first, post 4001 must head the square.
        assertEquals("4001", firstId(square));
        assertNotNull(Run.find(HomeScreen.pageView(), "江边的晚霞太美了，随手一拍。"));

        Run.tap(HomeScreen.pageView(), "我的拍摄");
        // Signed out, 我的拍摄 shows its empty-list prompt instead of any rows.
        assertTrue(Run.until(() -> Run.find(HomeScreen.pageView(), "还没有随手拍，点击发布") != null));
    }

    @Test
    public void mineListsOnlyTheUsersOwnPosts() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        Run.tap(Run.byId(root, "iv_homepage_sign"));
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
        Run.tap(root, "爆料");
        Run.tap(HomeScreen.pageView(), "我的拍摄");
        assertTrue(Run.until(() -> Run.find(HomeScreen.pageView(), "小区门口的路灯坏了好几天，希望尽快修理。") != null));
        // The square's list stays in the page, hidden: the list shown is the user's own.
        XListView mine = (XListView) Run.byId(HomeScreen.pageView(), "xlvinformationitem");
        assertEquals(2, rows(mine));
        assertEquals("4002", firstId(mine));
        // The second own post is reached with Run.scrollTo rather than Run.find.
        assertNotNull(Run.scrollTo(mine, "雨后的老街。"));
    }

    @Test
    public void mineIsReloadedWhenShownAfterASignIn() throws Exception {
        Activity main = Run.main();
        // A swipe to 爆料.
        F1_firstf_new.instance.mViewPager.setCurrentItem(HomeScreen.tabs(Run.root(main)).indexOf("爆料"));
        Run.tap(HomeScreen.pageView(), "我的拍摄");
        assertTrue(Run.until(() -> Run.find(HomeScreen.pageView(), "还没有随手拍，点击发布") != null));
        // Leaving 我的拍摄 for the square before signing in means the next tap shows it anew, which is
        // when it must reload for the signed-in user.
        Run.tap(HomeScreen.pageView(), "拍摄广场");
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent(main, LoginActivity.class)), "13800000001", "beibei123"));
        Run.tap(HomeScreen.pageView(), "我的拍摄");
        assertTrue(Run.until(() -> Run.find(HomeScreen.pageView(), "小区门口的路灯坏了好几天，希望尽快修理。") != null));
    }

    @Test
    public void writingAPostNeedsALoginAndTheNewPostIsListed() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        Run.tap(root, "爆料");
        XListView square = Run.first(HomeScreen.pageView(), XListView.class);
        assertTrue(Run.until(() -> rows(square) == 4));

        Run.tap(Run.byId(HomeScreen.pageView(), "ivwrite_shoot"));
        // Signed out, the write button leads to LoginActivity instead of the editor.
        assertEquals(LoginActivity.class.getName(), Run.started().getComponent().getClassName());

        Run.tap(Run.byId(root, "iv_homepage_sign"));
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
        Run.tap(Run.byId(HomeScreen.pageView(), "ivwrite_shoot"));
        Intent editor = Run.started();
        assertEquals(ReleaseMessageActivity.class.getName(), editor.getComponent().getClassName());

        // The editor posts (shootInfoSave.html) and closes with OK.
        JsonObject post = Run.read(() -> server.list("shoots").get(1).getAsJsonObject().deepCopy());
        // The copy of an existing post keeps every field the list parses; deepCopy leaves the
        // stored original untouched while three fields are overwritten.
        post.addProperty("id", "4005");
        post.addProperty("content", "江边新栽的银杏树。");
        post.addProperty("createTime", "2025-06-13 07:30:00");
        // The list is changed while holding the server's monitor, the same lock the tests take
        // when reading server data.
        synchronized (server) {
            server.list("shoots").add(post);
        }
        // Delivering RESULT_OK for the editor's intent makes the square reload. The new post, with
        // the latest createTime, must then come first, and the count grows from 4 to 5.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, null);
        assertTrue(Run.until(() -> rows(square) == 5));
        assertEquals("4005", firstId(square));
    }
}
