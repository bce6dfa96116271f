package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.util.MediaHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** F7: a 随手拍 opened from the 爆料 square: the post, its comments, praising and commenting. */
@RunWith(RobolectricTestRunner.class)
public class ReadilyShootDetailActivityTest extends Run {

    private Activity main;

    @Before
    public void setUp() {
        Run.server();
        // The lists' shared player, asked to seek with nothing to play, reports an error as a
        // device's player does.
        shadowOf(MediaHelp.getInstance()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    private View openPost(boolean signedIn) throws Exception {
        main = Run.main();
        if (signedIn) {
            Activity login = Run.start(LoginActivity.class, new Intent(main, LoginActivity.class));
            assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        }
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "爆料") != null));
        Run.tap(root, "爆料");
        assertTrue(Run.until(() -> Run.find(root, "江边的晚霞太美了，随手一拍。") != null));
        Run.tap(root, "江边的晚霞太美了，随手一拍。");
        Activity detail = Run.follow();
        assertEquals(ReadilyShootDetailActivity.class, detail.getClass());
        View page = detail.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "拍得真好看。") != null));
        return page;
    }

    @Test
    public void aSignedInUserPraisesAndCommentsOnThePost() throws Exception {
        View page = openPost(true);
        TextView praises = page.findViewById(R.id.tvpraiseCount);
        assertTrue(Run.until(() -> "6".contentEquals(praises.getText())));
        assertNotNull(Run.find(page, "山城拍客"));

        page.findViewById(R.id.ivnewszan).performClick();
        assertTrue(Run.until(() -> "7".contentEquals(praises.getText())));

        page.findViewById(R.id.llwritecomment).performClick();
        ((TextView) page.findViewById(R.id.etinputcommont)).setText("晚霞真美");
        page.findViewById(R.id.btsendcomment).performClick();
        assertTrue(Run.until(() -> Run.find(page, "晚霞真美") != null));
    }

    @Test
    public void commentingAsksAGuestToSignIn() throws Exception {
        View page = openPost(false);
        page.findViewById(R.id.llwritecomment).performClick();
        assertEquals("请登录后评论", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
