/*
 * Exercises the home page's 视频 column. openVideoColumn sets the network type before starting the
 * main screen, opens the column and keeps its container. openShortVideos switches to the 短视频 tab
 * and returns the first video's row. Tests cover the news tab reaching the end of its pages, muted
 * autoplay on Wi-Fi and the sound toggle, no autoplay on mobile data, and a row's share and detail
 * actions.
 */
package com.teltavia.beibei.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.view.XListView;
import com.teltavia.videocomponet.customview.XHLVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The home page's 视频 column shows its child columns as segment tabs; 资讯 (a plain news
 * list) first, 短视频 the inline video list that plays its first video muted on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class BeiBeiVideoFragmentTest extends Run {

    private Activity main;
    /**
     * The column's fragment container, so lookups see only the column's content and not the rest
     * of the main screen.
     */
    private View box;

    @Before
    public void setUp() {
        // Only the server starts here; each test picks its network before the main screen starts.
        Run.server();
    }

    private void openVideoColumn(int network) throws Exception {
        // Runs before Run.main() so the app sees the chosen connection type from the start.
        Run.network(network);
        main = Run.main();
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "视频") != null));
        Run.tap(root, "视频");
        assertTrue(Run.until(() -> Run.find(root, "短视频") != null));
        box = root.findViewById(R.id.fl_fragment_beibei_video_container);
    }

    private View openShortVideos() {
        Run.tap(main.getWindow().getDecorView(), "短视频");
        assertTrue(Run.until(() -> Run.find(box, "短视频｜嘉陵江畔的日出") != null));
        // The title's parent view is taken as the row, and its player and buttons are looked up
        // inside it.
        return (View) Run.find(box, "短视频｜嘉陵江畔的日出").getParent();
    }

    @Test
    public void theNewsTabComesFirstAndLoadsMoreUntilTheColumnEnds() throws Exception {
        openVideoColumn(ConnectivityManager.TYPE_WIFI);
        assertTrue(Run.until(() -> Run.find(box, "纪录片拍摄团队走进山村") != null));

        XListView list = box.findViewById(R.id.xlvinformationitem);
        // A footer click asks for the next page. The server has no more items, so the app shows
        // the end-of-list toast.
        list.mFooterView.performClick();
        assertTrue(Run.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        // The already loaded item stays in the list after the empty page.
        assertNotNull(Run.find(box, "纪录片拍摄团队走进山村"));
    }

    @Test
    public void onWifiTheFirstVideoPlaysMutedUntilTheUserTurnsTheSoundOn() throws Exception {
        // Robolectric's media player prepares only sources it has info for. Each video URL is
        // registered with a 15,000 ms duration and no preparation delay. The base address comes
        // from the beibei.server property and must match the URLs the app requests.
        for (String id : new String[] {"131", "132", "133"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("beibei.server") + "h5/media/video_" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(15_000, 0));
        }
        openVideoColumn(ConnectivityManager.TYPE_WIFI);
        View row = openShortVideos();
        XHLVideoView player = row.findViewById(R.id.xvv_item_normal_video_player);

        assertTrue(Run.until(() -> player.getCurrentState() == XHLVideoView.CURRENT_STATE_PLAYING));
        // The mute state lives in the player library's shared manager, not in the row.
        assertTrue(GSYVideoManager.instance().isNeedMute());
        View mute = row.findViewById(R.id.iv_item_normal_video_mute);
        assertEquals(View.VISIBLE, mute.getVisibility());

        mute.performClick();
        // Mute clears as soon as the button is clicked, while the icon is hidden later, hence the
        // wait below.
        assertFalse(GSYVideoManager.instance().isNeedMute());
        assertTrue(Run.until(() -> mute.getVisibility() == View.GONE));
    }

    @Test
    public void onMobileDataNothingPlaysByItself() throws Exception {
        openVideoColumn(ConnectivityManager.TYPE_MOBILE);
        View row = openShortVideos();
        XHLVideoView player = row.findViewById(R.id.xvv_item_normal_video_player);
        // The result is ignored: the wait is meant to time out, and afterwards the player must
        // still be in its normal state.
        Run.until(() -> player.getCurrentState() != XHLVideoView.CURRENT_STATE_NORMAL);
        assertEquals(XHLVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    @Test
    public void aRowSharesAndOpensItsVideoCountingTheView() throws Exception {
        openVideoColumn(ConnectivityManager.TYPE_MOBILE);
        View row = openShortVideos();

        row.findViewById(R.id.iv_item_normal_video_more).performClick();
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "微信好友") != null));
        // Closes the share dialog before the row's other action is tried.
        Run.tap(Run.dialog(), "取消");

        row.findViewById(R.id.v_item_normal_video_trigger_area_left).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.teltavia.dyvideobusiness.activity.TikTokDetailActivity", started.getComponent().getClassName());
        // After the open, the row's view count text must read 1501.
        assertTrue(Run.until(() -> Run.find(row, "1501") != null));
        // The detail activity lives in another module and is known here only by name, so it is
        // loaded by name and started with the captured intent.
        Activity detail = Run.start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        assertNotNull(Run.find(detail.getWindow().getDecorView(), "短视频｜嘉陵江畔的日出"));
    }
}
