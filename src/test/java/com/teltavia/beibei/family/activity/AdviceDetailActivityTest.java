/*
 * Drives the advice detail screen against the stub server that setUp starts before each test.
 * openAdvice parses a list record from JSON with Gson and starts the screen with that record as
 * the ADVICE_LIST_BEAN extra, and the screen then loads the suggestion named by the record's
 * adviceId. The first test checks the reply, its sender and the picture grid, and that a tapped
 * picture opens the big-picture viewer at its index. The second checks the guest prompt and the
 * hidden reply of an unanswered suggestion.
 */
package com.teltavia.beibei.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.BigPicActivity2;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.family.Community;
import com.teltavia.beibei.family.bean.SuggestRecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A suggestion's detail with its reply (hlome/advice/{id}.html). Its list screen is not in
 * the app; the test opens it as that list would, with the record of the list's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceDetailActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    private static Activity openAdvice(Activity main, int id) throws Exception {
        // The record is parsed from JSON so it has the shape of an item of the list's answer; only
        // adviceId changes between calls: 12 has a reply and two pictures, and 13 has no reply.
        SuggestRecordBean.SuggestRecord record = new Gson().fromJson(
                "{\"adviceId\":" + id + ",\"title\":\"建议\",\"time\":\"2025-06-01\",\"status\":1}",
                SuggestRecordBean.SuggestRecord.class);
        main.startActivity(new Intent(main, AdviceDetailActivity.class).putExtra(Configs.ADVICE_LIST_BEAN, record));
        return Run.follow();
    }

    @Test
    public void theSuggestionShowsItsReplyAndPictures() throws Exception {
        Activity main = Run.main();
        // Sign in as U3 through the login screen first; a guest who opens the same suggestion gets
        // only the 请先登录 toast, as the second test shows.
        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U3, Community.PASSWORD));
        Activity advice = openAdvice(main, 12);
        View page = advice.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "建议增设小区充电桩") != null));
        assertNotNull(Run.find(page, "已联系物业，计划7月底前安装10个充电桩。"));
        assertNotNull(Run.find(page, "社区居委会"));
        GridView pictures = advice.findViewById(R.id.gv_advice_detail_image);
        assertEquals(2, pictures.getAdapter().getCount());

        // Clicking the view at position 1 (the second picture) must start the viewer with
        // indexStart 1 and all pictures in strImage as one comma-joined string, which splits into
        // 2.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent big = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigPicActivity2.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("indexStart", -1));
        assertEquals(2, big.getStringExtra("strImage").split(",").length);
        assertEquals("车库入口фи现有停车区", big.getStringExtra("strImagedescs"));
    }

    @Test
    public void anUnansweredSuggestionHidesTheReplyAndAGuestMustSignIn() throws Exception {
        Activity main = Run.main();
        Activity guest = openAdvice(main, 12);
        assertTrue(Run.until(() -> "请先登录".equals(Community.toast())));
        // For a guest nothing loads, so the title view keeps its empty text.
        assertEquals("", ((android.widget.TextView) guest.findViewById(R.id.tv_advice_detail_title)).getText().toString());

        assertTrue(Run.signIn(Run.start(LoginActivity.class, new Intent()), Community.U3, Community.PASSWORD));
        Activity advice = openAdvice(main, 13);
        assertTrue(Run.until(() -> Run.find(advice.getWindow().getDecorView(), "希望延长图书室开放时间") != null));
        // Suggestion 13 has no reply, so the reply block is GONE while its title still shows.
        assertEquals(View.GONE, advice.findViewById(R.id.lin_advice_detail_reply).getVisibility());
    }
}
