/*
 * Checks the swipe-to-close gesture under Robolectric. Each test starts the test server and the
 * main screen, and opens the sign-in screen through the "my" tab where it needs one. It then feeds
 * a synthetic stroke of touch events and asserts whether the activity is finishing.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A swipe to the right closes a screen (BaseActivity.onFling); the main screen stays. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends Run {

    private MainActicityBottomMenu main;

    @Before
    public void setUp() throws Exception {
        Run.server();
        main = (MainActicityBottomMenu) Run.main();
    }

    @Test
    public void aSwipeToTheRightClosesTheScreen() throws Exception {
        Activity login = openLogin();
        // The stroke goes 300 px right and only 60 px down, so it is mostly horizontal and counts
        // as a right swipe.
        swipe(login, 60, 400, 360, 460);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aMostlyUpwardSwipeDoesNotCloseIt() throws Exception {
        Activity login = openLogin();
        // This stroke goes 240 px right but 300 px up, so its vertical part dominates and it must
        // not close the screen.
        swipe(login, 60, 600, 300, 300);
        assertFalse(login.isFinishing());
    }

    @Test
    public void theMainScreenIsNotClosedBySwiping() {
        swipe(main, 60, 400, 360, 420);
        assertFalse(main.isFinishing());
    }

    /** The sign-in screen, from the "my" tab. */
    private Activity openLogin() throws Exception {
        Run.tap(main.getWindow().getDecorView(), "我的");
        Run.tap(main.getWindow().getDecorView(), "点击登录");
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** A quick finger stroke from (x1, y1) to (x2, y2) over 100 ms. */
    private static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
        long start = SystemClock.uptimeMillis();
        // Every event shares the down time start. The four moves come at 20, 40, 60 and 80 ms, at
        // 1/5 to 4/5 of the way; for x from 60 to 360 they land at 120, 180, 240 and 300.
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            float f = i / 5f;
            activity.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        // Running the tasks posted to the main looper lets a finish started by the gesture show in
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
