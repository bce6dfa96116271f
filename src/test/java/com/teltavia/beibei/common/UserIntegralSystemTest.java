/*
 * Signs u1 in from the home tab's sign button and checks the daily sign-in against the user record
 * on the test server. The tests check the points the dialog shows and adds, the continuous bonus,
 * a day already signed, and a second sign-in that is refused. signedOn sets the days signed
 * straight on the server's user, before login or during a test. The sign state the app keeps for
 * the day is counted in its local database. The user starts with 120 points, as the refused case
 * shows.
 */
package com.teltavia.beibei.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dataclass.IsSignClass;
import com.teltavia.beibei.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import server.BeibeiServer;

/** The daily sign-in on the home tab (point/isSign.html, point/doSign.html) and its points dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserIntegralSystemTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /** Logs in from the sign button (which asks for a login first) and comes back to the home. */
    private Activity loggedInHome(View[] views) throws Exception {
        // views is an out-parameter: slot 0 gets the sign button and slot 1 the signed marker,
        // whose visibility the tests then check.
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        views[0] = Run.byId(root, "iv_homepage_sign");
        // The signed marker is looked up by its resource name in the app's package.
        views[1] = root.findViewById(views[0].getResources().getIdentifier("iv_homepage_signed", "id", main.getPackageName()));
        Run.tap(views[0]);
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        // Going back from login to main gives the home a signed-in user whose sign state it can
        // ask for.
        Run.back(main, login);
        // Back on the home, it asks whether today is signed and keeps the answer for the day.
        assertTrue(Run.until(() -> signStatesKept(main) > 0));
        return main;
    }

    private static long signStatesKept(Activity main) {
        try {
            return DatabaseHelper.getHelper(main).getDao(IsSignClass.class).countOf();
        } catch (java.sql.SQLException e) {
            // A database failure becomes an assertion failure, so the count can be read inside a
            // condition with no checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void signingInGivesTheDailyPointsAndMarksTheDaySigned() throws Exception {
        View[] views = new View[2];
        loggedInHome(views);
        assertTrue(Run.until(() -> views[0].getVisibility() == View.VISIBLE));

        Run.tap(views[0]);
        assertTrue(Run.until(() -> Run.dialog() != null));
        assertNotNull(Run.find(Run.dialog(), "+5"));
        assertNull(Run.find(Run.dialog(), "连续签到奖励"));
        assertEquals(View.GONE, views[0].getVisibility());
        assertEquals(View.VISIBLE, views[1].getVisibility());
        // 120 points before, plus the daily 5, gives 125; no bonus, since no earlier day is
        // signed.
        assertEquals(125, (int) Run.read(() -> HomeScreen.user(server, "u1").get("points").getAsInt()));
    }

    @Test
    public void signingWhenTodaysStateWasKeptGivesThePoints() throws Exception {
        View[] views = new View[2];
        loggedInHome(views);
        assertTrue(Run.until(() -> views[0].getVisibility() == View.VISIBLE));
        // The app is started again the same day: the state kept for today stands, nothing is asked.
        ReflectionHelpers.setStaticField(UserIntegralSystem.class, "instance", null);

        Run.tap(views[0]);
        assertTrue(Run.until(() -> Run.dialog() != null));
        assertNotNull(Run.find(Run.dialog(), "+5"));
        assertEquals(View.GONE, views[0].getVisibility());
        assertEquals(View.VISIBLE, views[1].getVisibility());
    }

    @Test
    public void aDaySignedElsewhereShowsAsSigned() throws Exception {
        // Today is already in signDates before login, so the status fetched on the return home
        // shows the signed marker with no tap.
        signedOn(LocalDate.now());
        View[] views = new View[2];
        loggedInHome(views);
        assertTrue(Run.until(() -> views[1].getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, views[0].getVisibility());
    }

    @Test
    public void theThirdDayInARowAddsTheContinuousBonus() throws Exception {
        // Yesterday and the day before are signed, so today is the third day in a row: 120 + 5 +
        // 10 = 135.
        signedOn(LocalDate.now().minusDays(1), LocalDate.now().minusDays(2));
        View[] views = new View[2];
        loggedInHome(views);
        assertTrue(Run.until(() -> views[0].getVisibility() == View.VISIBLE));
        Run.tap(views[0]);
        assertTrue(Run.until(() -> Run.dialog() != null));
        assertNotNull(Run.find(Run.dialog(), "+5"));
        assertNotNull(Run.find(Run.dialog(), "+10"));
        assertEquals(135, (int) Run.read(() -> HomeScreen.user(server, "u1").get("points").getAsInt()));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        View[] views = new View[2];
        loggedInHome(views);
        assertTrue(Run.until(() -> views[0].getVisibility() == View.VISIBLE));
        // Signed on another device meanwhile; this screen still offers the button.
        signedOn(LocalDate.now());
        Run.tap(views[0]);
        assertTrue(Run.until(() -> views[1].getVisibility() == View.VISIBLE));
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(120, (int) Run.read(() -> HomeScreen.user(server, "u1").get("points").getAsInt()));
    }

    private void signedOn(LocalDate... days) {
        // Replaces the user's signDates with the given days, written as year-month-day text.
        JsonObject user = HomeScreen.user(server, "u1");
        JsonArray dates = new JsonArray();
        for (LocalDate day : days) {
            dates.add(day.toString());
        }
        user.add("signDates", dates);
    }
}
