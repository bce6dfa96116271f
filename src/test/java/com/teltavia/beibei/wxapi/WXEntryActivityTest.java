package com.teltavia.beibei.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltavia.beibei.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat returns a share or sign-in result by opening WXEntryActivity; it hands the result
 * to the share service and closes, leaving the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends Run {

    @Test
    public void theCallbackScreenHandsOnAndCloses() throws Exception {
        Run.server();
        Run.main();
        Intent callback = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0);
        assertTrue(Run.start(WXEntryActivity.class, callback).isFinishing());
    }
}
