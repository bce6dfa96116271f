/*
 * Tests the pop-out opened by the centre button of the main screen. pick() opens the pop-out,
 * checks that its shade rlAddShadow is visible, taps one place, checks that the shade is gone
 * again, and returns the next started intent, or null when the tap started nothing. Two tests
 * first change the templetCode of column "510" in the server data, located by find(), to see which
 * screen that column leads to. After each click the main looper is advanced by one second of its
 * time, so delayed work from the click has run before the check.
 */
package com.teltavia.beibei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.SecondColoumFragementActivity;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.beibei.mall.activity.MallMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.BeibeiServer;

/** The centre "+" pops out the columns of menu row 5 (two places); each opens the screen its templetCode names. */
@RunWith(RobolectricTestRunner.class)
public class PopOutMenuTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void thePopOutOpensTheScreensOfItsColumns() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        Intent first = pick(main, R.id.themeHomeBottomCenterPopImg2);
        assertEquals(SecondColoumFragementActivity.class.getName(), first.getComponent().getClassName());
        // The extras carry the column's name and its code "510".
        assertEquals("便民服务", first.getStringExtra("titlename"));
        assertEquals("510", first.getStringExtra("coloumid"));
        // Robolectric only records the start, so the second screen is created from the same intent
        // to check that it loads that column's content.
        Activity second = Run.start(SecondColoumFragementActivity.class, first);
        assertTrue(Run.until(() -> Run.find(second.getWindow().getDecorView(), "通知公告") != null));

        Intent circle = pick(main, R.id.themeHomeBottomCenterPopImg3);
        // The second place leads to FindActivity with the unchanged server data.
        assertEquals(FindActivity.class.getName(), circle.getComponent().getClassName());
    }

    @Test
    public void closingThePopOutHidesAllItsPlaces() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        // The first tap opens the pop-out and the second closes it, and each is followed by one
        // second of looper time.
        main.findViewById(R.id.themeHomeBottomCenterImg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.themeHomeBottomCenterImg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.themeHomeBottomCenterPopImg2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.themeHomeBottomCenterPopImg3).getVisibility());
    }

    @Test
    public void aShopColumnOpensTheMall() throws Exception {
        ((JsonObject) find(server.list("columns"), "510")).addProperty("templetCode", "POINT_SHOP_PLF");
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        Intent mall = pick(main, R.id.themeHomeBottomCenterPopImg2);
        assertEquals(MallMainActivity.class.getName(), mall.getComponent().getClassName());
    }

    @Test
    public void aColumnOfAnotherTemplateOnlyClosesThePopOut() throws Exception {
        ((JsonObject) find(server.list("columns"), "510")).addProperty("templetCode", "NOMAL_LINK");
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        // A null intent means the tap started no activity, while pick has still checked that the
        // shade was hidden.
        assertNull(pick(main, R.id.themeHomeBottomCenterPopImg2));
    }

    /** Opens the pop-out, taps one of its places; answers the screen it started, if any. */
    private static Intent pick(MainActicityBottomMenu main, int place) {
        main.findViewById(R.id.themeHomeBottomCenterImg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlAddShadow).getVisibility());
        main.findViewById(place).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.rlAddShadow).getVisibility());
        // Consuming the intent means a later pick in the same test sees only its own start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String code(JsonElement column) {
        return column.getAsJsonObject().get("code").getAsString();
    }

    /**
     * Searches linearly on the "code" string and returns the first match, or null when none
     * matches.
     */
    private static JsonElement find(JsonArray columns, String code) {
        for (JsonElement column : columns) {
            if (code.equals(code(column))) {
                return column;
            }
        }
        return null;
    }
}
