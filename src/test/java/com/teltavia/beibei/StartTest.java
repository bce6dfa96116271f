package com.teltavia.beibei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.activity.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1, A3: the launcher opens the splash; a new user agrees to the privacy policy; the countdown hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void firstStartGoesFromSplashThroughConsentToTheMainScreen() throws Exception {
        Activity welcome = Run.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(Run.until(() -> Run.dialog() != null));
        Run.click(Run.dialog(), "同意");

        assertTrue(Run.until(() -> welcome.isFinishing()));
        Activity main = Run.follow();
        assertEquals(MainActicityBottomMenu.class, main.getClass());
        // The column tabs come from the start request's answer (initStart.html).
        assertTrue(Run.until(() -> Run.find(main.getWindow().getDecorView(), "要闻") != null));
    }
}
