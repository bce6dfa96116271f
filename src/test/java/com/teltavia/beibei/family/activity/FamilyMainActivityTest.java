/*
 * Opens the family portal against the stub server, once for a member of a home and once as a
 * guest. For the member it waits for the column menu and the news list, then checks where each
 * column leads. The shared Configs.appId is switched to the home's id 1501 while the portal serves
 * a member and reads 15 again after the back button. A guest's portal loads nothing and leaves
 * appId at 15.
 */
package com.teltavia.beibei.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.family.Community;
import com.teltavia.beibei.family.speakOut.activity.FindActivity;
import com.teltavia.beibei.governance.controller.activity.NewListViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The family portal of the signed-in user's home: its column menu and news
 * (hlome/getColumns.html, newsV2.html). No screen of the app opens it; the test opens it for a
 * user who belongs to a home, as a family entry would.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMainActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    private static Activity openPortal(Activity main) throws Exception {
        main.startActivity(new Intent(main, FamilyMainActivity.class));
        return Run.follow();
    }

    @Test
    public void aMemberSeesHisHomesColumnsAndNews() throws Exception {
        Activity main = Run.main();
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U3, Community.PASSWORD));
        Activity portal = openPortal(main);
        View page = portal.getWindow().getDecorView();
        // While a member's portal is open the shared appId is the home's 1501, so requests made
        // from it carry the home's id rather than the app's 15.
        assertEquals("1501", Configs.appId);
        assertTrue(Run.until(() -> Run.find(page, "晒一晒") != null));
        // The home's top column 家庭 becomes the title bar text 我的家庭 rather than a menu entry; only
        // its child columns, such as 晒一晒 and 通知公告, are listed.
        assertNull("the home's top column is no menu entry", Run.find(page, "家庭"));
        assertEquals("我的家庭", ((android.widget.TextView) portal.findViewById(R.id.mall_column_top_title)).getText().toString());
        ListView news = portal.findViewById(R.id.xlv_family_main);
        // The rows are collected into one text and each of the three news titles must be found in
        // it; the wait repeats until all three are there.
        assertTrue(Run.until(() -> java.util.stream.Stream.of("社区邻里节本周六开幕", "楼栋电梯维保通知", "家庭积分兑换规则调整")
                .allMatch(Run.rows(news).toString()::contains)));

        Run.tap(page, "通知公告");
        Intent column = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewListViewActivity.class.getName(), column.getComponent().getClassName());
        // A news column opens the shared news list with the column's id as the newsid extra;
        // 150300 is the id given for 通知公告.
        assertEquals("150300", column.getStringExtra("newsid"));
        // 晒一晒 is routed to the friend circle's FindActivity instead of a news list.
        Run.tap(page, "晒一晒");
        assertEquals(FindActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Leaving the portal gives the requests the app's own id back.
        portal.findViewById(R.id.mall_column_top_back).performClick();
        assertEquals("15", Configs.appId);
    }

    @Test
    public void withoutAHomeThePortalStaysEmpty() throws Exception {
        Activity portal = openPortal(Run.main());
        View page = portal.getWindow().getDecorView();
        // A condition that never holds makes the wait run out, giving the portal's requests time
        // to finish before checking that nothing was shown.
        Run.until(() -> false);
        assertEquals("15", Configs.appId);
        assertNull(Run.find(page, "晒一晒"));
        ListView news = portal.findViewById(R.id.xlv_family_main);
        assertFalse(Run.rows(news).toString().contains("社区邻里节本周六开幕"));
    }
}
