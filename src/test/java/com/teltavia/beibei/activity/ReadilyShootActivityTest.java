/*
 * Starts the two 即拍 screens straight from the application context and waits for the server's
 * square post to show on each. The first test then switches to the 我的拍摄 tab as a guest. The second
 * passes a title through TITLEKEYVALUE, checks that the title shows, and presses ll_back.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.util.MediaHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The two 即拍 screens (which no screen of the app starts; opened here with the extras they
 * read): the 随手拍 page, its square and its "mine" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyShootActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
        // The shared MediaHelp player is set to emulate a device's errors when it is used in an
        // invalid state, instead of the shadow's default handling.
        shadowOf(MediaHelp.getInstance()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    @Test
    public void theShootScreenShowsTheSquareAndMyPosts() {
        // No extras are passed, so the screen opens in its default state, with no title given.
        Activity shoot = Run.start(ReadilyShootActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadilyShootActivity.class));
        View page = shoot.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "江边的晚霞太美了，随手一拍。") != null));
        // A guest has no posts of their own.
        Run.tap(page, "我的拍摄");
        assertTrue(Run.until(() -> Run.find(page, "还没有随手拍，点击发布") != null));
    }

    @Test
    public void theTitledShootScreenGoesBack() {
        Activity shoot = Run.start(ReadilyShootFragementActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadilyShootFragementActivity.class)
                .putExtra(ReadilyShootFragementActivity.TITLEKEYVALUE, "随手拍"));
        View page = shoot.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "江边的晚霞太美了，随手一拍。") != null));
        // The title passed in the extra must be shown and visible.
        assertEquals(View.VISIBLE, Run.find(page, "随手拍").getVisibility());
        shoot.findViewById(R.id.ll_back).performClick();
        // Pressing ll_back must finish the screen.
        assertTrue(shoot.isFinishing());
    }
}
