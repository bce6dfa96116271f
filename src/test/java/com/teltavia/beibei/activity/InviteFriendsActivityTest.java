/*
 * Covers the invite-friends screen for a signed-in user against the test server; open signs in,
 * goes through the "my" tab and returns the screen. The first test reads the user's code and
 * invited count, copies the code, and submits a friend's code, checking the points in the server
 * data. It then reopens the screen to see the entry gone, and tries sharing, copying the link and
 * the flow page. The second test walks the entry's refusals: an empty entry, the user's own code
 * and an unknown code.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/** Invite friends: the user's code and count, entering a friend's code, sharing the invitation. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest extends Run {

    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    private Activity open(String phone, String password) throws Exception {
        // Sign-in comes first because the screen is expected to show this account's code, BB1001.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), phone, password));
        Run.tap(Run.root(main), "我的");
        Run.tap(Run.root(main), "邀请好友  ›");
        Activity invite = Run.follow();
        assertEquals(InviteFriendsActivity.class, invite.getClass());
        return invite;
    }

    @Test
    public void enterAFriendsCodeAndShareTheInvitation() throws Exception {
        Activity invite = open("13800000001", "beibei123");
        // my/ic.html: the user's code, the one friend it brought, the entry for a friend's code.
        TextView code = invite.findViewById(R.id.tv_invitation_code);
        // The code arrives from the server after the screen opens, so the test polls for it.
        assertTrue(Run.until(() -> "BB1001".equals(code.getText().toString())));
        assertEquals("1 人", ((TextView) invite.findViewById(R.id.text_invite_number)).getText().toString());
        assertTrue(invite.findViewById(R.id.edtext_invitation_code).isShown());

        Run.tap(Run.root(invite), "复制邀请码");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BB1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // my/sic.html: both get their invite points, the entry goes away.
        int points = Run.read(() -> server.data.getAsJsonArray("users").get(1).getAsJsonObject().get("points").getAsInt());
        ((EditText) invite.findViewById(R.id.edtext_invitation_code)).setText(" BB1002 ");
        Run.tap(Run.root(invite), "提交");
        assertTrue(Run.until(() -> "好友邀请码验证成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(invite.findViewById(R.id.edtext_invitation_code).isShown());
        JsonObject friend = Run.read(() -> server.data.getAsJsonArray("users").get(1).getAsJsonObject());
        // The accepted code adds exactly 20 points to that user.
        assertEquals(points + 20, friend.get("points").getAsInt());
        // Once only: opened again, the screen offers no entry.
        Activity again = Run.start(InviteFriendsActivity.class, new Intent(main, InviteFriendsActivity.class));
        assertTrue(Run.until(() -> "BB1001".equals(((TextView) again.findViewById(R.id.tv_invitation_code)).getText().toString())));
        assertFalse(again.findViewById(R.id.edtext_invitation_code).isShown());

        // No WeChat here: the share service reports the failure.
        Run.tap(Run.root(invite), "微信好友");
        // The expected toast text starts with a space, and the comparison keeps it.
        assertTrue(Run.until(() -> " 分享失败啦".equals(ShadowToast.getTextOfLatestToast())));
        Run.tap(Run.root(invite), "复制邀请链接");
        // The copied link ends with the invite-flow page key and the user's code as ic.
        assertTrue(clipboard.getText().toString().endsWith("h5/page.html?key=inviteFlow&ic=BB1001"));

        Run.tap(Run.root(invite), "邀请流程");
        // The flow page is not opened here; instead the Intent it would start is read, and its
        // newscontent item carries the page URL without a code.
        Intent flow = shadowOf(invite).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), flow.getComponent().getClassName());
        String url = ((NewListItemDataClass.NewListInfo) flow.getSerializableExtra("newscontent")).url;
        assertTrue(url, url.endsWith("h5/page.html?key=inviteFlow"));
    }

    @Test
    public void friendsCodeMustBeAnotherUsersAndIsEnteredOnce() throws Exception {
        Activity invite = open("13800000001", "beibei123");
        TextView code = invite.findViewById(R.id.tv_invitation_code);
        assertTrue(Run.until(() -> "BB1001".equals(code.getText().toString())));
        EditText entry = invite.findViewById(R.id.edtext_invitation_code);
        Run.tap(Run.root(invite), "提交");
        // An empty entry is refused at once, so that toast is read directly. The next two refusals
        // need the server's answer, so they are polled.
        assertEquals("请输入好友邀请码", ShadowToast.getTextOfLatestToast());
        entry.setText("BB1001");
        Run.tap(Run.root(invite), "提交");
        assertTrue(Run.until(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast())));
        entry.setText("BB9999");
        Run.tap(Run.root(invite), "提交");
        assertTrue(Run.until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        // After each refusal the entry stays visible for another try.
        assertTrue(entry.isShown());
    }
}
