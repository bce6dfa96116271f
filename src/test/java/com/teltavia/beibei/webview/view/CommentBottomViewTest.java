/*
 * Drives the article screen's comment bar end to end against the in-process BeibeiServer. Each
 * test starts from Run.main() and an article that openArticle opens from its list row. The comment
 * test goes through the camera picker, the place picker and the anonymity box before sending. It
 * then checks both the comment list screen and the record the server stored. The other tests cover
 * praise counting, collect waiting on sign-in, and the two refusals that keep a comment from
 * reaching the server, with server state read through Run.read and screen changes awaited with
 * Run.until.
 */
package com.teltavia.beibei.webview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.NewCommentActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import server.BeibeiServer;

/** The article's comment bar: a comment with a photo, a place and anonymity; praise; collect. */
@RunWith(RobolectricTestRunner.class)
public class CommentBottomViewTest extends Run {

    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    @Test
    public void anonymousCommentWithAPhotoAndAPlaceIsPostedAndListed() throws Exception {
        // Signing in first matters: signed out, a tap on the comment bar only toasts and starts
        // the sign-in, as the last test shows.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        Activity article = openArticle();
        Run.tap(Run.root(article), "写评论…");
        EditText input = article.findViewById(R.id.etinputcommont);
        assertTrue(input.isShown());
        input.setText("步道夜景很美");

        // A photo from the camera: the picker's camera tile, then the camera app writes the file.
        article.findViewById(R.id.ivCommentCamera).performClick();
        Activity picker = Run.follow();
        GridView grid = Run.first(Run.root(picker), GridView.class);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera;
        do {
            // Started-for-result intents are taken off the queue in order until the image-capture
            // one, so whatever the picker started ahead of it is passed over.
            camera = shadowOf(picker).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        // Emptying the queue of started activities keeps the later peek for the comment list from
        // seeing anything the picker left behind.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picker's FileProvider maps external_files to getExternalFilesDir(null).
        assertTrue(output.getPath(), output.getPath().startsWith("/external_files/"));
        // The 16-character prefix "/external_files/" is cut off, so a path such as
        // "/external_files/a.jpg" becomes the file a.jpg under the app's external files directory.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), output.getPath().substring(16));
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG gives the file real bytes for the later size comparison against the
            // uploaded copy.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with the capture intent tells the picker the file is written, after
        // which the article shows its preview row.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(article.findViewById(R.id.llAddCommentShowPic).isShown());

        // The place picker: the place's name typed in the search, confirmed.
        article.findViewById(R.id.llplaceposition).performClick();
        Activity places = Run.follow();
        Run.type(Run.root(places), "输入地点名称", "滨江路");
        Run.tap(Run.root(places), "确定");
        // Run.back returns from the place screen to the article, where the chosen name must land
        // in the place field.
        Run.back(article, places);
        assertEquals("滨江路", ((TextView) article.findViewById(R.id.tvplaceposition)).getText().toString());

        CheckBox anonymous = article.findViewById(R.id.cbwhetheranonymous);
        assertTrue(anonymous.isShown());
        // Checked, the comment is listed under 匿名用户 instead of the signed-in user's name.
        anonymous.setChecked(true);
        Run.tap(Run.root(article), "发送");
        // The photo goes to the storage the upload grant names, then commentSave.html; the list opens.
        assertTrue(Run.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity list = Run.follow();
        assertEquals(NewCommentActivity.class, list.getClass());
        assertTrue(Run.until(() -> Run.find(Run.root(list), "步道夜景很美") != null));
        assertTrue(Run.texts(Run.root(list)).contains("匿名用户"));

        // The newest stored comment is the last entry of the server's comments list.
        JsonObject saved = Run.read(() -> server.list("comments").get(server.list("comments").size() - 1).getAsJsonObject());
        assertEquals("滨江路", saved.get("place").getAsString());
        String picture = saved.get("imageUrl").getAsString();
        // Fetching imageUrl and matching its length to the local file shows that the stored
        // picture has the same byte count as the photo written above.
        try (InputStream in = new URL(picture).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void praiseCountsOnceAndCollectNeedsSignIn() throws Exception {
        Activity article = openArticle();
        // Praise needs no sign-in here: the count goes from the 36 that openArticle waited for to
        // 37.
        article.findViewById(R.id.icon_zancoumnet1).performClick();
        assertTrue(Run.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Run.until(() -> Run.find(Run.root(article), "37") != null));
        // A second praise only toasts 已点赞, and nothing here raises the count again.
        article.findViewById(R.id.icon_zancoumnet1).performClick();
        assertTrue(Run.until(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast())));

        // Collect: signed out, the sign-in comes first, then the collect is sent on its own.
        article.findViewById(R.id.rlmycollect).performClick();
        assertEquals("请登录后收藏", ShadowToast.getTextOfLatestToast());
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        Run.back(article, login);
        // No second tap happens: after sign-in and the return, the collect is sent on its own,
        // which the selected ivcollect shows.
        assertTrue(Run.until(() -> article.findViewById(R.id.ivcollect).isSelected()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Tapping again while collected undoes it and clears the selected state.
        article.findViewById(R.id.rlmycollect).performClick();
        assertTrue(Run.until(() -> !article.findViewById(R.id.ivcollect).isSelected()));
    }

    @Test
    public void signedOutOrEmptyCommentIsNotSent() throws Exception {
        // The count is taken before anything runs, so the refusals below can be shown to leave it
        // unchanged.
        int seeded = Run.read(() -> server.data.getAsJsonArray("comments").size());
        Activity article = openArticle();
        Run.tap(Run.root(article), "写评论…");
        assertEquals("请登录后评论", ShadowToast.getTextOfLatestToast());
        assertFalse(article.findViewById(R.id.etinputcommont).isShown());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        Run.tap(Run.root(article), "写评论…");
        ((EditText) article.findViewById(R.id.etinputcommont)).setText("   ");
        Run.tap(Run.root(article), "发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, (int) Run.read(() -> server.data.getAsJsonArray("comments").size()));
    }

    /**
     * Opens the article from the main list and returns it once the count 36 shows, the baseline
     * the praise test raises to 37.
     */
    private Activity openArticle() throws Exception {
        assertTrue(Run.until(() -> Run.find(Run.root(main), "城市新貌：江边步道全线贯通") != null));
        // The last one is the list row (the first ones are the banner's).
        List<View> rows = Run.findAll(Run.root(main), "城市新貌：江边步道全线贯通");
        Run.tap(rows.get(rows.size() - 1));
        Activity article = Run.follow();
        assertTrue(Run.until(() -> Run.find(Run.root(article), "36") != null));
        return article;
    }
}
