/*
 * Opens the bottom bar's centre pop-out on the main screen and taps its second pop image, which
 * starts SecondColoumFragementActivity for column 510. The test then compares the screen's tab
 * titles in order, switches to one tab to see its list load from the server, and goes back.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.teltavia.beibei.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A pop-out column opens its second-level screen with its sub-columns as tabs. */
@RunWith(RobolectricTestRunner.class)
public class SecondColoumFragementActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void thePopOutColumnOpensItsSubColumnsAsTabs() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        // The pop-out images carry no text, so they are found by resource id name.
        Run.tap(Run.byId(root, "themeHomeBottomCenterImg"));
        Run.tap(Run.byId(root, "themeHomeBottomCenterPopImg2"));
        Activity screen = Run.follow();
        assertEquals(SecondColoumFragementActivity.class, screen.getClass());
        assertEquals("510", screen.getIntent().getStringExtra("coloumid"));
        View view = screen.getWindow().getDecorView();
        assertNotNull(Run.find(view, "便民服务"));
        TabLayout tabs = Run.first(view, TabLayout.class);
        List<String> titles = new ArrayList<>();
        // Collects each tab's text in order, so the whole sequence is compared in one assertion.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("服务热线", "通知公告", "便民", "生活"), titles);

        Run.tap(view, "通知公告");
        // Switching to 通知公告 loads that sub-column's list from the server, so the test waits for a
        // known headline.
        assertTrue(Run.until(() -> Run.find(view, "关于端午假期安全出行的提示") != null));

        Run.tap(view, "返回");
        assertTrue(screen.isFinishing());
    }
}
