/*
 * Checks an article's comment list against the test server. setUp opens the home feed and taps the
 * last row with the article title. It then waits for the article and its comment list, so every
 * test starts on the list with the first comment shown. One test signs in and replies to, praises
 * and reports comment 5001, confirming each step in the server data. The other test checks what a
 * signed-out user is refused.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BeibeiServer;

/** An article's comment list: reply to a comment, praise it, report it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a screen tall enough for the whole list
public class NewCommentActivityTest extends Run {

    /**
     * The text of comment 5001; it is used to find that comment's row and to open its action
     * dialog.
     */
    private static final String FIRST = "步道修得真好，晚上散步很舒服。";

    private BeibeiServer server;
    private Activity list;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        Activity main = Run.main();
        assertTrue(Run.until(() -> Run.find(Run.root(main), "城市新貌：江边步道全线贯通") != null));
        List<View> rows = Run.findAll(Run.root(main), "城市新貌：江边步道全线贯通");
        // The title can match several views, so the last one is tapped.
        Run.tap(rows.get(rows.size() - 1));
        Activity article = Run.follow();
        // The article screen counts as ready once the text 36 shows on it.
        assertTrue(Run.until(() -> Run.find(Run.root(article), "36") != null));
        article.findViewById(R.id.flCommentShow).performClick();
        list = Run.follow();
        assertEquals(NewCommentActivity.class, list.getClass());
        assertTrue(Run.until(() -> Run.find(Run.root(list), FIRST) != null));
    }

    @Test
    public void replyPraiseAndReportAComment() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        assertNotNull(Run.find(Run.root(list), "周末带家人去走走。"));
        // The place the comment was written at.
        assertNotNull(Run.find(Run.root(list), "滨江路"));
        // Tapping the comment's text opens a dialog that offers reply and report.
        Run.tap(Run.root(list), FIRST);
        Run.tap(Run.dialog(), "回复");
        EditText input = list.findViewById(R.id.etinputcommont);
        assertTrue(input.isShown());
        input.setText("谢谢推荐");
        Run.tap(Run.root(list), "发送");
        // The list reloads with the reply, shown under the comment it answers.
        assertTrue(Run.until(() -> Run.findAll(Run.root(list), "@山城拍客：" + FIRST).size() == 2));
        assertTrue(Run.findAll(Run.root(list), "谢谢推荐").stream().anyMatch(v -> !(v instanceof EditText)));
        synchronized (server) {
            JsonArray comments = server.data.getAsJsonArray("comments");
            // The newest stored comment must point at 5001 through replyTo.
            assertEquals("5001", comments.get(comments.size() - 1).getAsJsonObject().get("replyTo").getAsString());
        }

        // 5001 starts with 3 praises.
        Run.tap(Run.root(list), "赞 3");
        // The praise count goes from 3 to 4 once the server accepts the praise.
        assertTrue(Run.until(() -> Run.find(Run.root(list), "赞 4") != null));

        Run.tap(Run.root(list), FIRST);
        Run.tap(Run.dialog(), "举报");
        View report = Run.dialog();
        Run.tap(report, "内容重复");
        Run.tap(report, "提交");
        assertTrue(Run.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = Run.read(() -> server.data.getAsJsonArray("reports").get(0).getAsJsonObject());
        assertEquals("5001", saved.get("sourceId").getAsString());
        assertEquals("1", saved.get("type").getAsString());
        // The single chosen reason is stored as 3 followed by a comma, and the report points at
        // 5001 with type 1.
        assertEquals("3,", saved.get("reportCodes").getAsString());
    }

    @Test
    public void signedOutUserCantCommentOrReport() throws Exception {
        Run.tap(Run.root(list), "写评论…");
        // Writing a comment while signed out shows this toast and opens the login screen.
        assertEquals("请登录后评论", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, Run.follow().getClass());

        Run.tap(Run.root(list), FIRST);
        Run.tap(Run.dialog(), "举报");
        View report = Run.dialog();
        Run.tap(report, "提交");
        // Submitting with no reason chosen is refused on the spot. With 广告 chosen, the refusal
        // asks for sign-in and the server's reports stay empty.
        assertEquals("至少选择一个举报类型才可以提交", ShadowToast.getTextOfLatestToast());
        Run.tap(report, "广告");
        Run.tap(report, "提交");
        assertTrue(Run.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, (int) Run.read(() -> server.data.getAsJsonArray("reports").size()));
    }
}
