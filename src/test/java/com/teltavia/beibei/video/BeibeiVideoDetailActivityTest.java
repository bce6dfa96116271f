/*
 * Tests the single video page by reaching the 短视频 list, taking the first row's bound news item and
 * passing it to BeibeiVideoDetailActivity.start. openDetail can first overwrite the item's id so
 * it points to a news item without a video. One test checks the description, the praise flow
 * through sign-in and the share dialog; the other checks the load-error toast.
 */
package com.teltavia.beibei.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.video.detail.BeibeiVideoDetailActivity;
import com.teltavia.beibei.video.normal.NormalVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The single video page (no screen of the app starts it: it is opened here as its static
 * start() would, with a row of the 短视频 list): video, counts, praise after signing in, share.
 */
@RunWith(RobolectricTestRunner.class)
public class BeibeiVideoDetailActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    private Activity openDetail(String changeId) throws Exception {
        // Mobile data, so no video in the list starts playing by itself.
        Run.network(ConnectivityManager.TYPE_MOBILE);
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "视频") != null));
        Run.tap(root, "视频");
        assertTrue(Run.until(() -> Run.find(root, "短视频") != null));
        Run.tap(root, "短视频");
        assertTrue(Run.until(() -> Run.find(root, "短视频｜嘉陵江畔的日出") != null));
        RecyclerView list = root.findViewById(R.id.rv_fragment_normal_video_list);
        // The first row's NewListInfo is the item handed to the detail page.
        NewListItemDataClass.NewListInfo info = ((NormalVideoAdapter) list.getAdapter()).getData(0).getBindData();
        if (changeId != null) {
            // Only the id changes; the title and other fields stay those of the first video.
            info.id = changeId;
        }
        BeibeiVideoDetailActivity.start(main, info);
        return Run.follow();
    }

    @Test
    public void showsTheVideoWithItsCountsAndPraisesOnceSignedIn() throws Exception {
        Activity detail = openDetail(null);
        View page = detail.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(page, "短视频｜嘉陵江畔的日出。") != null));
        TextView praises = page.findViewById(R.id.zanCountTv);
        // Read before the tap, and it must parse as an integer for the check below.
        String before = praises.getText().toString();

        ((View) praises.getParent()).performClick();
        // While signed out, tapping the praise area opens the login screen.
        Activity login = Run.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Run.signIn(login, "13800000001", "beibei123"));
        Run.result(detail, login);

        // Back on the detail page, the count rises by one without another tap. For example, "12"
        // becomes "13".
        assertTrue(Run.until(() -> String.valueOf(Integer.parseInt(before) + 1).contentEquals(praises.getText())));

        // The share button ends the column that holds the praise button.
        android.view.ViewGroup side = (android.view.ViewGroup) praises.getParent().getParent();
        // The share button is the last child of that column.
        side.getChildAt(side.getChildCount() - 1).performClick();
        assertTrue(Run.until(() -> Run.dialog() != null && Run.find(Run.dialog(), "微信好友") != null));
    }

    @Test
    public void aNewsItemWithoutAVideoShowsTheLoadError() throws Exception {
        // "102" has no video, so loading the page ends in the error toast.
        openDetail("102");
        assertTrue(Run.until(() -> "加载数据出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
    }
}
