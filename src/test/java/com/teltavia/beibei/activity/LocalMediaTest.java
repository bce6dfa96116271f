/*
 * Runs the media pickers and the video recorder on a fake media index installed in setUp, with
 * Robolectric's metadata shadow supplying video lengths and frames. Each screen is started by open
 * with the extras its callers use, and cells are tapped through pick. The outcome is read from the
 * finishing activity's result Intent. Uploads go to the test server, and fetch downloads what came
 * back to compare sizes. The music test shows an upload succeeds only for a signed-in user.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.teltavia.beibei.FakeMediaStore;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.fileupload.Config;
import com.teltavia.beibei.fileupload.activity.ReadLocalMp3Activity;
import com.teltavia.beibei.fileupload.activity.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import server.BeibeiServer;

/**
 * The device's pictures, videos and music, picked (and uploaded) for the screens that write
 * posts, questions and H5 forms; the video recorder. No screen of the app starts the picture,
 * H5-video, recorder and music screens: they are opened here with the extras their callers use.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest extends Run {

    private BeibeiServer server;
    private FakeMediaStore media;

    @Before
    public void setUp() {
        server = Run.server();
        media = FakeMediaStore.install();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass sets the component on the given Intent, so callers pass a bare Intent holding
        // only the extras.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Run.start(type, intent);
    }

    private static void signIn() {
        Activity login = open(LoginActivity.class, new Intent());
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
    }

    /** A video file the media index lists, with its length and first frame (the device's decoder). */
    private String video(String name, long durationMs) throws Exception {
        // Adds the file to the fake index, then attaches its duration and a 48×64 frame to the
        // same path, so the picker can read a length and draw a thumbnail.
        String path = media.addVideo(name, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        return path;
    }

    /** Taps the picture of the position-th cell of a picker's grid. */
    private static void pick(GridView grid, int position) {
        pick(grid, position, R.id.ivselectorpicture);
    }

    private static void pick(GridView grid, int position, int pictureId) {
        // getChildAt indexes the laid-out children, so position holds only while every cell is on
        // screen; with two files both are.
        grid.getChildAt(position).findViewById(pictureId).performClick();
    }

    @Test
    public void picturesArePickedUpToTheCallersLimit() throws Exception {
        // The first image added is the one expected back, which puts it in cell 1.
        String older = media.addImage("a.png", Color.GREEN);
        media.addImage("b.png", Color.YELLOW);
        Activity picker = open(ReadLocalImageActivity.class, new Intent().putExtra("picNum", 1));
        GridView grid = picker.findViewById(R.id.gvselectorpic);
        assertTrue(Run.until(() -> grid.getChildCount() == 2));

        // With picNum 1 the first pick fills the limit. The second pick is refused with the
        // one-picture toast, and the result keeps only the older image.
        pick(grid, 1);
        pick(grid, 0);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.tv_right).performClick();

        assertTrue(picker.isFinishing());
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("selectorpicture");
        assertEquals(1, picked.size());
        assertEquals(older, picked.get(0));
    }

    @Test
    public void aQuestionTakesAVideoOfUpToThreeMinutes() throws Exception {
        String shortOne = video("short.mp4", 20_000);
        video("long.mp4", 200_000);
        Activity picker = open(ReadLocalVideoActivity.class, new Intent()
                .putExtra(ReadLocalVideoActivity.EXTRA_FROM_WHERE, ReadLocalVideoActivity.FROM_WZ_POST)
                .putExtra(ReadLocalVideoActivity.EXTRA_VIDEO_TIME, 15000));
        GridView grid = picker.findViewById(R.id.gvShowVideoList);
        assertTrue(Run.until(() -> grid.getChildCount() == 2));

        // Cell 0 holds the 200-second file; finishing with it is refused. The toast uses a custom
        // view, so its text is searched inside that view.
        pick(grid, 0, R.id.iv_item_videoview_thumb);
        picker.findViewById(R.id.tv_finish).performClick();
        assertNotNull(Run.find(ShadowToast.getLatestToast().getView(), "不能上传超过3分钟的视频"));
        // Tapping cell 0 again clears it. Cell 1 holds the 20-second file, which comes back as
        // filePath.
        pick(grid, 0, R.id.iv_item_videoview_thumb);
        pick(grid, 1, R.id.iv_item_videoview_thumb);
        picker.findViewById(R.id.tv_finish).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(shortOne, shadowOf(picker).getResultIntent().getStringExtra("filePath"));
    }

    @Test
    public void anH5FormGetsTheVideoUploadedWithItsCover() throws Exception {
        Run.main();
        signIn();
        String clip = video("clip.mp4", 9_000);
        Activity picker = open(ReadLocalVideoForJsActivity.class, new Intent()
                .putExtra("jumpfromwhere", "jumpfromjs").putExtra("videoTime", 15_000));
        GridView grid = picker.findViewById(R.id.gvShowVideoList);
        // The grid shows two cells for the one added clip, and the clip is taken from cell 1.
        assertTrue(Run.until(() -> grid.getChildCount() == 2));
        pick(grid, 1);
        picker.findViewById(R.id.tv_finish).performClick();

        // The screen finishes only after the uploads to the test server, so the test polls.
        assertTrue(Run.until(picker::isFinishing));
        Intent result = shadowOf(picker).getResultIntent();
        // Both URLs give back what the server's storage received: the clip and its cover picture.
        assertEquals(new java.io.File(clip).length(), fetch(result.getStringExtra("filePath")).length);
        assertTrue(fetch(result.getStringExtra("videoImgUrl")).length > 0);
    }

    private byte[] fetch(String url) throws Exception {
        // Fails with the URL as its message unless it points to the test server.
        assertTrue(url, url.startsWith(server.baseUrl()));
        // try-with-resources closes the stream even when the read throws.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theRecorderRecordsAClipAndSavesIt() {
        VideoActivity recorder = open(VideoActivity.class, new Intent());
        // The preview surface comes up, as the device's display makes it.
        android.view.SurfaceView preview = recorder.findViewById(R.id.surfaceview);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied before the loop, so a callback that changes the holder's list
        // cannot break the iteration. surfaceCreated is called by hand to bring up the preview.
        for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        recorder.findViewById(R.id.ivStartOrStop).performClick();
        // Three seconds of main-looper time pass between start and stop, so the recording has a
        // length; after that the save/cancel bar must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.findViewById(R.id.ivStartOrStop).performClick();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.saveOrCancel).getVisibility());

        recorder.findViewById(R.id.ivSave).performClick();
        // Saving completes through delayed main-thread work, which is advanced here by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(recorder.isFinishing());
        assertTrue(shadowOf(recorder).getResultIntent().getStringExtra("filePath").endsWith(".mp4"));
    }

    @Test
    public void aSongIsUploadedForASignedInUserOnly() throws Exception {
        Run.main();
        media.addMusic("song.mp3", "江边的歌");
        // Signed out, the item click still ends in the upload-failure toast.
        Activity guest = open(ReadLocalMp3Activity.class, new Intent());
        ListView songs = guest.findViewById(R.id.mp3_listview);
        assertEquals(1, songs.getCount());
        songs.performItemClick(songs.getChildAt(0), 0, 0);
        assertTrue(Run.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));

        signIn();
        // A fresh picker after sign-in returns the uploaded URL under Config.MP3URL and the file's
        // name under Config.MP3NAME.
        Activity user = open(ReadLocalMp3Activity.class, new Intent());
        ListView list = user.findViewById(R.id.mp3_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(Run.until(user::isFinishing));
        Intent result = shadowOf(user).getResultIntent();
        assertTrue(result.getStringExtra(Config.MP3URL).endsWith(".mp3"));
        assertEquals("song.mp3", result.getStringExtra(Config.MP3NAME));
    }
}
