/*
 * Opens the search screen through the main screen's jump_to_search view and checks what a search
 * gives. searchScreen must run first. search fills the screen's first EditText and fires its
 * search action, and the hits land in the screen's first ListView. An empty keyword gives a toast,
 * and a keyword with no hits gives a message in the page.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavia.beibei.Run;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** News search from the home search bar (info/search.html). */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    /**
     * Each test starts here, so each one begins from a fresh main screen and first asserts that
     * the search screen, and not another, opened.
     */
    private static Activity searchScreen() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        Run.tap(Run.byId(root, "jump_to_search"));
        Activity search = Run.follow();
        assertEquals(NewsSearchActivity.class, search.getClass());
        return search;
    }

    /** Types the words and presses the keyboard's search key. */
    private static void search(Activity screen, String words) {
        EditText field = Run.first(screen.getWindow().getDecorView(), EditText.class);
        field.setText(words);
        // Calling onEditorAction with IME_ACTION_SEARCH takes the same path as the keyboard's
        // search key, with no keyboard shown.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theHitsAreListedAndAShortVideoOpensTheVideoDetail() throws Exception {
        Activity screen = searchScreen();
        search(screen, "短视频");
        ListView list = Run.first(screen.getWindow().getDecorView(), ListView.class);
        // The server's answer for this keyword is expected to hold three hits.
        assertTrue(Run.until(() -> list.getCount() == 3));
        assertNotNull(Run.find(list, "短视频｜嘉陵江畔的日出"));

        Run.tap(list, "短视频｜嘉陵江畔的日出");
        // The video detail screen is checked only through the component of the started Intent; it
        // is never followed.
        Intent video = Run.started();
        assertEquals(TikTokDetailActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void anEmptyKeywordAsksForOneAndNoHitsAreSaidSo() throws Exception {
        Activity screen = searchScreen();
        // A keyword made of only a space must still be refused with the toast.
        search(screen, " ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        search(screen, "火星");
        // There is no toast this time: a keyword with no hits puts a message quoting that keyword
        // into the page.
        assertTrue(Run.until(() -> Run.find(screen.getWindow().getDecorView(), "没有找到“火星”的相关内容") != null));
    }
}
