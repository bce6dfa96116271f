/*
 * Tests the first start with guide pages switched on. Configs.needGuideImage is a static flag, set
 * before each test and reset after it so other tests see it off. The first test agrees through
 * WelcomeActivityTest.agree() and checks the first-open flag, the seeded settings row and the
 * signed-out user row. It then follows the started guide and taps through to the main screen. The
 * second test marks the app as already started and already agreed, so the welcome screen finishes
 * straight into the main screen.
 */
package com.teltavia.beibei.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.util.SPreferencesmyy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start seeds the database and, when the app has guide pages, shows them before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideViewPagerActivityTest extends Run {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Run.server();
        Configs.needGuideImage = true;
    }

    @After
    public void tearDown() {
        Configs.needGuideImage = false;
    }

    @Test
    public void theFirstStartSeedsTheDatabaseAndOpensTheGuide() throws Exception {
        Activity welcome = WelcomeActivityTest.agree();
        assertEquals(View.GONE, welcome.findViewById(R.id.iv_ad).getVisibility());
        // The default of true makes the check fail if the key was never written.
        assertEquals(false, app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getBoolean("firstOpen", true));
        assertNotNull(new SettingDao(app).queryForId(1));
        assertEquals(0, new UserDao(app).queryForId(1).getIs_login());

        // peekNextStartedActivity waits for a start without consuming it, so Run.follow() can
        // still take that start.
        assertTrue(Run.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity guide = Run.follow();
        assertEquals(GuideViewPagerActivity.class, guide.getClass());
        Run.tap(guide.getWindow().getDecorView(), "立即体验");
        // Tapping 立即体验 finishes the guide and starts the main screen.
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActicityBottomMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartsSkipTheGuide() throws Exception {
        // commit() writes synchronously, so the welcome screen already reads false when it starts.
        app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit().putBoolean("firstOpen", false).commit();
        // With the privacy key already set, no consent is shown, so Run.launch() is used instead
        // of agree().
        SPreferencesmyy.setData(app, Configs.KET_AGREE_PRIVACY, true);
        Activity welcome = Run.launch();
        assertTrue(Run.until(welcome::isFinishing));
        assertEquals(MainActicityBottomMenu.class, Run.follow().getClass());
    }
}
