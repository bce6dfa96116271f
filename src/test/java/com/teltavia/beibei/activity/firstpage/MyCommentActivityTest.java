/*
 * Checks the my comments screen against the test server: deleting one of my comments, answering a
 * reply another account posted, and being sent back to sign-in once the session is replaced
 * elsewhere. The other account acts through post(), which sends a form straight to the server and
 * parses the JSON answer. comment() finds a stored comment by its replyId, and row() finds the
 * list row that holds a given view. The tests run with the h1600dp qualifier, a screen 1600dp
 * tall.
 */
package com.teltavia.beibei.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BeibeiServer;

/** My comments: the ones I wrote (delete one), the replies I got (answer one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyCommentActivityTest extends Run {

    /**
     * Set in setUp for every test: the server, whose stored comments are checked, and the main
     * screen the taps start from.
     */
    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    @Test
    public void deleteMyCommentAndAnswerAReply() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        // 老用户 answers 江边晨跑's comment 5002 from their phone.
        String token = post("login.html", "loginName=13800000005&pwd=e10adc3949ba59abbe56e057f20f883e")
                .getAsJsonObject("data").get("token").getAsString();
        // replyId 5002 is the comment being answered. This reply later appears under 收到的评论.
        post("commentSave.html", "token=" + token + "&sourceId=101&sourceType=1&replyId=5002&content=我也常去。");

        Run.tap(Run.root(main), "我的");
        Run.tap(Run.root(main), "我的评论  ›");
        Activity mine = Run.follow();
        assertEquals(MyCommentActivity.class, mine.getClass());
        // Waits for one of my own comments to load before checking the list.
        assertTrue(Run.until(() -> Run.find(Run.root(mine), "拍得真好看。") != null));
        // Each of mine names what it answered.
        assertNotNull(Run.find(Run.root(mine), "评论\"城市新貌：江边步道全线贯通\""));
        assertNotNull(Run.find(Run.root(mine), "评论\"步道修得真好，晚上散步很舒服。\""));

        // 删除 is looked up only inside that comment's row, so the delete applies to that comment.
        Run.tap(row(Run.find(Run.root(mine), "拍得真好看。")), "删除");
        assertTrue(Run.until(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Run.find(Run.root(mine), "拍得真好看。"));
        // Deleting marks the stored comment with status 99. It stays in the server's list.
        assertEquals("99", comment("5005").get("status").getAsString());

        // The replies I got: answer 老用户's.
        Run.tap(Run.root(mine), "收到的评论");
        assertTrue(Run.until(() -> Run.find(Run.root(mine), "我也常去。") != null));
        assertNotNull(Run.find(Run.root(mine), "老用户"));
        Run.tap(row(Run.find(Run.root(mine), "我也常去。")), "回复");
        EditText input = mine.findViewById(R.id.etinputcommont);
        assertTrue(input.isShown());
        input.setText("欢迎一起来。");
        Run.tap(Run.root(mine), "发送");
        assertTrue(Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // Under the server's lock, the newest comment must be the answer. Its replyTo must equal
        // the replyId of the comment before it, the reply 老用户 posted earlier.
        synchronized (server) {
            JsonArray comments = server.data.getAsJsonArray("comments");
            JsonObject answer = comments.get(comments.size() - 1).getAsJsonObject();
            assertEquals("欢迎一起来。", answer.get("content").getAsString());
            assertEquals(comments.get(comments.size() - 2).getAsJsonObject().get("replyId").getAsString(),
                    answer.get("replyTo").getAsString());
        }
        // After sending, the input is hidden again.
        assertTrue(!input.isShown());
    }

    @Test
    public void expiredSignInGoesBackToSignIn() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        // Signing in again as the same account replaces the app's session. The test expects the
        // screen to send the app back to sign-in.
        post("login.html", "loginName=13800000001&pwd=5e7e24b0ead533db495cc77d2dbf8a87"); // elsewhere
        Run.tap(Run.root(main), "我的");
        Run.tap(Run.root(main), "我的评论  ›");
        Activity mine = Run.follow();
        // Waits until some activity is started, then follows it and expects the sign-in screen,
        // with none of my comments shown.
        assertTrue(Run.until(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class, Run.follow().getClass());
        assertNull(Run.find(Run.root(mine), "拍得真好看。"));
    }

    /**
     * Answers the first stored comment whose replyId matches, or null when none does. It reads the
     * list under the server's lock.
     */
    private JsonObject comment(String replyId) {
        synchronized (server) {
            for (com.google.gson.JsonElement element : server.data.getAsJsonArray("comments")) {
                if (replyId.equals(element.getAsJsonObject().get("replyId").getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The list row a view of it belongs to. */
    private static View row(View view) {
        // Climbs until the parent is any AbsListView. The view must lie inside one.
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Posts a form to the server as another phone would; answers the parsed reply. */
    private JsonObject post(String path, String form) throws Exception {
        // setDoOutput turns the request into one with a body. Writing the form and then reading
        // the input stream sends it, and an error status makes getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
