/*
 * Checks that the home page's joke column and the joke screen both list the three jokes from the
 * test server, newest first. Each test runs against a freshly started server and waits for the
 * asynchronous load before it reads the list.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.dataclass.SatinDataClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jokes (jokeInfo.html), newest first with their counts: the home page's 段子 column, and the
 * joke screen (which no screen of the app starts; opened here with a plain intent).
 */
@RunWith(RobolectricTestRunner.class)
public class SatinActivityTest extends Run {

    @Before
    public void setUp() {
        // The tests here only need the server running. Nothing reads its data, so the returned
        // server is not kept.
        Run.server();
    }

    @Test
    public void theJokeColumnListsTheJokesNewestFirst() throws Exception {
        Activity main = Run.main();
        View root = main.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(root, "段子") != null));
        Run.tap(root, "段子");
        // Waits for the newest joke's info line before touching the list. The line is its time,
        // likes and comments joined by four spaces.
        assertTrue(Run.until(() -> Run.find(root, "2025-06-11 20:30:00    赞 30    评论 8") != null));
        // The info text's grandparent is the ListView itself, so two getParent calls reach the
        // list the rows belong to.
        ListView list = (ListView) Run.find(root, "2025-06-11 20:30:00    赞 30    评论 8").getParent().getParent();
        assertEquals(3, list.getCount());
        assertTrue(((SatinDataClass.SatinInfo) list.getItemAtPosition(0)).content.startsWith("老师：你为什么迟到？"));
    }

    @Test
    public void theJokeScreenShowsTheJokes() {
        Activity jokes = Run.start(SatinActivity.class, new Intent(RuntimeEnvironment.getApplication(), SatinActivity.class));
        ListView list = jokes.findViewById(R.id.fragment_satin_listview);
        // The screen fills its list asynchronously, so the count is polled rather than read at
        // once. Position 2 is the last of the three jokes.
        assertTrue(Run.until(() -> list.getCount() == 3));
        assertEquals("7003", ((SatinDataClass.SatinInfo) list.getItemAtPosition(2)).id);
    }
}
