/*
 * Covers the shared prompt dialog in two cases: a session ended by signing in elsewhere, and a
 * sign-in with a weak password. Each test creates the server condition, checks the prompt's text
 * and that the stored token is now empty, then follows the prompt's button to the login or
 * password-reset screen. It ends by checking the singleton dialog is closed and a fresh sign-in
 * works. type fills the login form, and collect gathers the reset screen's edit fields in layout
 * order.
 */
package com.teltavia.beibei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.ForgetPasswordActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.firstpage.MyCollectionActivity;
import com.teltavia.beibei.config.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BeibeiServer;

/** The prompts of an expired sign-in and of a weak password. */
@RunWith(RobolectricTestRunner.class)
public class SingletonDialogJavaTest extends Run {

    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    @Test
    public void signInElsewhereExpiresTheSessionAndAsksToSignInAgain() throws Exception {
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        // The same account signs in on another device: the token here is no longer the account's.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "login.html").openConnection();
        // Posts straight to the server's login endpoint with the same account, so the server
        // issues a new token and the one the app holds no longer matches. The pwd value is sent
        // exactly as written.
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("loginName=13800000001&pwd=5e7e24b0ead533db495cc77d2dbf8a87".getBytes(StandardCharsets.UTF_8));
        }
        // A 200 status confirms the server took the second sign-in.
        assertEquals(200, other.getResponseCode());

        Run.tap(Run.root(main), "我的");
        // The label has two spaces and a trailing ›, and must match exactly.
        Run.tap(Run.root(main), "我的收藏  ›");
        Activity collects = Run.follow();
        assertEquals(MyCollectionActivity.class, collects.getClass());
        // The collection screen's request with the old token is what brings up the expired-session
        // prompt.
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "立即登录") != null));
        assertNotNull(Run.find(Run.dialog(), "您的账号登录已过期或已在其他地方登录，请重新登录"));
        // The stored token is already cleared while the prompt is still showing.
        assertEquals("", Configs.getUserToken());
        Run.tap(Run.dialog(), "立即登录");
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        assertFalse(SingletonDialogJava.getInstance().isShowing());
        // Tokens from the test server start with "tk-".
        assertTrue(Configs.getUserToken().startsWith("tk-"));
    }

    @Test
    public void weakPasswordIsSignedOutAndAskedForANewOne() throws Exception {
        Activity login = Run.start(LoginActivity.class, new Intent(main, LoginActivity.class));
        type(login, "13800000005", "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "立即修改") != null));
        assertNotNull(Run.find(Run.dialog(), "检测到您的密码强度过低，为了保证您的账户安全，您需要重新设置6-20位包含字母和数字的密码。"));
        // A weak password leaves no stored session behind.
        assertEquals("", Configs.getUserToken());
        Run.tap(Run.dialog(), "立即修改");
        Activity reset = Run.follow();
        assertEquals(ForgetPasswordActivity.class, reset.getClass());
        assertNotNull(Run.find(Run.root(reset), "重设密码"));
        // The reset screen's three edit fields are filled by position: phone, new password, then
        // confirmation.
        EditText[] fields = new EditText[3];
        collect(Run.root(reset), fields, 0);
        fields[0].setText("13800000005");
        fields[1].setText("old2025");
        fields[2].setText("old2025");
        Run.tap(Run.root(reset), "确定");
        assertTrue(Run.until(reset::isFinishing));
        assertFalse(SingletonDialogJava.getInstance().isShowing());
        // The new password now signs in, and the account's nickname comes back from the server.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000005", "old2025"));
        assertEquals("老用户", Configs.getUserInfo().getNickname());
    }

    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Tapping the label toggles the box, so it is tapped only when unchecked; a second tap
        // would uncheck it.
        if (!((android.widget.CheckedTextView) login.findViewById(R.id.ctv_isagree)).isChecked()) {
            Run.tap(Run.root(login), "我已阅读并同意");
        }
    }

    /**
     * Depth-first walk that stores EditTexts in layout order and returns how many it has stored.
     * Once the array is full, further fields are ignored. With only two fields, the third slot
     * stays null.
     */
    private static int collect(View view, EditText[] fields, int found) {
        if (view instanceof EditText && found < fields.length) {
            fields[found++] = (EditText) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = collect(((ViewGroup) view).getChildAt(i), fields, found);
            }
        }
        return found;
    }
}
