package com.teltavia.beibei.family.speakOut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.family.Community;
import com.teltavia.beibei.family.activity.ChooseTopicActivity;
import com.teltavia.beibei.family.speakOut.bean.MoreTopicDataClass;
import com.teltavia.beibei.family.speakOut.dao.RecordsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * G5: topics. The topic page (reached from the friend circle) with its new and hot moments; the
 * category screen, the topic square and the search with its history; choosing a topic. No screen
 * of the app opens the categories or the chooser: the test opens them as their neighbours would.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    private static final String SUNRISE = "缙云山的云海，早起值了！";
    private static final String RIVER = "嘉陵江边夜跑，灯光很美。";

    @Before
    public void setUp() {
        Run.server();
    }

    /** Whether some list of the tree shows first before second. */
    private static boolean listed(View root, String first, String second) {
        for (ListView list : Community.all(root, ListView.class)) {
            String rows = Community.rows(list).toString();
            if (rows.contains(first) && rows.contains(second) && rows.indexOf(first) < rows.indexOf(second)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a list page of the tree shows the one text and not the other. */
    private static boolean page(View root, String shown, String absent) {
        for (android.support.v7.widget.RecyclerView list : Community.all(root, android.support.v7.widget.RecyclerView.class)) {
            if (Run.find(list, shown) != null && Run.find(list, absent) == null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTopicPageListsItsNewestAndItsMostCommentedMoments() throws Exception {
        Run.main();
        Community.shell().gotoTopicDetailActivity("{\"id\":\"31\",\"name\":\"最美北碚\"}");
        Activity topic = Run.follow();
        View page = topic.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "摄影") != null));
        assertEquals("2", ((android.widget.TextView) topic.findViewById(R.id.tvTopicMomentsInfoCount)).getText().toString());
        assertTrue(Run.until(() -> listed(page, SUNRISE, RIVER)));
        assertNull("a moment under review is not shown to others", Run.find(page, "待审核的动态。"));

        Community.tap(page, "热门");
        assertTrue(Run.until(() -> listed(page, RIVER, SUNRISE)));
    }

    @Test
    public void categoriesLeadToTheSquareAndTheSearchKeepsItsHistory() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, MoreTopicActivity.class));
        Activity categories = Run.follow();
        View tabs = categories.getWindow().getDecorView();
        // Each category's page lists its own topics.
        assertTrue(Run.until(() -> Run.find(tabs, "生活分享") != null && page(tabs, "最美北碚", "周末去哪儿")
                && page(tabs, "周末去哪儿", "最美北碚")));
        Community.tap(tabs, "最美北碚");
        Activity square = Run.follow();
        assertEquals(ShowShareDetailsActivity.class, square.getClass());
        assertTrue(Run.until(() -> Run.find(square.getWindow().getDecorView(), "已有2条动态") != null));
        assertNotNull(Run.find(square.getWindow().getDecorView(), "摄影"));

        Community.tap(tabs, "搜索话题");
        Activity search = Run.follow();
        ((EditText) search.findViewById(R.id.edtTopicSearch)).setText("周末");
        Community.tap(search.getWindow().getDecorView(), "搜索");
        assertTrue(Run.until(() -> Run.find(search.getWindow().getDecorView(), "周末去哪儿") != null));
        assertEquals(java.util.Collections.singletonList("周末"), new RecordsDao(search).getRecordsList());
        Community.tap(search.getWindow().getDecorView(), "周末去哪儿");
        assertEquals(ShowShareDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Opened again, the search offers the history; clearing it empties the store.
        categories.findViewById(R.id.tvTopicSearch).performClick();
        Activity again = Run.follow();
        assertNotNull(Run.find(again.getWindow().getDecorView(), "周末"));
        Community.tap(again.getWindow().getDecorView(), "清空搜索历史");
        assertTrue(new RecordsDao(again).getRecordsList().isEmpty());
    }

    @Test
    public void choosingATopicReturnsItAndExpiredTopicsAreLeftOut() throws Exception {
        Activity main = Run.main();
        main.startActivity(new Intent(main, ChooseTopicActivity.class));
        Activity choose = Run.follow();
        View page = choose.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "周末去哪儿") != null));
        assertNull(Run.find(page, "端午包粽子"));

        Community.tap(page, "搜索话题");
        Activity search = Run.follow();
        ((EditText) search.findViewById(R.id.edtTopicSearch)).setText("端午");
        Community.tap(search.getWindow().getDecorView(), "搜索");
        assertTrue(Run.until(() -> "暂无内容".equals(Community.toast())));

        Community.tap(page, "周末去哪儿");
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        MoreTopicDataClass.DataBean.DataListBean chosen = (MoreTopicDataClass.DataBean.DataListBean)
                shadowOf(choose).getResultIntent().getSerializableExtra("gototopicdetail");
        assertEquals(32, chosen.id);
    }
}
