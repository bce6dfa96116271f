/*
 * Tests how WelcomeActivity handles the start request and the privacy consent against the fake
 * server. agree() is shared with GuideViewPagerActivityTest: it launches the app, waits for the
 * consent dialog, throws if none appears, and taps 同意. Tests shape the start answer by editing
 * server.data, by swapping the initStart.html route, or by holding the server's monitor. They
 * shape the stored user through signIn(), which writes a token and signed-in state into UserDao
 * row 1 before launch. Most tests then wait for the welcome screen to finish and check what it
 * handed over to or stored.
 */
package com.teltavia.beibei.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.UserDao;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.util.SPreferencesmyy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import server.BeibeiServer;

/** The start answer's branches (splash time, failed request, expired sign-in) and the consent's. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends Run {

    private BeibeiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void withoutSplashImageTheCountdownFallsBackToTwoSeconds() throws Exception {
        // A stored showTime of "5" is set beforehand. Without a splash image the countdown still
        // reads 1s and showTime ends up cleared, so the stored value is not used.
        SPreferencesmyy.setData(app, "showTime", "5");
        server.data.remove("loadingImg");
        Activity welcome = agree();
        TextView time = welcome.findViewById(R.id.tv_time);
        assertTrue(Run.until(() -> time.getText().length() > 0));
        assertEquals("跳过  1s", time.getText().toString());
        // The default of "x" lets the check tell a cleared value ("") apart from a missing key.
        assertEquals("", SPreferencesmyy.getData(app, "showTime", "x"));
        assertTrue(Run.until(welcome::isFinishing));
    }

    @Test
    public void aFailedStartRequestStillHandsOverToTheMainScreen() throws Exception {
        server.data.remove("startSettings");
        Activity welcome = agree();
        assertTrue(Run.until(welcome::isFinishing));
        // Even with startSettings removed from the data, the next screen is the main screen.
        assertEquals(MainActicityBottomMenu.class, Run.follow().getClass());
    }

    @Test
    public void aStartAnswerWithoutDataIsStillReadAsAnAnswer() throws Exception {
        // The current route is read by reflection from the server's routes map, so the finally
        // block can restore it and later tests get the normal answer.
        Map<String, BeibeiServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        BeibeiServer.Route start = routes.get("initStart.html");
        // The replacement answer has a code and a message but a null data part.
        server.route("initStart.html", request -> BeibeiServer.answer(1, "系统维护中", null));
        try {
            Activity welcome = agree();
            assertTrue(Run.until(welcome::isFinishing));
            // isSuccess shows that the app still took the data-less answer as read.
            assertTrue(ThemeConfigsUtilsJava.getInstance().isSuccess());
        } finally {
            server.route("initStart.html", start);
        }
    }

    @Test
    public void aTokenTheServerNoLongerKnowsIsSignedOut() throws Exception {
        // Only the app holds tk-old, and no server user is given it, so after the start the stored
        // token is emptied and is_login is 0.
        signIn("tk-old");
        Activity welcome = agree();
        assertTrue(Run.until(welcome::isFinishing));
        UserClass user = new UserDao(app).queryForId(1);
        assertEquals("", user.getToken());
        assertEquals(0, user.getIs_login());
    }

    @Test
    public void aValidTokenStaysSignedIn() throws Exception {
        signIn("tk-valid");
        // The server's first user is given the same token the app holds, so the start keeps it.
        JsonObject u1 = server.list("users").get(0).getAsJsonObject();
        u1.addProperty("token", "tk-valid");
        Activity welcome = agree();
        assertTrue(Run.until(welcome::isFinishing));
        assertEquals("tk-valid", new UserDao(app).queryForId(1).getToken());
    }

    @Test
    public void backingOutBeforeTheStartAnswerOpensNoMainScreen() throws Exception {
        // The start answer waits while the test holds the server.
        synchronized (server) {
            Activity welcome = agree();
            // The back press comes while the server is held, so the start answer cannot have
            // arrived yet.
            welcome.onBackPressed();
            assertTrue(welcome.isFinishing());
        }
        // Run.until returning false means no start was recorded within its wait, even after the
        // server was released.
        assertFalse(Run.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
    }

    @Test
    public void withoutConsentTheAppDoesNotStart() throws Exception {
        Activity welcome = Run.launch();
        assertTrue(Run.until(() -> Run.dialog() != null));
        Run.tap(Run.dialog(), "不同意");
        // Five seconds of looper time show that declining leaves the welcome screen open and
        // starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(Run.dialog());
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The privacy key is still false after declining, which the default of false cannot tell
        // apart from a key that was never written.
        assertEquals(false, SPreferencesmyy.getData(app, Configs.KET_AGREE_PRIVACY, false));
    }

    @Test
    public void onceAgreedTheConsentIsNotAskedAgain() throws Exception {
        // With consent already stored, no dialog appears and the hand-over goes straight to the
        // main screen.
        SPreferencesmyy.setData(app, Configs.KET_AGREE_PRIVACY, true);
        Activity welcome = Run.launch();
        assertTrue(Run.until(welcome::isFinishing));
        assertNull(Run.dialogWith("同意"));
        assertEquals(MainActicityBottomMenu.class, Run.follow().getClass());
    }

    @Test
    public void theConsentsLinksOpenThePrivacyPolicyAndTheUserAgreement() throws Exception {
        Run.launch();
        assertTrue(Run.until(() -> Run.dialogWith("同意") != null));
        View consent = Run.dialogWith("同意");
        // The message is the text containing 《隐私政策》. Its spans are expected in the order of
        // titles, privacy policy first and then user agreement.
        String message = Run.texts(consent).stream().filter(text -> text.contains("《隐私政策》")).findFirst().get();
        TextView links = (TextView) Run.find(consent, message);
        String[] titles = {"隐私政策", "用户协议"};
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < spans.length; i++) {
            // Each span click records a page start whose url is then fetched from the fake server,
            // and that page must hold the matching <h1> title.
            spans[i].onClick(links);
            NewListItemDataClass.NewListInfo page = (NewListItemDataClass.NewListInfo) Run.started().getSerializableExtra("newscontent");
            try (InputStream in = new URL(page.url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    /** A user signed in at an earlier start, with the given token. */
    private void signIn(String token) {
        // Edits the existing user row 1 in place and writes it back with update, so the app reads
        // a signed-in user at launch.
        UserClass user = new UserDao(app).queryForId(1);
        user.setToken(token);
        user.setIs_login(1);
        user.setUserId("u1");
        user.setTelephone("13800000001");
        new UserDao(app).update(user);
    }

    /** Launches the app and agrees to the privacy policy. */
    static Activity agree() throws ClassNotFoundException {
        // launch returns the welcome screen before the consent has been answered.
        Activity welcome = Run.launch();
        if (!Run.until(() -> Run.dialog() != null)) {
            throw new AssertionError("no privacy consent was shown");
        }
        Run.tap(Run.dialog(), "同意");
        return welcome;
    }
}
