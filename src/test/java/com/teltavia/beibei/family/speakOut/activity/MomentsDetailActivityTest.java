/*
 * Drives a moment's detail opened through the app's JS shell, checking each action against the
 * stub server's praises and moments. A signed-in user likes, comments and unlikes through the more
 * button's pop-up and opens the share dialog on u2's moment; u1 deletes his own. praisedBy and the
 * deletion check read the server's data under its lock. A guest's tap on the more button leads to
 * login, and an id missing from the server gives a toast.
 */
package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.Community;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BeibeiServer;

/** A moment's detail, opened from the friend circle: like, comment, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class MomentsDetailActivityTest extends Run {

    /** u2's moment. */
    private static final String CLOUDS = "缙云山的云海，早起值了！";
    /** u1's moment. */
    private static final String WALK = "北温泉边的步道修好了，晚上散步很舒服。";

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /**
     * Opens the detail through the app's JS shell with the id as JSON, as the friend circle page
     * does.
     */
    private static Activity open(String id) throws Exception {
        Community.shell().gotoFriendCircleDetail("{\"id\":\"" + id + "\"}", 0);
        Activity detail = Run.follow();
        assertEquals(MomentsDetailActivity.class, detail.getClass());
        return detail;
    }

    /**
     * Scans every praise record for one whose by is userId and whose sourceId is momentId; false
     * when none match.
     */
    private boolean praisedBy(String userId, String momentId) {
        synchronized (server) {
            for (JsonElement praise : server.data.getAsJsonArray("praises")) {
                if (userId.equals(praise.getAsJsonObject().get("by").getAsString())
                        && momentId.equals(praise.getAsJsonObject().get("sourceId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void likeCommentAndShareAMoment() throws Exception {
        Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U1, Community.PASSWORD));
        String clouds = Community.momentId(server, CLOUDS);
        Activity detail = open(clouds);
        View page = detail.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, CLOUDS) != null));
        assertNotNull(Run.find(page, "山城拍客"));
        // u1 is viewing u2's moment, so no 删除 button is offered.
        assertNull("only the author may delete", Run.find(page, "删除"));

        // Like through the more button's pop-up; the praisers row then names the user.
        detail.findViewById(R.id.ivTopicComment).performClick();
        // The pop-up is a separate window, so it is found by its 赞 text and tapped there.
        Run.tap(Community.onScreen("赞"), "赞");
        // Waits for both the server's praise record and the praiser's name 江边晨跑 on the page.
        assertTrue(Run.until(() -> praisedBy("u1", clouds) && Community.shows(page, "江边晨跑")));

        // Comment: the comment box posts it and the detail lists it.
        detail.findViewById(R.id.ivTopicComment).performClick();
        // After the like the pop-up offers 取消赞 in place of 赞.
        assertEquals("取消赞", ((TextView) Community.onScreen("取消赞")).getText().toString());
        Run.tap(Community.onScreen("评论"), "评论");
        View box = Run.dialog();
        // The comment dialog's first text field takes the comment.
        Community.all(box, EditText.class).get(0).setText("云海拍得真美");
        Run.tap(box, "发送");
        ListView comments = detail.findViewById(R.id.xlvMomentsDetail);
        assertTrue(Run.until(() -> Run.rows(comments).toString().contains("云海拍得真美")));

        // Take the like back.
        detail.findViewById(R.id.ivTopicComment).performClick();
        Run.tap(Community.onScreen("取消赞"), "取消赞");
        assertTrue(Run.until(() -> !praisedBy("u1", clouds)));
        // The unlike both removes the server record and shows the 取消点赞成功 toast.
        assertTrue(Run.until(() -> "取消点赞成功".equals(Community.toast())));

        // Share: the share dialog offers the platforms.
        detail.findViewById(R.id.tv_right).performClick();
        // The share dialog may appear after the click, so the wait checks for the dialog and the
        // 微信好友 platform together.
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "微信好友") != null));
    }

    @Test
    public void theAuthorDeletesHisMoment() throws Exception {
        Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U1, Community.PASSWORD));
        String walk = Community.momentId(server, WALK);
        Activity detail = open(walk);
        View page = detail.getWindow().getDecorView();
        // 删除 shows only once the moment has loaded for its author u1.
        assertTrue(Run.until(() -> Run.find(page, "删除") != null));
        Run.tap(page, "删除");
        Run.tap(Run.dialog(), "确定");
        assertTrue(Run.until(detail::isFinishing));
        assertEquals("删除成功", Community.toast());
        // No moment with the deleted id may remain in the server's list.
        synchronized (server) {
            for (JsonElement moment : server.data.getAsJsonArray("moments")) {
                assertFalse(walk.equals(moment.getAsJsonObject().get("id").getAsString()));
            }
        }
    }

    @Test
    public void aGuestIsSentToLoginAndAGoneMomentIsSaidSo() throws Exception {
        Run.main();
        Activity detail = open(Community.momentId(server, WALK));
        assertTrue(Run.until(() -> Run.find(detail.getWindow().getDecorView(), WALK) != null));
        // A guest's tap on the more button starts LoginActivity instead of the pop-up.
        detail.findViewById(R.id.ivTopicComment).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Moment 999 is absent from the server, so the detail shows the 动态不存在或已删除 toast.
        open("999");
        assertTrue(Run.until(() -> "动态不存在或已删除".equals(Community.toast())));
    }
}
