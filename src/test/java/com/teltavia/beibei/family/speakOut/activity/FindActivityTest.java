package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.xiaojinzi.component.impl.fragment.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The circle home (FindActivity) hosts the friend circle's home fragment, which it gets from
 * the router by name, and hands it every result; without one it stays an empty, closable screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest extends Run {

    private static final String HOME = "津友圈首页fragment";

    /** Stands for the friend circle's home page: shows a text and keeps the last result. */
    public static class HomePage extends Fragment {
        int resultCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText("圈子首页");
            return text;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    @Before
    public void setUp() {
        Run.server();
    }

    /** Opens the circle as the main screen's "+" pop-out does for a FORUM_PLF column. */
    private static Activity openCircle() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, FindActivity.class));
        return Run.follow();
    }

    @Test
    public void theCircleHostsTheFriendCircleHomeAndPassesResultsOn() throws Exception {
        final HomePage[] made = new HomePage[1];
        FragmentManager.register(HOME, bundle -> made[0] = new HomePage());
        Activity circle = openCircle();
        LinearLayout content = circle.findViewById(R.id.linear_content);
        assertTrue(Run.until(() -> content.getChildCount() == 1));
        assertTrue(made[0].getUserVisibleHint());
        assertSame(made[0].getView(), content.getChildAt(0));
        assertTrue(Run.find(content, "圈子首页") != null);

        // A result of a screen the circle opened for result reaches the home page.
        Intent login = new Intent(circle, LoginActivity.class);
        circle.startActivityForResult(login, 5);
        shadowOf(circle).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, made[0].resultCode);

        circle.findViewById(R.id.rl_close).performClick();
        assertTrue(circle.isFinishing());
    }

    @Test
    public void withoutTheFriendCircleTheScreenStaysEmptyAndCloses() throws Exception {
        FragmentManager.unregister(HOME);
        Activity circle = openCircle();
        LinearLayout content = circle.findViewById(R.id.linear_content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());
        circle.findViewById(R.id.rl_close).performClick();
        assertTrue(circle.isFinishing());
    }
}
