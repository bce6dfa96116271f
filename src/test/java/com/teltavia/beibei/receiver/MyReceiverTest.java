/*
 * Simulates the push service reporting that the user opened a notification, then checks which
 * activity the app starts and with which extras. Before each test, setUp starts the test server
 * and the main screen. message builds the notification's extras, and open sends them as a
 * broadcast, then drains the main looper so the receiver has run before the test reads the next
 * started activity. The two tests change only sourceType: "1" opens the article page with its
 * bottom bar, and "27" opens a plain page with the bars hidden.
 */
package com.teltavia.beibei.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import server.BeibeiServer;

/** Opening a push notification (MyReceiver, the push service's broadcast) opens its article in X5Activity. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends Run {

    /**
     * The application context sends the broadcast, and its package name is used both as the
     * broadcast's category and as its target package.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BeibeiServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to exist before message() runs, because the extras' url is built from
        // server.baseUrl().
        server = Run.server();
        Run.main();
    }

    @Test
    public void anOpenedNotificationOpensItsArticle() {
        open(message("1"));
        // getNextStartedActivity removes the first queued start from the shadow application, so
        // this reads the first activity started after open().
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), page.getComponent().getClassName());
        NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) page.getSerializableExtra("newscontent");
        assertEquals("城市新貌：江边步道全线贯通", item.title);
        // This is the same string message() puts in "url", so the receiver must pass the link
        // through unchanged.
        assertEquals(server.baseUrl() + "h5/news/detail.html?id=101", item.url);
        WebViewIntentParam param = (WebViewIntentParam) page.getSerializableExtra("intentParam");
        // The extras carry the title in Base64. Finding plain text here shows the receiver decoded
        // it before building the page's parameters.
        assertEquals("城市新貌：江边步道全线贯通", param.getTitleTop());
        assertEquals(false, param.isHideBottom);
        // Launching X5Activity with the captured intent makes the test fail if the page cannot be
        // built from these extras.
        Run.start(X5Activity.class, page);
    }

    @Test
    public void aNotificationOfAnotherKindOpensAPlainPage() {
        open(message("27"));
        WebViewIntentParam param = (WebViewIntentParam) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("intentParam");
        assertEquals(true, param.isHideBottom);
        assertEquals(true, param.isHideTopMore);
    }

    /** The extras the push service hands over with a notification: the article, titles in Base64. */
    private JsonObject message(String sourceType) {
        JsonObject extras = new JsonObject();
        extras.addProperty("id", "101");
        extras.addProperty("informationId", "101");
        // sourceType is the only field the two tests vary.
        extras.addProperty("sourceType", sourceType);
        extras.addProperty("detailViewType", "1");
        extras.addProperty("title", base64("城市新貌：江边步道全线贯通"));
        extras.addProperty("shareTitle", base64("城市新貌：江边步道全线贯通"));
        extras.addProperty("url", server.baseUrl() + "h5/news/detail.html?id=101");
        return extras;
    }

    private void open(JsonObject extras) {
        // The package and category are both set to the app's own package so the app's receiver
        // gets the broadcast. EXTRA_EXTRA carries the whole extras object as one JSON string.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MSG_ID, "m1")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        app.sendBroadcast(opened);
        // The broadcast is delivered through the main looper, so idle() runs the receiver before
        // open() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String base64(String text) {
        // NO_WRAP keeps the encoded title on one line with no trailing newline, so it sits in the
        // JSON value as a single token.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
