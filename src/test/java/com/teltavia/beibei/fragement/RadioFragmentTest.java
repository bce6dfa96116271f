package com.teltavia.beibei.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.ContainerActivity;
import com.teltavia.beibei.activity.RadioActivity;
import com.teltavia.beibei.util.SingleClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The 推荐 page's 广播 shortcut opens the radio page: channel tabs by
 * category, the banner and grid of channels; a channel tapped plays in the floating controls,
 * which fold away to a pull handle four seconds after a channel is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest extends Run {

    private View page;

    @Before
    public void setUp() throws Exception {
        Run.server();
        for (int i = 1; i <= 5; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("beibei.server") + "h5/media/radio_fm" + i + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        }
    }

    /** From the start: the 推荐 page's 广播 shortcut. */
    private void openFromHome() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "广播") != null));
        Run.tap(root, "广播");
        Activity radio = Run.follow();
        assertEquals(ContainerActivity.class, radio.getClass());
        page = radio.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "城市之声") != null));
    }

    /** Taps as a user would, a moment after the last tap (the app drops taps within 800 ms). */
    private void tap(String text) {
        ReflectionHelpers.setStaticField(SingleClickUtil.class, "lastClickTime", 0L);
        Run.tap(page, text);
    }

    private void click(int id) {
        ReflectionHelpers.setStaticField(SingleClickUtil.class, "lastClickTime", 0L);
        page.findViewById(id).performClick();
    }

    private static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aChannelTappedInTheGridPlaysAndPausesFromTheControls() throws Exception {
        openFromHome();
        assertNotNull(Run.find(page, "本地电台"));
        assertNotNull(Run.find(page, "市级电台"));
        TextView info = page.findViewById(R.id.tvRadioInfo);
        assertEquals("最近收听：北碚综合广播", info.getText().toString());

        // Switching stations: the second one plays once the banner has brought it to the middle.
        later(1000);
        tap("城市之声");
        later(1000);
        tap("交通音乐广播");
        GSYVideoView player = page.findViewById(R.id.radioPlayer);
        assertTrue(Run.until(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING));
        assertEquals("正在收听：交通音乐广播", info.getText().toString());
        assertEquals("交通音乐广播", ((TextView) page.findViewById(R.id.tvRadioSmallName)).getText().toString());

        click(R.id.llRadioPlay);
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertEquals("最近收听：交通音乐广播", info.getText().toString());
    }

    @Test
    public void theFloatingControlsFoldToThePullHandleAndOpenAgain() throws Exception {
        openFromHome();
        View pull = page.findViewById(R.id.ivPullRadio);
        later(4100);
        assertEquals(View.VISIBLE, pull.getVisibility());

        click(R.id.ivPullRadio);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llPlayControls).getVisibility());
        click(R.id.llRadioClose);
        assertEquals(View.GONE, page.findViewById(R.id.llPlayControls).getVisibility());
    }

    @Test
    public void theFloatingControlsAreDraggedUp() throws Exception {
        openFromHome();
        View controls = page.findViewById(R.id.llPlayControls);
        View dragLayout = (View) controls.getParent();
        int top = controls.getTop();
        // On the station's name, which handles no tap of its own.
        float x = controls.getLeft() + page.findViewById(R.id.ivRadioSmallLogo).getWidth() + 10;
        float y = top + controls.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        dragLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            dragLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        dragLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y - 200, 0));
        assertTrue(controls.getTop() < top);
    }

    /** RadioActivity (which no screen starts) hosts the same page under its own back bar. */
    @Test
    public void theRadioScreenShowsTheChannelsAndGoesBack() {
        Activity radio = Run.start(RadioActivity.class, new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class));
        page = radio.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "经济广播") != null));
        page.findViewById(R.id.llCommonTitleBack).performClick();
        assertTrue(radio.isFinishing());
    }
}
