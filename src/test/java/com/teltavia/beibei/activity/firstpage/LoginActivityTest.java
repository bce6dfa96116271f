package com.teltavia.beibei.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.config.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** C9: signing in with phone number and password from the "my" tab; the account screens around it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void signInFromTheMyTab() throws Exception {
        ShadowLog.stream = System.out;
        Activity main = Run.main();
        Run.tap(Run.root(main), "我的");
        System.out.println("MY " + Run.texts(Run.root(main)));
        Run.tap(Run.root(main), "点击登录");
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("beibei123");
        Run.tap(Run.root(login), "我已阅读并同意");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Run.until(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Configs.getUserToken().startsWith("tk-"));
        Run.back(main, login);
        Run.until(() -> Run.find(Run.root(main), "江边晨跑") != null);
        System.out.println("MY2 " + Run.texts(Run.root(main)));
    }
}
