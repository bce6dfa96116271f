/*
 * Tests what tapping the splash image on WelcomeActivity does, driven by the "loadingImg" entry of
 * the server data. startAndAgree() builds the activity from a launcher intent through an
 * ActivityController kept in a field, so a test can pause and resume it, and then agrees in the
 * privacy dialog. The first test opens the advert's page, lets five seconds of looper time pass
 * with the splash still waiting, then pauses and resumes it and expects the hand-over to the main
 * screen. The other two tests remove fullImageUrl or linkUrl from the data and check the
 * plain-page link or that nothing starts.
 */
package com.teltavia.beibei.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.BeibeiServer;

/** Tapping the splash advert opens its page (X5Activity); the countdown waits for the user's return. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends Run {

    private BeibeiServer server;
    /**
     * Set by startAndAgree(), and used by the first test to imitate leaving and returning to the
     * splash.
     */
    private ActivityController<WelcomeActivity> controller;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void tappingTheAdvertOpensItsPageAndTheSplashHandsOverOnReturn() {
        WelcomeActivity welcome = startAndAgree();
        assertTrue(Run.until(() -> welcome.findViewById(R.id.ll_infoLabel_advertising).getVisibility() == View.VISIBLE));
        welcome.findViewById(R.id.iv_ad).performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), page.getComponent().getClassName());
        NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) page.getSerializableExtra("newscontent");
        // The item carries the linked news url, its id and its share title from the server's
        // splash data.
        assertEquals(server.baseUrl() + "h5/news/detail.html?id=101", item.url);
        assertEquals("101", item.informationId);
        assertEquals("城市新貌：江边步道全线贯通", item.shareTitle);
        // Creating X5Activity from the recorded intent checks that this intent alone is enough for
        // the page to open.
        X5Activity x5 = Run.start(X5Activity.class, page);
        assertFalse(x5.isFinishing());

        // Five seconds of looper time pass without a finish, because the countdown is waiting for
        // the return from the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(welcome.isFinishing());
        // The pause and resume stand for coming back from the page, after which the countdown runs
        // and the splash finishes.
        controller.pause().resume();
        assertTrue(Run.until(welcome::isFinishing));
        assertEquals(MainActicityBottomMenu.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashImageWithoutFullImageOpensItsLinkAsAPlainPage() {
        // Without fullImageUrl the advertising label stays hidden. The link is then reached
        // through the 查看详情 text, and its page is titled 精彩链接.
        server.data.getAsJsonObject("loadingImg").remove("fullImageUrl");
        WelcomeActivity welcome = startAndAgree();
        assertTrue(Run.until(() -> welcome.findViewById(R.id.timer_parent).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, welcome.findViewById(R.id.ll_infoLabel_advertising).getVisibility());
        Run.tap(Run.root(welcome), "查看详情");

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("精彩链接", ((WebViewIntentParam) page.getSerializableExtra("intentParam")).getTitleTop());
        NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) page.getSerializableExtra("newscontent");
        assertEquals(server.baseUrl() + "h5/news/detail.html?id=101", item.url);
    }

    @Test
    public void aSplashImageWithoutLinkOpensNothing() {
        JsonObject splash = server.data.getAsJsonObject("loadingImg");
        // Without linkUrl the splash still shows its timer, but the image has nowhere to go.
        splash.remove("linkUrl");
        WelcomeActivity welcome = startAndAgree();
        assertTrue(Run.until(() -> welcome.findViewById(R.id.timer_parent).getVisibility() == View.VISIBLE));
        welcome.findViewById(R.id.iv_ad).performClick();
        // null means the click recorded no start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private WelcomeActivity startAndAgree() {
        // The action and category are those of a launcher start, so the activity sees a normal app
        // launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        assertTrue(Run.until(() -> Run.dialog() != null));
        Run.tap(Run.dialog(), "同意");
        return controller.get();
    }
}
