package com.teltavia.beibei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.BindThirdAccountActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.UserClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/**
 * A10: signing in from the home tab's sign-in button with an account that has no phone number
 * (a partner-site account) brings the bind-phone prompt (DiaogUserIntegralSystemBindPhone), which
 * leads to BindThirdAccountActivity (my/bindPhone.html).
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhonePromptTest extends Run {

    private final Context app = RuntimeEnvironment.getApplication();
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOne() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        Activity login = signIn(main);
        Run.tap(login.getWindow().getDecorView(), "华龙网");
        Activity partner = Run.follow();
        Run.type(partner.getWindow().getDecorView(), "华龙网账号", "hlw_reader");
        Run.type(partner.getWindow().getDecorView(), "密码", "hualong123");
        Run.tap(partner.getWindow().getDecorView(), "登录");
        assertTrue(Run.until(login::isFinishing));
        Run.result(main, login);

        View prompt = Run.dialogWith("去绑定");
        Run.tap(prompt, "去绑定");
        assertNull(Run.dialogWith("去绑定"));
        Activity bind = Run.follow();
        assertEquals(BindThirdAccountActivity.class, bind.getClass());
        Run.type(bind.getWindow().getDecorView(), "手机号", "13900000003");
        Run.tap(bind.getWindow().getDecorView(), "绑定");
        assertTrue(Run.until(bind::isFinishing));
        assertEquals("13900000003", new UserDao(app).queryForId(1).getTelephone());
        assertEquals("13900000003", server.list("users").get(3).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void anAccountWithPhoneIsNotAsked() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        Activity login = signIn(main);
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        Run.result(main, login);
        assertEquals("13800000001", new UserDao(app).queryForId(1).getTelephone());
        assertNull(Run.dialogWith("去绑定"));
    }

    @Test
    public void aNumberOfAnotherAccountIsRefused() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        server.list("users").get(3).getAsJsonObject().addProperty("token", "tk-u4");
        UserClass user = new UserDao(app).queryForId(1);
        user.setToken("tk-u4");
        new UserDao(app).update(user);
        Activity bind = Run.start(BindThirdAccountActivity.class, new Intent(main, BindThirdAccountActivity.class));
        Run.type(bind.getWindow().getDecorView(), "手机号", "13800000002");
        Run.tap(bind.getWindow().getDecorView(), "绑定");
        assertTrue(Run.until(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());
        assertEquals("", server.list("users").get(3).getAsJsonObject().get("phone").getAsString());
    }

    /** Taps the home tab's sign-in button while signed out: the sign-in screen opens for a result. */
    private static Activity signIn(MainActicityBottomMenu main) throws Exception {
        main.findViewById(R.id.iv_homepage_sign).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(UserIntegralSystem.USERINTEGRALSYSTEMREQUESTCODEFORLOGIN, started.requestCode);
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }
}
