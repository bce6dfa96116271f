/*
 * Starts JPushWhiteMessageActivity with a push message built as JSON and checks what it hands on.
 * For a message with a detail type, it starts X5Activity for a result with the article's
 * NewListInfo. Once that page closes, it finishes itself and starts the main screen. With an empty
 * detail type it starts nothing. The title travels Base64-encoded in n_extras and must arrive
 * decoded.
 */
package com.teltavia.beibei.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;

import server.BeibeiServer;

/**
 * A notification delivered through a phone maker's channel opens JPushWhiteMessageActivity
 * with the message as JSON; it opens the article, and the main screen after the article is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushWhiteMessageActivityTest extends Run {

    /**
     * Application context used only as the package of the message intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void theMessageOpensItsArticleThenTheMainScreen() {
        Activity white = Run.start(JPushWhiteMessageActivity.class, message("1"));
        // The article is started for a result, so it is read from the queue of activities started
        // for a result.
        ShadowActivity.IntentForResult started = shadowOf(white).getNextStartedActivityForResult();
        assertEquals(X5Activity.class.getName(), started.intent.getComponent().getClassName());
        NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) started.intent.getSerializableExtra("newscontent");
        assertEquals("城市新貌：江边步道全线贯通", item.title);
        assertEquals("101", item.informationId);
        assertEquals(server.baseUrl() + "h5/news/detail.html?id=101", item.url);

        // The started intent is run as a real X5Activity so that its close button produces the
        // result handed back below.
        Activity page = Run.start(X5Activity.class, started.intent);
        page.findViewById(R.id.tv_close).performClick();
        assertTrue(page.isFinishing());
        // The page's result code and intent are passed to the white screen by hand, and the main
        // looper is then idled so the screen's result handling runs.
        shadowOf(white).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(white.isFinishing());
        assertEquals(MainActicityBottomMenu.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutDetailTypeOpensNothing() {
        // Only detailViewType differs from the first test, so that field alone decides here that
        // no article opens.
        Activity white = Run.start(JPushWhiteMessageActivity.class, message(""));
        assertNull(shadowOf(white).getNextStartedActivityForResult());
    }

    /** The intent the push service opens the screen with: the message under "JMessageExtra". */
    private Intent message(String detailViewType) {
        JsonObject extras = new JsonObject();
        extras.addProperty("id", "101");
        extras.addProperty("sourceId", "101");
        extras.addProperty("sourceType", "1");
        extras.addProperty("detailViewType", detailViewType);
        // Encoded without line breaks; the activity must decode it as UTF-8 to match the title
        // asserted in the first test.
        extras.addProperty("title", Base64.encodeToString("城市新貌：江边步道全线贯通".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        extras.addProperty("url", server.baseUrl() + "h5/news/detail.html?id=101");
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", "m1");
        message.addProperty("rom_type", 2);
        message.addProperty("n_title", "城市新貌");
        message.addProperty("n_content", "江边步道全线贯通");
        message.add("n_extras", extras);
        return new Intent(app, JPushWhiteMessageActivity.class).putExtra("JMessageExtra", message.toString());
    }
}
