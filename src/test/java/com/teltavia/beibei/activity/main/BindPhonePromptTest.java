/*
 * Checks the bind-phone prompt and binding flow for a signed-in account that has no phone number.
 * The first test signs in through the partner site from the home tab's sign-in button, taps the
 * button again to get the prompt, and binds a new number. It checks the number in both the local
 * UserDao row and the server's user at index 3. The second test gives that server user and the
 * local user the same token, then tries a number another account already has, which the server
 * refuses.
 */
package com.teltavia.beibei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.BindThirdAccountActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.UserClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/**
 * The home tab's sign-in button, tapped by a signed-in account that has no phone number (a
 * partner-site account), brings the bind-phone prompt (DiaogUserIntegralSystemBindPhone), which
 * leads to BindThirdAccountActivity (my/bindPhone.html).
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhonePromptTest extends Run {

    /**
     * The application context, used to open UserDao on stored user row 1.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOne() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        View sign = main.findViewById(R.id.iv_homepage_sign);
        // While signed out, this tap starts LoginActivity.
        Run.tap(sign);
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        Run.tap(Run.root(login), "华龙网");
        Activity partner = Run.follow();
        Run.type(Run.root(partner), "华龙网账号", "hlw_reader");
        Run.type(Run.root(partner), "密码", "hualong123");
        Run.tap(Run.root(partner), "登录");
        assertTrue(Run.until(login::isFinishing));
        Run.back(main, login);
        // Signed in with no phone, the same tap now brings up the prompt instead.
        Run.tap(sign);

        View prompt = Run.dialogWith("去绑定");
        Run.tap(prompt, "去绑定");
        // Tapping 去绑定 closes the prompt before the bind screen is followed.
        assertNull(Run.dialogWith("去绑定"));
        Activity bind = Run.follow();
        assertEquals(BindThirdAccountActivity.class, bind.getClass());
        Run.type(Run.root(bind), "手机号", "13900000003");
        Run.tap(Run.root(bind), "绑定");
        assertTrue(Run.until(bind::isFinishing));
        assertEquals("13900000003", new UserDao(app).queryForId(1).getTelephone());
        // The server's user at index 3 is the account that signed in, and it now holds the number.
        assertEquals("13900000003", Run.read(() -> server.list("users").get(3).getAsJsonObject().get("phone").getAsString()));
    }

    @Test
    public void aNumberOfAnotherAccountIsRefused() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        // Instead of signing in, the token tk-u4 is set on server user index 3 and on the stored
        // local user, so the app's requests act as that account.
        synchronized (server) {
            server.list("users").get(3).getAsJsonObject().addProperty("token", "tk-u4");
        }
        UserClass user = new UserDao(app).queryForId(1);
        user.setToken("tk-u4");
        new UserDao(app).update(user);
        Activity bind = Run.start(BindThirdAccountActivity.class, new Intent(main, BindThirdAccountActivity.class));
        Run.type(Run.root(bind), "手机号", "13800000002");
        Run.tap(Run.root(bind), "绑定");
        // The number belongs to another account, so the screen stays open and the server user's
        // phone stays empty.
        assertTrue(Run.until(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());
        assertEquals("", Run.read(() -> server.list("users").get(3).getAsJsonObject().get("phone").getAsString()));
    }
}
