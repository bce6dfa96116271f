/*
 * Starts three politics screens directly, with the extras or containers they expect, against the
 * test server. setUp starts the server and the main screen. The question-page test and the
 * older-form test sign in first through Configs.gotoLogin. The WebView screens are checked by the
 * URL they load, and page fetches that URL over HTTP because the shadow WebView renders nothing.
 * plfPage mounts the web fragment into the main screen, and the later tests drive its
 * WebViewClient and its AppJsObj bridge by hand.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.PoliticsHomeVo;
import com.teltavia.beibei.fragement.PoliticsPlfFragment;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BeibeiServer;

/**
 * Screens no screen of the app opens, started as their neighbours would: the question page
 * with its comments (PoliticsDetailsActivity), the older form (PoliticsIssueActivity), the 问政 web
 * page (PoliticsPlfFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class PoliticsDetailsTest extends Run {

    /**
     * Kept so the tests can check what the screens posted into the server's data.
     */
    private BeibeiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    /**
     * Reads the whole response body at url as UTF-8 text, so a test can check the content the
     * WebView was told to load.
     */
    private static String page(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void questionPageShowsTheQuestionAndItsComments() throws Exception {
        Configs.gotoLogin(main);
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
        PoliticsHomeVo question = new PoliticsHomeVo();
        question.id = 7002;
        question.sourceType = 5;
        question.title = "缙云大道与云华路口建议加装信号灯";
        question.url = server.baseUrl() + "h5/wz/detail.html?id=7002";
        // The extra key must be spelled exactly as the activity reads it, or the activity finds no
        // question.
        Activity detail = Run.start(PoliticsDetailsActivity.class,
                new Intent(main, PoliticsDetailsActivity.class).putExtra("politcsdetail", question));
        View root = detail.getWindow().getDecorView();
        String loaded = shadowOf(Run.first(root, WebView.class)).getLastLoadedUrl();
        // The check uses startsWith rather than equals, so the screen may add parameters to the
        // question's URL.
        assertTrue(loaded.startsWith(question.url));
        assertTrue(page(loaded).contains("区交通局回复"));
        assertTrue(Run.until(() -> Run.texts(root).toString().contains("这个路口晚高峰确实堵")));
        // The heading must read 评论（2）, the count of this question's two comments.
        assertTrue(Run.texts(root).contains("评论（2）"));
        // The title bar heads the page; the comment bar at its foot writes a comment.
        int[] back = new int[2];
        int[] page = new int[2];
        detail.findViewById(R.id.subject_title_back).getLocationInWindow(back);
        Run.first(root, WebView.class).getLocationInWindow(page);
        // Window y coordinates grow downward, so a smaller y for the back button puts the title
        // bar above the page.
        assertTrue(back[1] < page[1]);
        Run.tap(root, "写评论…");
        Run.type(root, "写评论", "信号灯什么时候能装好？");
        Run.tap(root, "发送");
        // The check goes through Run.until, because the comment reaches server.data only after the
        // send completes.
        assertTrue(Run.until(() -> server.data.getAsJsonArray("comments").toString().contains("信号灯什么时候能装好？")));
    }

    @Test
    public void olderFormAsksAQuestionByEventKind() throws Exception {
        Configs.gotoLogin(main);
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
        Activity form = Run.start(PoliticsIssueActivity.class, new Intent(main, PoliticsIssueActivity.class));
        // The event-kind field opens a dialog, and its 咨询求助 choice is later sent as type "3".
        form.findViewById(R.id.politics_event_kind).performClick();
        Run.tap(Run.dialog(), "咨询求助");
        form.findViewById(R.id.politics_area).performClick();
        // The area field opens a separate list screen, and Run.result hands its choice back to the
        // form, which shows it in politics_tv_area.
        Activity areas = Run.follow();
        assertTrue(Run.until(() -> Run.rows(Run.first(areas.getWindow().getDecorView(), android.widget.ListView.class)).contains("歇马街道")));
        Run.clickRow(Run.first(areas.getWindow().getDecorView(), android.widget.ListView.class), "歇马街道");
        Run.result(form, areas);
        assertEquals("歇马街道", ((TextView) form.findViewById(R.id.politics_tv_area)).getText().toString());
        ((TextView) form.findViewById(R.id.politics_issue_et_tg)).setText("歇马客运站何时恢复班车");
        ((TextView) form.findViewById(R.id.politics_issue_et_describe)).setText("客运站停运后去城区很不方便。");
        form.findViewById(R.id.politics_tv_issue).performClick();
        assertTrue(Run.until(form::isFinishing));
        assertEquals("问政发布成功", ShadowToast.getTextOfLatestToast());
        // Index 12 is where the new question is expected, so the check depends on how many
        // questions the server holds before this post.
        JsonObject asked = Run.read(() -> server.data.getAsJsonArray("questions").get(12).getAsJsonObject());
        assertEquals("3", asked.get("type").getAsString());
        // The form sends a region code for 歇马街道, not the area's name.
        assertEquals("500109102", asked.get("regionCode").getAsString());
    }

    @Test
    public void webPageListsTheQuestions() throws Exception {
        PoliticsPlfFragment page = plfPage();
        String loaded = shadowOf(Run.first(page.getView(), WebView.class)).getLastLoadedUrl();
        // The fragment loads the fixed WEBURLNEWF2 address with the app id and a session id added
        // as query parameters.
        assertTrue(loaded.startsWith(Net.WEBURLNEWF2 + "?appId=" + Configs.appId + "&sessionId="));
        String html = page(loaded);
        // The served page must list 小区门口路灯不亮 ahead of 滨江路人行道地砖松动.
        assertTrue(html.indexOf("小区门口路灯不亮") < html.indexOf("滨江路人行道地砖松动"));
    }

    private PoliticsPlfFragment plfPage() {
        // commitNow adds the fragment at once into the main screen's content container, so its
        // view exists when the WebView is looked up.
        PoliticsPlfFragment page = new PoliticsPlfFragment();
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_mainbottom_content, page).commitNow();
        assertTrue(Run.until(() -> Run.first(page.getView(), WebView.class) != null));
        return page;
    }

    @Test
    public void webPagesLinkToAnotherSiteOpensInTheBrowser() {
        WebView web = Run.first(plfPage().getView(), WebView.class);
        // The client must claim a link to another site. The main screen then starts an Intent
        // whose data is that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/notice.html"));
        assertEquals("https://www.other.example/notice.html", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void webPagesCameraCancelledUploadsNothing() {
        PoliticsPlfFragment page = plfPage();
        // AppJsObj is the bridge object the page reaches; takePhoto starts the camera flow that
        // the cancelled result then ends.
        JavascriptInterfaceUtils app = (JavascriptInterfaceUtils) shadowOf(Run.first(page.getView(), WebView.class)).getJavascriptInterface("AppJsObj");
        app.takePhoto("onPhoto");
        page.onActivityResult(JavascriptInterfaceUtils.CAMER_UPLOAD_SUCCESS, Activity.RESULT_CANCELED, null);
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // After the cancel, no broadcast sent by the app may ask the media scanner to add a
            // file.
            assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        }
    }

    @Test
    public void webPagesGalleryPickWithoutARowUploadsNothing() {
        PoliticsPlfFragment page = plfPage();
        JavascriptInterfaceUtils app = (JavascriptInterfaceUtils) shadowOf(Run.first(page.getView(), WebView.class)).getJavascriptInterface("AppJsObj");
        // This document URI has no row in the test's content resolver, and the bridge must not end
        // up with a photo path from it.
        page.onActivityResult(JavascriptInterfaceUtils.GRALLY_UPLOAD_SUCCESS, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/7")));
        assertNull(app.mCurrentPhotoPath);
    }
}
