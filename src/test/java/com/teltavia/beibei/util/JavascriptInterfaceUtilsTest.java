/*
 * Tests the JavaScript bridge that the article page registers on its web engine as "AppJsObj",
 * calling its methods directly with JSON string arguments as the page's script would. setUp opens
 * item 101 from the main list and takes the platform WebView out of CommonWebView. It gets the
 * bridge from that WebView's shadow, then waits for the comment bar's counts so the article's
 * details have loaded. Each test then checks a native effect: a view, a dialog, a log line, the
 * shadow's last loaded URL, the server's comment data or a saved file.
 */
package com.teltavia.beibei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.webview.view.CommonWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.BeibeiServer;

/**
 * What an article's web page asks of the app through window.AppJsObj (called here as the
 * page's script would): its bars, its share data, a reply, a sign-in, a file to upload, saving a
 * picture it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class JavascriptInterfaceUtilsTest extends Run {

    private BeibeiServer server;
    private Activity article;
    /**
     * The platform WebView held inside CommonWebView. Its shadow records loaded URLs, the
     * registered interface and the installed clients.
     */
    private android.webkit.WebView engine;
    private ShadowWebView page;
    private JavascriptInterfaceUtils app;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        Activity main = Run.main();
        assertTrue(Run.until(() -> Run.find(Run.root(main), "城市新貌：江边步道全线贯通") != null));
        List<View> rows = Run.findAll(Run.root(main), "城市新貌：江边步道全线贯通");
        // Several views show this title. The test taps the last match.
        Run.tap(rows.get(rows.size() - 1));
        article = Run.follow();
        CommonWebView web = article.findViewById(R.id.webView);
        // CommonWebView wraps the engine, and its first child is the android.webkit.WebView on
        // which the bridge is registered.
        engine = (android.webkit.WebView) web.getWebview().getChildAt(0);
        page = shadowOf(engine);
        app = (JavascriptInterfaceUtils) page.getJavascriptInterface("AppJsObj");
        // "36" is item 101's praise count in the comment bar. Once it appears, the detail request
        // has finished and the bar is ready for the tests.
        assertTrue(Run.until(() -> Run.find(Run.root(article), "36") != null));
    }

    @Test
    public void pageSetsTheBarsAndItsShareData() {
        // Most flags are "1"/"0" strings, but isShowTitle carries the title text itself.
        app.setTopBar("{\"isShowTop\":\"1\",\"isShowBackBtn\":\"1\",\"isShowTitle\":\"步道专题\",\"isShowMoreBtn\":\"1\"}");
        app.setBottomBar("{\"isShowBottom\":\"0\"}");
        // The condition is already true, so the call's result is unused; it only gives the
        // bridge's UI updates a pass before the views are read.
        Run.until(() -> true);
        assertEquals("步道专题", ((TextView) article.findViewById(R.id.tv_top_title)).getText().toString());
        // isShowBottom "0" hides the comment bar.
        assertFalse(article.findViewById(R.id.comment_bg).isShown());

        // shareUrl is a different page from the article. The log check below therefore shows the
        // share uses the data the page supplied, not the article's own URL.
        app.setShareInfo("{\"shareTitle\":\"步道专题\",\"shareUrl\":\"" + server.baseUrl() + "h5/page.html?key=service\",\"newsId\":\"101\",\"sourceType\":\"1\"}");
        Run.until(() -> true);
        // The top bar's right-hand button, shown because isShowMoreBtn was "1", opens the share
        // dialog.
        article.findViewById(R.id.tv_right).performClick();
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "微信好友") != null));
        Run.tap(Run.dialog(), "微信好友");
        Run.until(() -> true);
        // The first line the share library logs names the web URL it was asked to share.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("UMShareAPI").get(0).msg.contains("web " + server.baseUrl() + "h5/page.html?key=service"));
    }

    @Test
    public void pageAsksForASignInThenGetsTheSessionAndRepliesToAComment() throws Exception {
        // "onLogin" is the page function the bridge should call back with the session once sign-in
        // completes.
        app.gotoLogin("onLogin");
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("beibei123");
        // This assumes the agreement box starts unchecked; the tap checks it before logging in.
        Run.tap(Run.root(login), "我已阅读并同意");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Run.until(login::isFinishing));
        Run.back(article, login);
        // The page's function gets the session (javascript:onLogin('{...}')).
        String call = page.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onLogin("));
        // Worked trace: for javascript:onLogin('{"token":"t"}'), the text after the first '(' up
        // to the final ')' is '{"token":"t"}', and dropping its outer quotes leaves the JSON
        // object.
        String argument = call.substring(call.indexOf('(') + 1, call.length() - 1).trim();
        JsonObject session = JsonParser.parseString(argument.substring(1, argument.length() - 1)).getAsJsonObject();
        // The token handed to the page must be the one the app stored on sign-in.
        assertEquals(Configs.getUserToken(), session.get("token").getAsString());

        // A reply from the page's own comment list: the comment bar posts it.
        app.replyComment("{\"par\":{\"id\":\"101\",\"sourceType\":\"1\",\"replyId\":\"5001\",\"passiveReplyName\":\"山城拍客\",\"passiveReplyId\":\"u2\"}}");
        Run.until(() -> true);
        EditText input = article.findViewById(R.id.etinputcommont);
        assertTrue(input.isShown());
        input.setText("说得对");
        // The same array object is polled again below, so the check relies on the server appending
        // to it rather than replacing it.
        JsonArray comments = Run.read(() -> server.data.getAsJsonArray("comments"));
        // The new comment is expected at index before. For example, with 3 comments it lands at
        // index 3 and the size becomes 4.
        int before = Run.read(comments::size);
        Run.tap(Run.root(article), "发送");
        // replyComment's par named replyId 5001, so the comment posted from the bar must be tied
        // to it.
        assertTrue(Run.until(() -> comments.size() == before + 1));
        assertEquals("5001", Run.read(() -> comments.get(before).getAsJsonObject().get("replyTo").getAsString()));
    }

    @Test
    public void aPageOfAnotherSiteGetsNoSession() {
        CommonWebView web = article.findViewById(R.id.webView);
        // Makes a page on another host the engine's current page.
        web.getWebview().loadUrl("https://www.other.example/walkway.html");
        app.getSessionToken("onSession");
        Run.until(() -> true);
        // The last loaded URL is still the other site's page. No javascript: callback carrying the
        // session was loaded for that host.
        assertEquals("https://www.other.example/walkway.html", page.getLastLoadedUrl());
    }

    /** A page's <input type="file" accept="image/*">. */
    private static WebChromeClient.FileChooserParams imageInput() {
        // A minimal file input: single-file open mode, images only, no capture. The title, file
        // name hint and intent are null, so the app's chooser code runs with those nulls.
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[] {"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void pageGetsAPickedFileAndSavesAPictureOnLongPress() throws Exception {
        // The page's <input type="file">: the engine asks the app, the app opens a chooser.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // A one-slot array lets the callback lambda record the Uri[] the app hands back. The
        // permissions granted just above let the chooser open without a permission request.
        final Uri[][] picked = new Uri[1][];
        page.getWebChromeClient().onShowFileChooser(null, value -> picked[0] = value, imageInput());
        ShadowActivity.IntentForResult chooser;
        // The app may start other activities for a result first, so they are skipped until the
        // ACTION_CHOOSER one. If none is queued, getNextStartedActivityForResult returns null and
        // the loop throws.
        do {
            chooser = shadowOf(article).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the picked photo as the chooser's result. The app must pass its data Uri to the
        // page's callback as the first array element.
        shadowOf(article).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);

        // Once the engine reports the page loaded, its pictures answer a long press.
        page.getWebViewClient().onPageFinished(engine, page.getLastLoadedUrl());
        // Advances the main looper's clock three seconds so delayed tasks due by then run,
        // including the script injection.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.getLastLoadedUrl().contains("window.AppJsObj.webViewLongClick(img.src)"));
        String picture = server.baseUrl() + "img/news_101_1.png";
        // The call the injected script makes with the pressed image's src.
        app.webViewLongClick(picture);
        android.app.AlertDialog choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("保存图片", choice.getListView().getAdapter().getItem(0));
        shadowOf(choice).clickOnItem(0);
        // The expected path is external storage, then APPSAVEADDRESS, then "image", then the
        // picture URL's file name.
        File saved = new File(Environment.getExternalStorageDirectory(), Configs.APPSAVEADDRESS + "/image/news_101_1.png");
        // Saving runs in the background, so the test polls until the file exists.
        assertTrue(Run.until(saved::isFile));
    }

    @Test
    public void aRefusedCameraAnswersThePagesFileInputWithNothing() throws Exception {
        // Set to true only if the callback receives null.
        final boolean[] answered = new boolean[1];
        page.getWebChromeClient().onShowFileChooser(null, value -> answered[0] = value == null, imageInput());
        // The system's permission screen: the user refuses the camera.
        ShadowActivity.IntentForResult ask;
        // Robolectric records the permission request as an activity started for a result with this
        // action; other starts are skipped.
        do {
            ask = shadowOf(article).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction()));
        // Returns the permission screen's answer with the camera denied; -1 is
        // PackageManager.PERMISSION_DENIED.
        shadowOf(article).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {"android.permission.CAMERA"})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {-1}));
        // With the camera denied, the page's callback must still be called, with null, so its file
        // input gets an answer.
        assertTrue(answered[0]);
    }
}
