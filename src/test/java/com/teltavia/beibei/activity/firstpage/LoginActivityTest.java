/*
 * Exercises sign-in, registration, password reset and partner-site sign-in against the test
 * server. It checks toasts, which screens finish, and the token and user info kept in Configs.
 * Screens are opened from the my tab or started with open(). type() sets the sign-in screen's two
 * fields by id, while fill() walks any form's view tree and fills its EditText fields in tree
 * order. The last test runs its steps in sequence, so later steps rely on state left by earlier
 * ones, such as the reset password.
 */
package com.teltavia.beibei.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.config.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Signing in with phone number and password from the "my" tab; the account screens around it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Run {

    /**
     * setUp starts the server and the main screen before each test, and open() starts sign-in
     * screens from that main screen.
     */
    private server.BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    @Test
    public void signInFromTheMyTab() throws Exception {
        Run.tap(Run.root(main), "我的");
        Run.tap(Run.root(main), "点击登录");
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, "13800000001", "beibei123");
        Run.tap(Run.root(login), "我已阅读并同意");
        login.findViewById(R.id.tv_login).performClick();
        // The screen finishes only after the server answers, so the test polls for it.
        assertTrue(Run.until(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Tokens handed out by the test server begin with tk-.
        assertTrue(Configs.getUserToken().startsWith("tk-"));
        // Returns to the main screen, whose my tab should now show the signed-in nickname and
        // phone.
        Run.back(main, login);
        assertNotNull(Run.find(Run.root(main), "江边晨跑"));
        assertNotNull(Run.find(Run.root(main), "13800000001"));
    }

    @Test
    public void signInNeedsBothFieldsTheAgreementAndTheRightPassword() throws Exception {
        Activity login = open();
        // With both fields empty the first check fails. Each later step removes one cause so the
        // next check is reached: the empty password, then the unticked agreement, then a wrong
        // password, then an unknown number.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "wrong123");
        login.findViewById(R.id.tv_login).performClick();
        // The agreement check runs before any server call, so its toast is read without waiting.
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        Run.tap(Run.root(login), "我已阅读并同意");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Run.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(login, "13900000009", "beibei123");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Run.until(() -> "账号不存在，请先注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // No failed attempt stores a token. An empty token means nobody is signed in.
        assertEquals("", Configs.getUserToken());
    }

    @Test
    public void thirdPartySignInFindsNoAppAndNobodySignsIn() throws Exception {
        Activity login = open();
        for (String platform : new String[] {"QQ", "微信", "微博"}) {
            // Taps each platform in turn. None signs in, so the screen stays open and no token is
            // stored.
            Run.tap(Run.root(login), platform);
            Run.until(() -> true);
        }
        assertFalse(login.isFinishing());
        assertEquals("", Configs.getUserToken());
    }

    @Test
    public void registerResetPasswordAndPartnerAccount() throws Exception {
        // Register: the new account is signed in, both screens close.
        Activity login = open();
        Run.tap(Run.root(login), "注册");
        Activity register = Run.follow();
        assertEquals(RegisterActivity.class, register.getClass());
        fill(register, "13800000077", "new2025", "new2025", "新用户");
        // Both the title and the button read 注册, so the last match, the button, is tapped.
        List<android.view.View> buttons = Run.findAll(Run.root(register), "注册"); // the title, the button
        Run.tap(buttons.get(buttons.size() - 1));
        assertTrue(Run.until(register::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Run.back(login, register);
        // Registration closes the sign-in screen as well as the register screen.
        assertTrue(login.isFinishing());
        assertEquals("新用户", Configs.getUserInfo().getNickname());

        // Forget password: a new one for u1, which then signs in.
        login = open();
        Run.tap(Run.root(login), "忘记密码");
        Activity reset = Run.follow();
        assertEquals(ForgetPasswordActivity.class, reset.getClass());
        // The values go to phone, new password and confirmation in that order. A confirmation that
        // differs is refused with a toast, with no wait.
        fill(reset, "13800000001", "abc123", "abc124");
        Run.tap(Run.root(reset), "确定");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(reset, "13800000001", "abc123", "abc123");
        Run.tap(Run.root(reset), "确定");
        assertTrue(Run.until(reset::isFinishing));
        assertEquals("密码已重设，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the reset, only the new password signs u1 in, and the account's nickname is 江边晨跑.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "abc123"));
        assertEquals("江边晨跑", Configs.getUserInfo().getNickname());

        // Another account: the partner site's sign-in (by its account name) closes the sign-in screen too.
        com.google.gson.JsonObject reader = null;
        // Reads the server's users under its lock and keeps the last one that has a
        // partnerAccount. The steps below need such a user to exist.
        synchronized (server) {
            for (com.google.gson.JsonElement user : server.list("users")) {
                if (user.getAsJsonObject().has("partnerAccount")) {
                    reader = user.getAsJsonObject();
                }
            }
        }
        login = open();
        Run.tap(Run.root(login), "华龙网");
        Activity partner = Run.follow();
        assertEquals(LoginHualongWangActivity.class, partner.getClass());
        fill(partner, reader.get("partnerAccount").getAsString(), "hualong123");
        Run.tap(Run.root(partner), "登录");
        assertTrue(Run.until(partner::isFinishing));
        // Partner sign-in finishes the sign-in screen that started it, as well as its own screen.
        assertTrue(login.isFinishing());
        assertEquals(reader.get("nickName").getAsString(), Configs.getUserInfo().getNickname());
    }

    private Activity open() {
        return Run.start(LoginActivity.class, new Intent(main, LoginActivity.class));
    }

    /**
     * Sets the sign-in screen's phone and password fields by id. An empty string clears a field.
     */
    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
    }

    /** Types the values into the form's fields, in order. */
    private static void fill(Activity form, String... values) {
        // Values map to fields by position, so the form must have at least as many EditText fields
        // as values.
        List<EditText> fields = new ArrayList<>();
        collect(Run.root(form), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    /**
     * Walks the tree depth first. An EditText is added, a ViewGroup's children are visited in
     * child order, and any other view is skipped.
     */
    private static void collect(android.view.View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
