/*
 * Tests the article's "more" dialog. Before each test, the last matching headline row on the main
 * screen is tapped to open the article, and the setup waits until it has loaded. more() opens the
 * dialog and waits until it has been shown a second time. One test signs in and checks the share
 * items, a failing WeChat share, a report stored on the server, and the night, no-picture and font
 * settings kept through SettingDao row 1. The other shows that a report needs a chosen code and a
 * signed-in user.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.webview.view.CommonWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.BeibeiServer;

/** The article's "more" dialog: share platforms, report, night mode, no-picture mode, font size. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest extends Run {

    /**
     * Both are set in setUp: the server, whose data the tests read, and the article screen whose
     * dialog is tested.
     */
    private BeibeiServer server;
    private Activity article;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        Activity main = Run.main();
        assertTrue(Run.until(() -> Run.find(Run.root(main), "城市新貌：江边步道全线贯通") != null));
        // The headline shows more than once on the main screen, and the last match is the row that
        // gets tapped.
        List<View> rows = Run.findAll(Run.root(main), "城市新貌：江边步道全线贯通");
        Run.tap(rows.get(rows.size() - 1));
        article = Run.follow();
        // Waits until a view with the text 36 is shown before any test opens the dialog.
        assertTrue(Run.until(() -> Run.find(Run.root(article), "36") != null));
    }

    /**
     * Opens the "more" dialog. It shows at once and once more when the server's collect answer has
     * rebuilt it (a new grid and report dialog); taps before that would meet the old ones.
     */
    private View more() {
        article.findViewById(R.id.tv_right).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // getShownDialogs lists a dialog once per show, so a frequency of two means the rebuilt
        // dialog is up.
        assertTrue(Run.until(() -> Collections.frequency(ShadowDialog.getShownDialogs(), shown) == 2));
        assertNotNull(Run.find(Run.dialog(), "举报"));
        return Run.dialog();
    }

    @Test
    public void moreDialogSharesReportsAndSetsTheReadingModes() throws Exception {
        // Reporting needs a signed-in user, so this test signs in first.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), "13800000001", "beibei123"));
        View dialog = more();
        for (String name : new String[] {"QQ好友", "QQ空间", "微信好友", "朋友圈", "新浪微博", "有图模式", "日间模式", "字体设置", "举报", "收藏"}) {
            assertNotNull(name, Run.find(dialog, name));
        }
        // No WeChat here: the share service reports the failure, nothing is logged as shared.
        Run.tap(dialog, "微信好友");
        assertTrue(Run.until(() -> " 分享失败啦".equals(ShadowToast.getTextOfLatestToast())));
        // The failed share leaves the server's shareLogs empty.
        assertEquals(0, (int) Run.read(() -> server.data.getAsJsonArray("shareLogs").size()));

        Run.tap(more(), "举报");
        View report = Run.dialog();
        Run.tap(report, "广告");
        Run.tap(report, "标题夸大");
        Run.tap(report, "提交");
        assertTrue(Run.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = Run.read(() -> server.data.getAsJsonArray("reports").get(0).getAsJsonObject());
        assertEquals("101", saved.get("sourceId").getAsString());
        // Each chosen code is followed by a comma. 广告 and 标题夸大 give 1 and 6, stored as "1,6,".
        assertEquals("1,6,", saved.get("reportCodes").getAsString());

        Run.tap(more(), "日间模式");
        // Tapping 日间模式 switches to night style, which is stored as 1 in settings row 1.
        assertEquals(1, new SettingDao(article).queryForId(1).isNightStyle);
        View page = article.findViewById(R.id.lldaynighmode);
        // The page gets a translucent black background with alpha 0x99.
        assertEquals(0x99000000, ((ColorDrawable) page.getBackground()).getColor());

        Run.tap(more(), "有图模式");
        assertEquals(1, new SettingDao(article).queryForId(1).isNoPic);
        // The item now offers the other mode, so a fresh dialog names it 无图模式.
        assertNotNull(Run.find(more(), "无图模式"));

        // The dialog opened by the last more() call is still showing, so its 字体设置 item is tapped
        // directly.
        Run.tap(Run.dialog(), "字体设置");
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third size, index 2, sets the WebView text zoom to 115 and saves the same value as
        // the font size.
        shadowOf(sizes).clickOnItem(2);
        CommonWebView web = article.findViewById(R.id.webView);
        assertEquals(115, web.getWebview().getSettings().getTextZoom());
        assertEquals(115, new SettingDao(article).queryForId(1).getFontSize());
    }

    @Test
    public void reportNeedsACodeAndASignedInUser() throws Exception {
        Run.tap(more(), "举报");
        View report = Run.dialog();
        Run.tap(report, "提交");
        // This toast shows at once without a server round trip, so it is read without waiting.
        assertEquals("至少选择一个举报类型才可以提交", ShadowToast.getTextOfLatestToast());
        Run.tap(report, "内容过时");
        Run.tap(report, "提交");
        assertTrue(Run.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // Without a signed-in user, nothing reaches the server's reports list.
        assertEquals(0, (int) Run.read(() -> server.data.getAsJsonArray("reports").size()));
    }
}
