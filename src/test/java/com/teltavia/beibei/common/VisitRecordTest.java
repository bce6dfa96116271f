/*
 * Opens article 141 from the 服务 tab as a real X5Activity and reads the test server's visitLogs,
 * readLogs and users lists to check what reading sends. Every reader gets a visit log whose blank
 * leave time is filled on leaving. A signed-in reader also gets a read log, a +1 toast and one
 * point. A reader not signed in is logged with a blank user and gets no points. A read log already
 * on the server stops new points. The server's lists are read under its lock.
 */
package com.teltavia.beibei.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/**
 * Opening an article logs the visit (user/visit/businessLog.html, on entering and on
 * leaving) and gives a signed-in reader points for reading (point/read/addPoint.html).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordTest extends Run {

    private static final String ARTICLE = "社保卡线上办理指南";
    private BeibeiServer server;
    /**
     * The main activity for the test; signIn and open both navigate from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        main = Run.main();
    }

    @Test
    public void readingAnArticleIsLoggedAndEarnsPoints() throws Exception {
        signIn();
        ActivityController<X5Activity> page = open();
        assertTrue(Run.until(() -> log("visitLogs", "sourceId", "141") != null));
        // While the page is open the visit's leaveTime is an empty string; left() later waits for
        // it to be filled.
        assertEquals("", log("visitLogs", "sourceId", "141").get("leaveTime").getAsString());
        assertTrue(Run.until(() -> ShadowToast.getLatestToast() != null
                && Run.find(ShadowToast.getLatestToast().getView(), "阅读文章") != null));
        Toast points = ShadowToast.getLatestToast();
        assertTrue(Run.find(points.getView(), "+1") != null);
        assertEquals("u1", log("readLogs", "informationId", "141").get("userId").getAsString());
        // 120 points before the read plus 1 gives 121.
        assertEquals(121, (int) Run.read(() -> server.list("users").get(0).getAsJsonObject().get("points").getAsInt()));

        // Leaving the page (after the log's 2 s spacing) logs the time the reader left.
        Thread.sleep(2100);
        // Pausing and stopping the controller takes the page off screen, which must log the leave
        // time.
        page.pause().stop();
        assertTrue(Run.until(() -> left("141")));
    }

    @Test
    public void aReaderWhoIsNotSignedInIsLoggedWithoutPoints() throws Exception {
        open();
        assertTrue(Run.until(() -> log("visitLogs", "sourceId", "141") != null));
        assertEquals("", log("visitLogs", "sourceId", "141").get("userId").getAsString());
        assertNull(log("readLogs", "informationId", "141"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anArticleReadBeforeEarnsNoMorePoints() throws Exception {
        JsonObject read = new JsonObject();
        read.addProperty("userId", "u1");
        read.addProperty("informationId", "141");
        read.addProperty("time", "2025-06-01 08:00:00");
        // The seed is added under the server's lock, the same lock the lookups below hold.
        synchronized (server) {
            server.list("readLogs").add(read);
        }
        signIn();
        open();
        assertTrue(Run.until(() -> log("visitLogs", "sourceId", "141") != null));
        // The result is ignored; the call only gives a toast time to appear before the test
        // asserts that none did.
        Run.until(() -> ShadowToast.getLatestToast() != null);
        assertNull(ShadowToast.getLatestToast());
        // The points stay at the starting 120 because u1 has already read article 141.
        assertEquals(120, (int) Run.read(() -> server.list("users").get(0).getAsJsonObject().get("points").getAsInt()));
    }

    /** Signs in as u1 from the "my" tab. */
    private void signIn() throws Exception {
        Run.tap(main.getWindow().getDecorView(), "我的");
        Run.tap(main.getWindow().getDecorView(), "点击登录");
        assertTrue(Run.signIn(Run.follow(), "13800000001", "beibei123"));
        // Clears the sign-in's toasts so later checks see only the article's.
        ShadowToast.reset();
    }

    /** Taps the article in the service tab's list; the page opens. */
    private ActivityController<X5Activity> open() throws InterruptedException {
        View home = main.getWindow().getDecorView();
        Run.tap(home, "服务");
        assertTrue(Run.until(() -> Run.find(home, ARTICLE) != null));
        // The tab's web column (办事指南) has just logged its own visit; visits are logged 2 s
        // apart at most (InterceptForTimeUtil, by the wall clock).
        Thread.sleep(2100);
        Run.tap(home, ARTICLE);
        // The started intent is taken from the application's queue and built into an X5Activity
        // brought to resumed by setup(); the controller returned lets a test pause and stop it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(X5Activity.class, page).setup();
    }

    private boolean left(String sourceId) {
        synchronized (server) {
            for (JsonElement element : server.list("visitLogs")) {
                JsonObject visit = element.getAsJsonObject();
                // A visit counts as left once its leaveTime is not empty; visits of other sources
                // are skipped.
                if (sourceId.equals(visit.get("sourceId").getAsString()) && visit.get("leaveTime").getAsString().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject log(String list, String key, String value) {
        synchronized (server) {
            for (JsonElement element : server.list(list)) {
                // Returns the first entry whose key equals the value, or null; an entry without
                // the key would throw here.
                if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
