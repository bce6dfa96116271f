/*
 * Tests the main screen's bottom menu, its double-press back exit and its night overlay under
 * Robolectric. open() is shared with the other main-screen tests: it starts the screen through
 * Run.main(), waits for the push prompt, throws if the prompt never appears, and taps 同意. shown()
 * idles the main looper and returns the one visible fragment in the content frame, and it fails if
 * two tabs are visible at once. back() sends a back key-down and idles the looper, so the toast or
 * the finish has happened before anything is asserted.
 */
package com.teltavia.beibei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.fourpage.F4_fourf;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.SettingClass;
import com.teltavia.beibei.fragement.F1_firstf_new;
import com.teltavia.beibei.fragement.UserCenterFragment;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/** The bottom menu, double back and night overlay of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActicityBottomMenuTest extends Run {

    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void theBottomMenuSwitchesTabsNamedByTheMenuRows() throws Exception {
        // Renames column "400" in the server data before the screen opens, so the 个人中心 label
        // tapped later must come from the menu rows and not from the layout.
        for (JsonElement column : server.list("columns")) {
            if ("400".equals(column.getAsJsonObject().get("code").getAsString())) {
                column.getAsJsonObject().addProperty("name", "个人中心");
            }
        }
        MainActicityBottomMenu main = open();
        View screen = main.getWindow().getDecorView();
        // The first tab is already shown before any tap.
        assertEquals(F1_firstf_new.class, shown(main).getClass());

        Run.tap(screen, "问政");
        assertEquals(GovernanceHomeFragement.class, shown(main).getClass());
        assertTrue(((ImageView) main.findViewById(R.id.themeHomeBottomIv2)).isSelected());
        assertFalse(((ImageView) main.findViewById(R.id.themeHomeBottomIv1)).isSelected());
        Run.tap(screen, "服务");
        assertEquals(F4_fourf.class, shown(main).getClass());
        Run.tap(screen, "个人中心");
        assertEquals(UserCenterFragment.class, shown(main).getClass());
        // The text colour of the selected fifth label is taken as the pressed colour. Once the
        // first tab is selected, the first label must carry that colour and the fifth must lose
        // it.
        int pressed = ((TextView) main.findViewById(R.id.tv_bottom_menu5)).getCurrentTextColor();
        Run.tap(screen, "首页");
        assertEquals(F1_firstf_new.class, shown(main).getClass());
        assertEquals(pressed, ((TextView) main.findViewById(R.id.tv_bottom_menu1)).getCurrentTextColor());
        assertTrue(((TextView) main.findViewById(R.id.tv_bottom_menu5)).getCurrentTextColor() != pressed);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActicityBottomMenu main = open();
        back(main);
        // The first press only shows the toast and leaves the screen running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        // A second press right after the first finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backPressesFarApartDoNotExit() throws Exception {
        MainActicityBottomMenu main = open();
        back(main);
        // The app times the presses by the wall clock.
        Thread.sleep(2100);
        // Clearing the recorded toasts makes the next assertion see only the second press's toast.
        // The 2100 ms sleep lies past the two seconds named by the test.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void nightModeLaysADarkOverlayOverTheMainScreen() throws Exception {
        SettingDao settings = new SettingDao(RuntimeEnvironment.getApplication());
        SettingClass night = settings.queryForId(1);
        night.setIsNightStyle(1);
        settings.update(night);
        MainActicityBottomMenu main = open();
        View overlay = main.findViewById(R.id.lldaynighmode);
        // The overlay's background must be a ColorDrawable, or this cast fails.
        assertEquals(0x99000000, ((ColorDrawable) overlay.getBackground()).getColor());
        // The overlay lies over the whole screen (the last child, as large), holding nothing.
        ViewGroup screen = (ViewGroup) overlay.getParent();
        // Being the last child of its parent puts the overlay above its siblings.
        assertEquals(overlay, screen.getChildAt(screen.getChildCount() - 1));
        assertEquals(screen.getHeight(), overlay.getHeight());
        assertEquals(0, ((ViewGroup) overlay).getChildCount());
    }

    @Test
    public void dayModeLeavesTheMainScreenClear() throws Exception {
        MainActicityBottomMenu main = open();
        // The same overlay view exists in day mode with colour 0, so only its colour separates the
        // two modes.
        assertEquals(0, ((ColorDrawable) main.findViewById(R.id.lldaynighmode).getBackground()).getColor());
    }

    /** The main screen of a first start, the push prompt answered. */
    static MainActicityBottomMenu open() throws Exception {
        // Run.main() must have started this activity class, or the cast fails.
        MainActicityBottomMenu main = (MainActicityBottomMenu) Run.main();
        if (!Run.until(() -> Run.dialogWith("消息推送") != null)) {
            throw new AssertionError("no push prompt");
        }
        // The agree button is the path that PushPromptTest shows turns push on.
        Run.tap(Run.dialogWith("消息推送"), "同意");
        return main;
    }

    private static Fragment shown(MainActicityBottomMenu main) {
        // Idling commits the fragment transactions queued by the last tap before the fragments are
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only visible fragments inside fl_mainbottom_content count. Fragments in any other
            // container are ignored.
            if (fragment.isVisible() && fragment.getId() == R.id.fl_mainbottom_content) {
                if (shown != null) {
                    throw new AssertionError("two tabs shown: " + shown + ", " + fragment);
                }
                shown = fragment;
            }
        }
        // Returns null when no tab is visible, and the callers' getClass() then throws a
        // NullPointerException.
        return shown;
    }

    private static void back(MainActicityBottomMenu main) {
        // Only ACTION_DOWN is dispatched, and the tests show that this is enough for the screen to
        // react.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
