/*
 * Drives the app from its main screen into a special-topic screen and checks what the topic's two
 * server pages put on it. Run.server starts the test server before each test, and a row on the
 * main screen opens the topic. The header shows with the first theme's news, tapping the other
 * theme swaps the list, and a news row opens the web screen.
 */
package com.teltavia.beibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.teltavia.beibei.Run;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A special topic: its header, its themes and each theme's news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NewDetailZhuanTiActivityTest extends Run {

    @Before
    public void setUp() {
        Run.server();
    }

    @Test
    public void topicRowOpensTheTopicWithItsThemes() throws Exception {
        Activity main = Run.main();
        assertTrue(Run.until(() -> Run.find(Run.root(main), "专题｜乡村振兴看变化") != null));
        List<View> rows = Run.findAll(Run.root(main), "专题｜乡村振兴看变化");
        // The title can match more than one view, and the last match is the one tapped.
        Run.tap(rows.get(rows.size() - 1));
        Activity topic = Run.follow();
        // The opened screen must be exactly the _AndroidCreate class, not only a subclass of the
        // topic screen.
        assertEquals(NewDetailZhuanTiActivity_AndroidCreate.class, topic.getClass());
        // info/getSpecialDetail.html: the header, the themes, the first theme's news.
        assertTrue(Run.until(() -> Run.find(Run.root(topic), "本地：古镇修缮工程完工") != null));
        List<String> texts = Run.texts(Run.root(topic));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("走进乡村，看产业兴旺、生态宜居的新变化。",
                "产业兴旺", "生态宜居", "本地：农贸市场升级改造", "纪录片拍摄团队走进山村", "老旧小区改造新进展")));

        // info/getSpecialSubList.html: the other theme's news.
        Run.tap(Run.root(topic), "生态宜居");
        assertTrue(Run.until(() -> Run.find(Run.root(topic), "城区新增三处口袋公园") != null));
        assertNotNull(Run.find(Run.root(topic), "本地：图书馆延长开放时间"));
        // The first theme's item must be gone, which shows the list was replaced rather than added
        // to.
        assertEquals(null, Run.find(Run.root(topic), "本地：古镇修缮工程完工"));

        Thread.sleep(600); // the list ignores a second tap within half a second
        Run.tap(Run.root(topic), "城区新增三处口袋公园");
        // Run.follow is expected to give the next started screen, here the X5 web screen for the
        // tapped item.
        assertEquals(X5Activity.class, Run.follow().getClass());
    }
}
