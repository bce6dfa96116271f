/*
 * Each test adds pictures or a video to FakeMediaStore, opens the writing screen with
 * openWritingScreen, fills it, taps 发布, and then reads the post the server stored last.
 * openWritingScreen sets main, release and page, which add, pickFromAlbum and the checks all use,
 * so it must run before them. Captions come from a separate describe screen and pictures from the
 * album screen, and each result is handed back with Run.result. endLoginOnServer replaces the
 * stored token so that the failure tests see uploads refused.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.FakeMediaStore;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.util.MediaHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.BeibeiServer;

/**
 * From the 爆料 column's square, a signed-in user writes a 随手拍 with
 * pictures from the album and their captions, or with a video from the device; the files go to
 * the upload service, the post to shootInfoSave.html, and the square lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseMessageActivityTest extends Run {

    private BeibeiServer server;
    /**
     * Fake device media installed for each test; its add methods return the path of the file they
     * create.
     */
    private FakeMediaStore media;
    private Activity main;
    /**
     * The writing screen and its decor view, both set by openWritingScreen.
     */
    private Activity release;
    private View page;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        media = FakeMediaStore.install();
        // The lists' shared player, asked to seek with nothing to play, reports an error as a
        // device's player does.
        shadowOf(MediaHelp.getInstance()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    /** From the start: 爆料, the square's write button, signing in, the writing screen. */
    private void openWritingScreen() throws Exception {
        main = Run.main();
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "爆料") != null));
        Run.tap(root, "爆料");
        assertTrue(Run.until(() -> Run.find(root, "拍摄广场") != null));
        View square = square();
        assertTrue(Run.until(() -> square.findViewById(R.id.ivwrite_shoot) != null));
        // A guest who taps write is sent to login first. After sign-in, Run.result gives the login
        // result to main, which then opens the writing screen.
        square.findViewById(R.id.ivwrite_shoot).performClick();
        Activity login = Run.follow();
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        Run.result(main, login);
        release = Run.follow();
        assertEquals(ReleaseMessageActivity.class, release.getClass());
        page = release.getWindow().getDecorView();
    }

    private View square() {
        // The square is taken as the grandparent of its 拍摄广场 label, and the write button and the
        // posts are searched for inside it.
        return (View) Run.find(main.getWindow().getDecorView(), "拍摄广场").getParent().getParent();
    }

    /** Taps the grid's "+" tile and the dialog's choice. */
    private void add(String choice) {
        GridView grid = page.findViewById(R.id.gvaddpicture);
        // The last child of the grid is the + tile that opens the source dialog.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Run.tap(Run.dialog(), choice);
    }

    /** Opens the album from the "+" tile, once it shows its pictures picks the given cells in turn, confirms. */
    private void pickFromAlbum(int shown, int... cells) throws Exception {
        add("相册");
        Activity album = Run.follow();
        View albumPage = album.getWindow().getDecorView();
        GridView photos = Run.first(albumPage, GridView.class);
        // Cells are clicked only once the album shows the expected number of pictures, since
        // getChildAt returns null for a child not yet laid out.
        assertTrue(Run.until(() -> photos.getChildCount() == shown));
        for (int cell : cells) {
            // Each cell's index is used as both the position and the id of the item click.
            photos.performItemClick(photos.getChildAt(cell), cell, cell);
        }
        Run.tap(albumPage, "完成");
    }

    /** The login ends on the server (as when the account signs in elsewhere); uploads are refused. */
    private void endLoginOnServer() {
        // The token is changed while holding the server's monitor, so the edit cannot interleave
        // with other code synchronized on the server.
        synchronized (server) {
            server.list("users").get(0).getAsJsonObject().addProperty("token", "ended");
        }
    }

    private JsonObject lastShoot() {
        // The last entry of the shoots list, which is the post saved most recently.
        return Run.read(() -> server.list("shoots").get(server.list("shoots").size() - 1).getAsJsonObject());
    }

    @Test
    public void postsPicturesWithCaptionsAndTheSquareListsIt() throws Exception {
        media.addImage("river.png", Color.BLUE);
        media.addImage("street.png", Color.RED);
        openWritingScreen();
        ((TextView) page.findViewById(R.id.etshootContent)).setText("雨后彩虹挂在江面上");

        add("相册");
        Activity album = Run.follow();
        View albumPage = album.getWindow().getDecorView();
        GridView photos = Run.first(albumPage, GridView.class);
        assertTrue(Run.until(() -> photos.getChildCount() == 2));
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Run.tap(albumPage, "完成");
        GridView grid = page.findViewById(R.id.gvaddpicture);
        // Three grid entries: the two picked pictures plus the + tile.
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 3));

        page.findViewById(R.id.rldescribe).performClick();
        Activity describe = Run.follow();
        Run.first(describe.getWindow().getDecorView(), EditText.class).setText("江面上的彩虹");
        Run.tap(describe.getWindow().getDecorView(), "完成");
        // The caption screen's result goes back to the writing screen, which keeps 江面上的彩虹 for the
        // first picture.
        Run.result(release, describe);

        Run.tap(page, "发布");
        assertTrue(Run.until(release::isFinishing));
        // The success toast has its own view, so its text is searched for inside that view.
        assertNotNull(Run.find(ShadowToast.getLatestToast().getView(), "发布成功"));

        JsonObject shoot = Run.read(() -> server.list("shoots").get(server.list("shoots").size() - 1).getAsJsonObject());
        assertEquals("雨后彩虹挂在江面上", shoot.get("content").getAsString());
        // Captions are sent comma-joined in picture order. The second picture has no caption, so
        // the string is 江面上的彩虹 followed by a comma.
        assertTrue(shoot.get("imgDescs").getAsString().startsWith("江面上的彩虹,"));
        String[] imgs = shoot.get("imgs").getAsString().split(",");
        // Both pictures were uploaded, and their URLs are joined by commas in imgs.
        assertEquals(2, imgs.length);
        try (InputStream in = new URL(imgs[0]).openStream()) {
            assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
        }

        // Handing the writing screen's result to main makes the square list the new post.
        Run.result(main, release);
        assertTrue(Run.until(() -> Run.find(square(), "雨后彩虹挂在江面上") != null));
    }

    @Test
    public void postsAVideoChosenAmongTheDevicesVideos() throws Exception {
        String video = media.addVideo("bridge.mp4", 12_000);
        // The shadow retriever must report the same 12000 ms duration that the media store entry
        // gives for this file.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // A frame at time 1 gives the chosen video a cover image to upload.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 1, frame);
        // Both media read permissions are granted so the video list can query the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        openWritingScreen();
        ((TextView) page.findViewById(R.id.etshootContent)).setText("大桥夜景");

        add("选择小视频");
        Activity videos = Run.follow();
        assertEquals(ReadLocalVideoShootActivity.class, videos.getClass());
        View videosPage = videos.getWindow().getDecorView();
        GridView grid = videosPage.findViewById(R.id.gvShowVideoList);
        // Two tiles: the record tile and the one video on the device.
        assertTrue(Run.until(() -> grid.getChildCount() == 2));
        // The record tile comes first; then the device's video.
        grid.getChildAt(1).findViewById(R.id.ivselectorpicture).performClick();
        videosPage.findViewById(R.id.tv_finish).performClick();
        // tv_finish closes the video screen, and its result is then passed back by hand.
        assertTrue(videos.isFinishing());
        Run.result(release, videos);

        assertTrue(Run.until(() -> page.findViewById(R.id.flShowVideo).getVisibility() == View.VISIBLE));
        Run.tap(page, "发布");
        assertTrue(Run.until(release::isFinishing));
        JsonObject shoot = Run.read(() -> server.list("shoots").get(server.list("shoots").size() - 1).getAsJsonObject());
        assertEquals("大桥夜景", shoot.get("content").getAsString());
        // A video post is stored with shootType "2".
        assertEquals("2", shoot.get("shootType").getAsString());
        assertTrue(shoot.get("videoUrl").getAsString().endsWith(".mp4"));
        // The video and its cover went to the upload service, which serves them back.
        try (InputStream in = new URL(shoot.get("videoUrl").getAsString()).openStream()) {
            // The video served back must be 2048 bytes long.
            assertEquals(2048, in.readAllBytes().length);
        }
        try (InputStream in = new URL(shoot.get("videoImg").getAsString()).openStream()) {
            assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
        }
        // The cover frame is 64 by 36, and the post must carry videoImgDirection "1" for it.
        assertEquals("1", shoot.get("videoImgDirection").getAsString());
    }

    @Test
    public void theAlbumOffersOnlyThePlacesLeftSoEachPictureHasOneCaption() throws Exception {
        for (int i = 0; i < 9; i++) {
            media.addImage("photo" + i + ".png", Color.BLUE);
        }
        openWritingScreen();
        ((TextView) page.findViewById(R.id.etshootContent)).setText("江边九景");
        GridView grid = page.findViewById(R.id.gvaddpicture);
        // One picture goes in first, with its caption, so the later nine picks meet one place
        // already taken.
        pickFromAlbum(9, 0);
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 2));
        page.findViewById(R.id.rldescribe).performClick();
        Activity describe = Run.follow();
        Run.first(describe.getWindow().getDecorView(), EditText.class).setText("第一景");
        Run.tap(describe.getWindow().getDecorView(), "完成");
        Run.result(release, describe);
        pickFromAlbum(9, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        // Nine cells were tapped, yet the grid ends at nine entries and the post at nine pictures,
        // so only the places left were taken.
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 9));

        Run.tap(page, "发布");
        assertTrue(Run.until(release::isFinishing));
        assertEquals(9, lastShoot().get("imgs").getAsString().split(",").length);
        // split with a limit of -1 keeps trailing empty captions, so the count is nine even when
        // eight of them are blank.
        assertEquals(9, lastShoot().get("imgDescs").getAsString().split(",", -1).length);
    }

    @Test
    public void deletingAPicturePickedTwiceKeepsTheOthersWithTheirCaptions() throws Exception {
        String river = media.addImage("river.png", Color.BLUE);
        media.addImage("street.png", Color.RED);
        openWritingScreen();
        ((TextView) page.findViewById(R.id.etshootContent)).setText("江边街景");
        GridView grid = page.findViewById(R.id.gvaddpicture);
        pickFromAlbum(2, 1, 0);
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 3));
        pickFromAlbum(2, 1);
        // Four entries: three pictures and the + tile. That makes grid child 2 the third picture,
        // the one from the second pick.
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 4));
        page.findViewById(R.id.rldescribe).performClick();
        Activity describe = Run.follow();
        Run.first(describe.getWindow().getDecorView(), EditText.class).setText("江面");
        Run.tap(describe.getWindow().getDecorView(), "完成");
        Run.result(release, describe);

        // The river picked the second time goes; the first river keeps its caption.
        grid.getChildAt(2).findViewById(R.id.ivdeletepicture).performClick();
        Run.tap(page, "发布");
        assertTrue(Run.until(release::isFinishing));
        assertTrue(lastShoot().get("imgDescs").getAsString().startsWith("江面,"));
        try (InputStream in = new URL(lastShoot().get("imgs").getAsString().split(",")[0]).openStream()) {
            // The first uploaded image must match the river file byte for byte, which shows the
            // first river kept its place and its caption.
            assertArrayEquals(Files.readAllBytes(Paths.get(river)), in.readAllBytes());
        }
    }

    @Test
    public void aFailedPictureUploadClosesTheProgressDialog() throws Exception {
        media.addImage("river.png", Color.BLUE);
        openWritingScreen();
        ((TextView) page.findViewById(R.id.etshootContent)).setText("雨后彩虹挂在江面上");
        pickFromAlbum(1, 0);
        GridView grid = page.findViewById(R.id.gvaddpicture);
        assertTrue(Run.until(() -> grid.getAdapter().getCount() == 2));
        // The login is ended only after the album step, so only the upload started by 发布 meets the
        // refusal.
        endLoginOnServer();

        Run.tap(page, "发布");
        // The newest dialog right after 发布 is the upload's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Run.until(() -> !progress.isShowing()));
        // The screen must stay open after the failure.
        assertFalse(release.isFinishing());
    }

    @Test
    public void aFailedVideoUploadClosesTheLoadingDialogAndDropsTheVideo() throws Exception {
        String video = media.addVideo("bridge.mp4", 12_000);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        openWritingScreen();
        ((TextView) page.findViewById(R.id.etshootContent)).setText("大桥夜景");
        // Here the login ends before the video is chosen, because the failure toast is expected as
        // soon as the video comes back to the writing screen, before 发布 is tapped.
        endLoginOnServer();

        add("选择小视频");
        Activity videos = Run.follow();
        View videosPage = videos.getWindow().getDecorView();
        GridView grid = videosPage.findViewById(R.id.gvShowVideoList);
        assertTrue(Run.until(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).findViewById(R.id.ivselectorpicture).performClick();
        videosPage.findViewById(R.id.tv_finish).performClick();
        Run.result(release, videos);

        assertTrue(Run.until(() -> "保存图片失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Run.tap(page, "发布");
        // The failed video is dropped, so publishing asks for a picture again.
        assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAPostWithoutTextOrPictures() throws Exception {
        openWritingScreen();
        Run.tap(page, "发布");
        // Text is checked before pictures: with neither one given, the content toast comes first.
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.etshootContent)).setText("只有文字");
        Run.tap(page, "发布");
        assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!release.isFinishing());
    }
}
