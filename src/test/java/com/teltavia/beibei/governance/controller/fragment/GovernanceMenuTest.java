/*
 * Drives the app's main screen under Robolectric against the test server that Run.server starts.
 * setUp switches to the second bottom tab, and each test then works one entry of that tab's menu.
 * One test opens the face-to-face screen and checks the order of its list rows. One checks that a
 * user who is not signed in is sent to the login screen. One checks the URL that the portal icon's
 * web screen loads, then fetches that page to check what is served.
 */
package com.teltavia.beibei.governance.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.governance.controller.activity.GovernanceFaceToFaceActivity;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The 问政 tab's menu: 面对面, 我的问政 (signed in only), the 渝快办 link. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceMenuTest extends Run {

    /**
     * The main activity each test clicks on; setUp replaces it before every test.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Run.server();
        main = Run.main();
        // The tab switch must come first: every test clicks an item of that tab's menu, and the
        // asserted wait below only lets a test start once rl_menu3 can be found.
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        assertTrue(Run.until(() -> main.findViewById(R.id.rl_menu3) != null));
    }

    @Test
    public void faceToFaceListsItsColumnNews() throws Exception {
        main.findViewById(R.id.rl_menu3).performClick();
        Activity faceToFace = Run.follow();
        assertEquals(GovernanceFaceToFaceActivity.class, faceToFace.getClass());
        View root = faceToFace.getWindow().getDecorView();
        // Both the list and its rows can arrive late, so the condition checks that a ListView
        // exists before reading its rows. The later of the two stories serves as the sign that the
        // list has filled.
        assertTrue(Run.until(() -> Run.first(root, ListView.class) != null
                && Run.rows(Run.first(root, ListView.class)).toString().contains("老旧小区改造怎么改")));
        String rows = Run.rows(Run.first(root, ListView.class)).toString();
        // The order check compares positions in the joined row text: the transport story must have
        // the smaller index, so it is listed above the old-neighbourhood story.
        assertTrue(rows.indexOf("区交通局局长回应公交线路调整") < rows.indexOf("老旧小区改造怎么改"));
    }

    @Test
    public void myQuestionsAsksToSignInFirst() throws Exception {
        main.findViewById(R.id.rl_menu4).performClick();
        // setUp signs no one in, so the click is expected to start LoginActivity.
        // getNextStartedActivity reads the intent Robolectric recorded, without following it into
        // a new screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ykbOpensThePortalPage() throws Exception {
        main.findViewById(R.id.iv_tofuwu).performClick();
        Activity page = Run.follow();
        assertEquals(X5Activity.class, page.getClass());
        // The WebView and the URL it loads can appear after the activity itself, so the wait
        // checks both.
        assertTrue(Run.until(() -> Run.first(page.getWindow().getDecorView(), WebView.class) != null
                && shadowOf(Run.first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() != null));
        String url = shadowOf(Run.first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("ykb/index.html"));
        // A Robolectric WebView records the URL but does not render it, so the page is fetched
        // directly and checked as UTF-8 text.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("政务服务"));
    }
}
