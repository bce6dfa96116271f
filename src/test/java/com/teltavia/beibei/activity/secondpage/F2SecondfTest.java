package com.teltavia.beibei.activity.secondpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.ChannelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * F2_secondf, the older service tab. The main screen keeps a place for it (fg2) but never
 * creates it; here it is put into the main screen's content the way the other tabs are.
 */
@RunWith(RobolectricTestRunner.class)
public class F2SecondfTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void theServiceColumnsAreItsTabsAndItsEditorIsTheChannelScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) Run.main();
        View root = main.getWindow().getDecorView();
        F2_secondf tab = new F2_secondf();
        main.getSupportFragmentManager().beginTransaction()
                .add(Run.byId(root, "fl_mainbottom_content").getId(), tab).commitNow();
        View view = tab.getView();
        assertNotNull(Run.find(view, "政务服务"));
        assertNotNull(Run.find(view, "办事指南"));
        assertTrue(Run.until(() -> Run.find(view, "社保卡线上办理指南") != null));

        Run.tap(Run.byId(view, "id_rotat_imageView"));
        assertEquals(ChannelActivity.class.getName(), Run.started().getComponent().getClassName());
    }
}
