/*
 * Opens item 101 from the main list and checks X5Activity: the loaded URL and the served HTML, the
 * comment bar's counts, back handling through the page's appReturn, other-site links going to the
 * browser, and a recreated activity keeping one web view. setUp taps the list row and keeps the
 * shadow of the inner engine, which records loaded URLs, evaluated scripts and the installed
 * clients.
 */
package com.teltavia.beibei.webview.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.webview.view.CommonWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A news row opens the article page: its web page, the top bar and the comment bar with the item's counts. */
@RunWith(RobolectricTestRunner.class)
public class X5ActivityTest extends Run {

    private Activity article;
    private ShadowWebView page;

    @Before
    public void setUp() throws Exception {
        Run.server();
        Activity main = Run.main();
        assertTrue(Run.until(() -> Run.find(Run.root(main), "城市新貌：江边步道全线贯通") != null));
        // The last one is the list row (the first ones are the banner's).
        List<View> rows = Run.findAll(Run.root(main), "城市新貌：江边步道全线贯通");
        Run.tap(rows.get(rows.size() - 1));
        article = Run.follow();
        CommonWebView web = article.findViewById(R.id.webView);
        page = shadowOf((android.webkit.WebView) web.getWebview().getChildAt(0));
    }

    @Test
    public void newsRowOpensTheArticleWithItsCounts() throws Exception {
        assertEquals(X5Activity.class, article.getClass());
        String url = page.getLastLoadedUrl();
        // Only the path is checked; the host is the test server's.
        assertTrue(url, url.endsWith("h5/news/detail.html?id=101"));
        // Fetches the same URL from the test server to confirm the page body carries the article's
        // heading.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>城市新貌：江边步道全线贯通</h1>"));
        }
        // getBusinessDetail.html: 3 comments and 36 praises of item 101.
        assertTrue(Run.until(() -> Run.find(Run.root(article), "36") != null));
        // "3" is the comment count, checked once the detail data has arrived.
        assertNotNull(Run.find(Run.root(article), "3"));
        assertNotNull(Run.find(Run.root(article), "写评论…"));

        // Back: the page has no appReturn of its own, so the page closes.
        article.findViewById(R.id.ll_back).performClick();
        // Back first asks the page whether appReturn exists. What happens next depends on the
        // callback's answer.
        assertEquals("javascript:typeof appReturn =='function'", page.getLastEvaluatedJavascript());
        // Answering "false" tells the activity the page has no return handler, so it finishes.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(article.isFinishing());
    }

    @Test
    public void backGoesToThePagesOwnReturnWhenItHasOne() {
        article.onBackPressed();
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // With "true" the app calls the page's function and stays open.
        assertEquals("javascript:appReturn()", page.getLastLoadedUrl());
        assertFalse(article.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        android.webkit.WebView engine = (android.webkit.WebView) ((CommonWebView) article.findViewById(R.id.webView)).getWebview().getChildAt(0);
        // false means the engine loads a link on the app's own HTML5 base itself.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(engine, Net.HTML5 + "h5/news/detail.html?id=102"));
        // true means the app handles the link by starting an activity whose data is the link's
        // URL.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(engine, "https://www.other.example/walkway.html"));
        assertEquals("https://www.other.example/walkway.html", shadowOf(article).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTurnedScreenStillShowsOnePage() {
        // Builds a second X5Activity from the same intent and recreates it the way a rotation
        // would.
        ActivityController<X5Activity> controller = Robolectric.buildActivity(X5Activity.class, article.getIntent()).setup();
        controller.recreate();
        LinearLayout content = controller.get().findViewById(R.id.linear_content);
        // Read before close(). One child means the web view is not added again on recreation.
        int pages = content.getChildCount();
        controller.close();
        assertEquals(1, pages);
    }
}
