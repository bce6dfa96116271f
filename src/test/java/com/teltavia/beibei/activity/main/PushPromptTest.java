/*
 * Tests the push prompt on the main screen. answer() starts the screen, waits for the prompt, taps
 * the given button and checks that the prompt has closed. Each test then checks the stored answer
 * in two places, the XHLSPUtils flag and isPush in SettingDao row 1. It then starts the main
 * screen a second time and expects no PrivacyJPushDialogFragment and an unchanged isPush.
 */
package com.teltavia.beibei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.teltavia.basecomponet.utils.XHLSPUtils;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.dao.SettingDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen asks once whether push may be used (PrivacyJPushDialogFragment) and keeps the answer. */
@RunWith(RobolectricTestRunner.class)
public class PushPromptTest extends Run {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started for its effect on the app, and the returned handle is not kept.
        Run.server();
    }

    @Test
    public void agreeingTurnsPushOnAndIsAskedOnce() throws Exception {
        answer("同意");
        assertTrue(XHLSPUtils.getInstance().getBoolean("KET_JPUSH2"));
        assertEquals(1, new SettingDao(app).queryForId(1).isPush);
        MainActicityBottomMenu again = Run.start(MainActicityBottomMenu.class, new Intent(app, MainActicityBottomMenu.class));
        // With an answer already stored, a fresh start adds no fragment under the prompt's tag.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("PrivacyJPushDialogFragment"));
        assertEquals(1, new SettingDao(app).queryForId(1).isPush);
    }

    @Test
    public void decliningTurnsPushOff() throws Exception {
        answer("不同意");
        // Reading with a default of true means the check fails if the flag was never written, so
        // false shows that the decline stored it.
        assertEquals(false, XHLSPUtils.getInstance().getBoolean("KET_JPUSH2", true));
        assertEquals(0, new SettingDao(app).queryForId(1).isPush);
        MainActicityBottomMenu again = Run.start(MainActicityBottomMenu.class, new Intent(app, MainActicityBottomMenu.class));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("PrivacyJPushDialogFragment"));
        assertEquals(0, new SettingDao(app).queryForId(1).isPush);
    }

    private static void answer(String button) throws Exception {
        Run.main();
        assertTrue(Run.until(() -> Run.dialogWith("消息推送") != null));
        Run.tap(Run.dialogWith("消息推送"), button);
        assertNull(Run.dialogWith("消息推送"));
    }
}
