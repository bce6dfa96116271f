/*
 * Tests F6FragmentActivity started with a ColumnsInfo of code "600" as its "data" extra. The first
 * test expects the group's column names as tabs, the shop column's list to load, and another tab's
 * content to load after tapping it. The second builds the activity through an ActivityController
 * and recreates it. It then expects the rebuilt screen to load the shop list again, with its tab
 * views belonging to the new activity instance.
 */
package com.teltavia.beibei.activity.sixpage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * F6FragmentActivity with F6, the tabs of a column group. Nothing in the app starts it; it
 * takes the group's column as the "data" extra, as its neighbours pass columns.
 */
@RunWith(RobolectricTestRunner.class)
public class F6FragmentActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void theGroupsColumnsAreTabsWithThePagesTheirTemplatesPick() throws Exception {
        // The main screen serves only as the context for the intent.
        Activity main = Run.main();
        GetColumnRequestDataClass.ColumnsInfo group = new GetColumnRequestDataClass.ColumnsInfo();
        // Only the code is set, and the names checked below come from the fake server and not from
        // this object.
        group.setCode("600");
        Activity screen = Run.start(F6FragmentActivity.class, new Intent(main, F6FragmentActivity.class).putExtra("data", group));
        View view = screen.getWindow().getDecorView();
        assertNotNull(Run.find(view, "四城同创"));
        assertNotNull(Run.find(view, "商家"));
        // The shop column (O2O_SHOP_PLF) lists its shops.
        assertTrue(Run.until(() -> Run.find(view, "滨江茶馆") != null));

        Run.tap(view, "创建动态");
        assertTrue(Run.until(() -> Run.find(view, "文明城市创建进社区") != null));
    }

    @Test
    public void theTabsAreBuiltAgainWhenTheScreenIsRecreated() throws Exception {
        Activity main = Run.main();
        GetColumnRequestDataClass.ColumnsInfo group = new GetColumnRequestDataClass.ColumnsInfo();
        group.setCode("600");
        ActivityController<F6FragmentActivity> controller = Robolectric.buildActivity(F6FragmentActivity.class,
                new Intent(main, F6FragmentActivity.class).putExtra("data", group)).setup();
        try {
            controller.recreate();
            View view = controller.get().getWindow().getDecorView();
            assertTrue(Run.until(() -> Run.find(view, "滨江茶馆") != null));
            // assertSame on the context catches a tab view left over from the activity that
            // recreate destroyed.
            assertSame(controller.get(), Run.find(view, "商家").getContext());
        } finally {
            // The controller is driven through to destroy even when an assertion fails, so the
            // activity does not outlive the test.
            controller.pause().stop().destroy();
        }
    }
}
