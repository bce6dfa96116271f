/*
 * Tests the floating advert on the main screen. It starts hidden, appears after the 爆料 tab is
 * tapped, opens an X5Activity page carrying the advert's url and title, and on close hides itself
 * and stores today's close time in AdverDao row 1. The other two tests seed that row through
 * closedAt, with a close time of now or of one day earlier, before the main screen opens, and then
 * check whether the advert comes back. Each test gets the fake server from Run.server() in setUp
 * and reaches the main screen through MainActicityBottomMenuTest.open(), which first answers the
 * push prompt.
 */
package com.teltavia.beibei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.dao.AdverDao;
import com.teltavia.beibei.dataclass.AdverDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.BeibeiServer;

/** The floating advert (Net.GET_ADVER_DATA) on the home tab's fourth column; closed, it stays away for the day (AdverDao). */
@RunWith(RobolectricTestRunner.class)
public class FloatAdvertTest extends Run {

    /**
     * One pattern both writes the seeded close times and produces today's date for the first test,
     * where substring(0, 10) keeps just the "yyyy-MM-dd" part.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final Context app = RuntimeEnvironment.getApplication();
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void theAdvertShowsOpensItsPageAndClosesForTheDay() throws Exception {
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        View advert = main.findViewById(R.id.main_advertising_layout);
        // The advert is GONE before the tab is tapped, so showing it depends on the tab switch and
        // not on opening the screen.
        assertEquals(View.GONE, advert.getVisibility());
        Run.tap(main.getWindow().getDecorView(), "爆料");
        assertTrue(Run.until(() -> advert.getVisibility() == View.VISIBLE));

        advert.performClick();
        // getNextStartedActivity consumes the intent that the click recorded on Robolectric's
        // shadow application.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), page.getComponent().getClassName());
        NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) page.getSerializableExtra("newscontent");
        assertEquals(server.baseUrl() + "h5/page.html?key=civilization", item.url);
        assertEquals("文明城市创建倡议", item.title);

        main.findViewById(R.id.main_advertising_close_layout).performClick();
        assertEquals(View.GONE, advert.getVisibility());
        // Only the date prefix is compared, so the check holds whatever time of day the close
        // happened.
        assertTrue(new AdverDao(app).queryForId(1).getColseTime().startsWith(TIME.format(new Date()).substring(0, 10)));
    }

    @Test
    public void anAdvertClosedTodayStaysAway() throws Exception {
        closedAt(new Date());
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        Run.tap(main.getWindow().getDecorView(), "爆料");
        // The answer refreshes the cached advert (keeping the close time) before it decides.
        assertTrue(Run.until(() -> "文明城市创建倡议".equals(new AdverDao(app).queryForId(1).title)));
        // Visibility is read only after the cached title has changed from the seeded value, so
        // GONE here is the decision and not a state before the answer arrived.
        assertEquals(View.GONE, main.findViewById(R.id.main_advertising_layout).getVisibility());
    }

    @Test
    public void anAdvertClosedYesterdayShowsAgain() throws Exception {
        // 24 * 3600 * 1000L is one day in milliseconds, and the L keeps the product in long
        // arithmetic, so the stored close time falls on the previous calendar date.
        closedAt(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        MainActicityBottomMenu main = MainActicityBottomMenuTest.open();
        Run.tap(main.getWindow().getDecorView(), "爆料");
        assertTrue(Run.until(() -> main.findViewById(R.id.main_advertising_layout).getVisibility() == View.VISIBLE));
    }

    /**
     * Inserts row 1, the id the app's stored close time is read from in the first test, with a
     * placeholder title and the given time formatted by TIME; it runs before the main screen opens
     * so the app finds it when the tab is tapped.
     */
    private void closedAt(Date time) {
        AdverDataClass closed = new AdverDataClass();
        closed.setId(1);
        closed.title = "旧广告";
        closed.setColseTime(TIME.format(time));
        new AdverDao(app).create(closed);
    }
}
