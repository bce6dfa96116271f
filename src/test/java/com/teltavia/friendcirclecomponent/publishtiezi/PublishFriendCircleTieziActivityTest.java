/*
 * Drives the post-publishing screen against a BeibeiServer, starting from the friend-circle feed.
 * Each test reaches PublishFriendCircleTieziActivity through publishScreen, acts on it, and checks
 * the last entry of the server's "moments" list through newest. setUp sets the fields server, feed
 * and list anew before each test, and the helpers share them. The tests cover a public post and
 * its place in the refreshed feed, an empty post that is refused and a private one, a place chosen
 * in the picker, and a recorded video that is previewed and then uploaded.
 */
package com.teltavia.friendcirclecomponent.publishtiezi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.friendcirclecomponent.Circle;
import com.teltavia.friendcirclecomponent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.BeibeiServer;

/** Publishing a post from the friend-circle feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishFriendCircleTieziActivityTest extends Run {

    private BeibeiServer server;
    private RecyclerView list;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        feed = Circle.open(server).getWindow().getDecorView();
        list = Circle.list(feed);
        // Each test starts from a feed that holds exactly 5 adapter items, so a change in what the
        // server serves at start changes this count.
        assertTrue(Run.until(() -> list.getAdapter().getItemCount() == 5));
    }

    /** The publish button of the feed, signing in first as the app asks. */
    private Activity publishScreen() throws Exception {
        // The first tap is made while signed out, so it must lead to LoginActivity and not to the
        // publish screen.
        Run.tap(feed.findViewById(R.id.publishImg));
        // The test launches the Intent that the tap produced itself, through Run.start, and checks
        // its target class first.
        Intent login = Run.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(Run.signIn(Run.start(LoginActivity.class, login), Circle.PHONE, Circle.PASSWORD));
        // Tapping again after signing in must now open the publish screen, so the sign-in state is
        // read on each tap.
        Run.tap(feed.findViewById(R.id.publishImg));
        Intent publish = Run.started();
        assertEquals(PublishFriendCircleTieziActivity.class.getName(), publish.getComponent().getClassName());
        return Run.start(PublishFriendCircleTieziActivity.class, publish);
    }

    private static JsonObject newest(BeibeiServer server) {
        // Takes the last element of "moments", so the newest post is the one the server added at
        // the end of that list.
        return Run.read(() -> server.list("moments").get(server.list("moments").size() - 1).getAsJsonObject());
    }

    @Test
    public void aNewPostLeadsTheFeed() throws Exception {
        Activity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.etshootContent)).setText("今天天气真好，去江边走走。");
        Run.tap(publish.getWindow().getDecorView(), "发布");
        assertTrue(Run.until(publish::isFinishing));
        // A post published without touching the privacy switch is sent with isPrivate "0".
        assertEquals("0", newest(server).get("isPrivate").getAsString());

        Circle.refresh(list);
        View row = Circle.row(list, "今天天气真好，去江边走走。");
        assertNotNull(row);
        // The row also carries "江边晨跑", the text that prefixes the signed-in account's comment in
        // FriendCircleTextRcItemProviderTest.
        assertNotNull(Run.find(row, "江边晨跑"));
        // the newest post comes right after the topic block
        assertEquals(2, list.getChildAdapterPosition(row));
    }

    @Test
    public void anEmptyPostIsRefusedAndAPrivateOneCarriesNoPlace() throws Exception {
        Activity publish = publishScreen();
        View root = publish.getWindow().getDecorView();
        // Counts the posts first, so a refused publish can be checked by the count staying the
        // same.
        int before = Run.read(() -> server.list("moments").size());
        Run.tap(root, "发布");
        // With no content entered, the screen stays open.
        assertFalse(publish.isFinishing());
        assertEquals(before, (int) Run.read(() -> server.list("moments").size()));
        // the button works again
        assertTrue(publish.findViewById(R.id.more_rl).isClickable());

        // the screen takes a second tap within a second for a double tap
        long refused = System.currentTimeMillis();
        // Waits a little over the one-second double-tap window (1100 ms against 1000), so the next
        // "发布" tap is taken as a new single tap.
        Run.until(() -> System.currentTimeMillis() - refused > 1100);
        ((EditText) publish.findViewById(R.id.etshootContent)).setText("只给自己看的。");
        // "私密" switches the post to private; no place is picked, and the post must carry isPrivate
        // "1" and an empty place.
        Run.tap(root, "私密");
        Run.tap(root, "发布");
        assertTrue(Run.until(publish::isFinishing));
        JsonObject post = newest(server);
        assertEquals("只给自己看的。", post.get("content").getAsString());
        assertEquals("1", post.get("isPrivate").getAsString());
        assertEquals("", post.get("place").getAsString());
    }

    @Test
    public void aPlacePickedOnTheMapSearchGoesWithThePost() throws Exception {
        Activity publish = publishScreen();
        // Location permissions are granted before the place row is tapped, so the picker opens
        // with access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Run.tap(publish.findViewById(R.id.llplaceposition));
        Activity picker = Run.follow();
        Run.type(Run.root(picker), "输入地点名称", "缙云山索道");
        Run.tap(Run.root(picker), "确定");
        // After returning from the picker, the chosen name must show in tvplaceposition and then
        // travel with the post.
        Run.back(publish, picker);
        assertEquals("缙云山索道", ((TextView) publish.findViewById(R.id.tvplaceposition)).getText().toString());

        ((EditText) publish.findViewById(R.id.etshootContent)).setText("坐索道上山看云海。");
        Run.tap(Run.root(publish), "发布");
        assertTrue(Run.until(publish::isFinishing));
        assertEquals("缙云山索道", newest(server).get("place").getAsString());
    }

    @Test
    public void aRecordedVideoIsPreviewedAndPosted() throws Exception {
        Activity publish = publishScreen();
        // The first cell of the picture grid holds the add control, and its ivsendpicture opens
        // the dialog that offers "拍摄".
        Run.tap(((ViewGroup) publish.findViewById(R.id.gvaddpicture)).getChildAt(0).findViewById(R.id.ivsendpicture));
        Run.tap(Run.dialogWith("拍摄"), "拍摄");
        Activity recorder = Run.follow();
        Run.tap(Run.root(recorder), "录制");
        Run.tap(Run.root(recorder), "完成");
        // The recorder returns the clip's location as the "filePath" extra; the preview and the
        // upload are both checked against this path.
        String path = shadowOf(recorder).getResultIntent().getStringExtra("filePath");
        // the device's decoder gives a frame of the clip (Robolectric answers getFrameAtTime() with the one at 1)
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        Run.back(publish, recorder);
        // The video area appears only once the recorded clip has come back to the publish screen.
        assertTrue(Run.until(() -> publish.findViewById(R.id.flShowVideo).isShown()));

        Run.tap(publish.findViewById(R.id.ivBgPic));
        VideoView preview = Run.first(Run.root(Run.follow()), VideoView.class);
        // Tapping the video's background picture opens a player on the same recorded file, already
        // playing.
        assertEquals(path, shadowOf(preview).getVideoPath());
        assertTrue(preview.isPlaying());

        Run.tap(Run.root(publish), "发布");
        assertTrue(Run.until(publish::isFinishing));
        JsonObject post = newest(server);
        // Downloads the post's videoUrl from the server's base address and compares it byte for
        // byte with the local file, so the upload must be complete and unchanged;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(server.baseUrl() + post.get("videoUrl").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), in.readAllBytes());
        }
    }
}
