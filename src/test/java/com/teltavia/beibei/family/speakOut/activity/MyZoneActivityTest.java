/*
 * Drives the app under Robolectric against the test BeibeiServer to check the page a user's zone
 * shows. Each test signs in as Community.U1, opens a friend-circle moment's detail, taps the
 * author's avatar and lands on MyZoneActivity. The first test reaches another user's zone, where
 * the real-name label opens nothing. The other two reach u1's own zone, with the record as the
 * server starts it or after the test edits it. Server data is edited before zoneOfAuthor runs, so
 * the zone sees the change when it loads.
 */
package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.AuthenticatedActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.family.Community;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BeibeiServer;

/** A user's zone, opened from a moment's avatar, and the real-name state behind it. */
@RunWith(RobolectricTestRunner.class)
public class MyZoneActivityTest extends Run {

    /** u2's moments (one of them under review) and u1's. */
    private static final String CLOUDS = "缙云山的云海，早起值了！";
    private static final String OLD_TOWN = "周末去了金刚碑古镇，老街很有味道。";
    private static final String UNDER_REVIEW = "待审核的动态。";
    private static final String WALK = "北温泉边的步道修好了，晚上散步很舒服。";

    /**
     * A fresh server is taken from Run.server() before each test;
     * aRejectedOwnerIsOfferedToApplyAgain edits its data directly.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /** Signs in as u1, opens a moment and taps its author's avatar. */
    private Activity zoneOfAuthor(String moment) throws Exception {
        // The main screen is started first, then the login screen with an empty Intent;
        // Run.signIn's result is asserted so a failed login stops the test here and not at a later
        // screen.
        Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U1, Community.PASSWORD));
        // The moment is opened by id through the shell's friend-circle detail route; the id is
        // looked up on the server by the moment's text and put into hand-built JSON.
        Community.shell().gotoFriendCircleDetail("{\"id\":\"" + Community.momentId(server, moment) + "\"}", 0);
        Activity detail = Run.follow();
        // The avatar is tapped only once the detail page shows "2025-06", so the detail has
        // loaded.
        assertTrue(Run.until(() -> Community.shows(detail.getWindow().getDecorView(), "2025-06")));
        detail.findViewById(R.id.iv_headPic).performClick();
        Activity zone = Run.follow();
        // Fails if the avatar opened any screen other than MyZoneActivity.
        assertEquals(MyZoneActivity.class, zone.getClass());
        return zone;
    }

    @Test
    public void anotherUsersZoneShowsHisMomentsAndRealNameState() throws Exception {
        Activity zone = zoneOfAuthor(CLOUDS);
        View page = zone.getWindow().getDecorView();
        // Both the header name and "未认证" must appear before "已认证" is checked absent, so the
        // absence check cannot pass early on an empty page.
        assertTrue(Run.until(() -> Run.find(page, "山城拍客") != null && Run.find(page, "未认证") != null));
        assertNull(Run.find(page, "已认证"));
        ListView moments = zone.findViewById(R.id.xlvFind);
        // The list is waited on for OLD_TOWN, then one snapshot is checked: CLOUDS is present,
        // while u1's WALK and u2's moment under review are absent.
        assertTrue(Run.until(() -> Run.rows(moments).toString().contains(OLD_TOWN)));
        String rows = Run.rows(moments).toString();
        assertTrue(rows.contains(CLOUDS));
        assertFalse("not another user's moment", rows.contains(WALK));
        assertFalse("not a moment under review", rows.contains(UNDER_REVIEW));

        // Only the zone's owner opens the real-name pages.
        Run.tap(page, "未认证");
        // getNextStartedActivity answers null when nothing was started, so the tap on the label
        // started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOwnerSeesHisCertifiedDetails() throws Exception {
        Activity zone = zoneOfAuthor(WALK);
        View page = zone.getWindow().getDecorView();
        // u1's record as the server starts it shows "已认证", and tapping it opens
        // FindAlterAuthenticatedActivity.
        assertTrue(Run.until(() -> Run.find(page, "已认证") != null));
        Run.tap(page, "已认证");
        Activity details = Run.follow();
        assertEquals(FindAlterAuthenticatedActivity.class, details.getClass());
        View card = details.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(card, "李晨") != null));
        assertNotNull(Run.find(card, "男"));
        assertNotNull(Run.find(card, "138****0001"));
        // A certified card must not offer the "重新认证" button.
        assertNull(Run.find(card, "重新认证"));
    }

    @Test
    public void aRejectedOwnerIsOfferedToApplyAgain() throws Exception {
        // Before the zone opens, each authentication record whose userId is "u1" gets authStatus 7
        // and an authDescr text, which the card must then show.
        for (JsonElement element : server.data.getAsJsonArray("authentications")) {
            JsonObject record = element.getAsJsonObject();
            if ("u1".equals(record.get("userId").getAsString())) {
                record.addProperty("authStatus", 7);
                record.addProperty("authDescr", "身份证照片不清晰");
            }
        }
        Activity zone = zoneOfAuthor(WALK);
        View page = zone.getWindow().getDecorView();
        // The zone's header (name, real-name state) comes with the user's card.
        TextView name = zone.findViewById(R.id.tvZoneName);
        // contentEquals is used because getText returns a CharSequence, which need not be a
        // String.
        assertTrue(Run.until(() -> "江边晨跑".contentEquals(name.getText()) && Run.find(page, "未认证") != null));
        Run.tap(page, "未认证");
        Activity details = Run.follow();
        View card = details.getWindow().getDecorView();
        // The card shows the "未通过" message together with the authDescr set above.
        assertTrue(Run.until(() -> Run.find(card, "您的认证信息未通过") != null));
        assertNotNull(Run.find(card, "身份证照片不清晰"));
        Run.tap(card, "重新认证");
        // "重新认证" starts AuthenticatedActivity, and the details screen is left finishing.
        assertEquals(AuthenticatedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }
}
