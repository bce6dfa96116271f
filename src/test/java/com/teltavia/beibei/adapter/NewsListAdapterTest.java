/*
 * Opens the 要闻 tab and checks NewsListAdapter on the list the home page shows. Each item's view
 * type follows its list type, and a tap on a row starts a topic screen for a topic, or the web
 * page for an article or a promotion. The second test taps one row twice in quick succession and
 * expects only one page to start.
 */
package com.teltavia.beibei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.teltavia.beibei.HomeScreen;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.BeibeiServer;

/** News rows take the layout of their list type and open the page their type names. */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest extends Run {

    /**
     * Used only for its base URL, which the article's expected address starts with.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    @Test
    public void rowsTakeTheirTypesLayoutAndOpenTopicOrArticlePages() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        Run.tap(root, "要闻");
        XListView list = Run.first(HomeScreen.pageView(), XListView.class);
        // XListView's adapter is a HeaderViewListAdapter; unwrapping it gives the NewsListAdapter
        // itself, whose positions count only news items.
        NewsListAdapter adapter = (NewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(Run.until(() -> adapter.getCount() == 10));
        Map<String, Integer> layouts = new HashMap<>();
        // The types are keyed by item id, so the checks below hold however the server orders the
        // ten items.
        for (int i = 0; i < adapter.getCount(); i++) {
            layouts.put(((NewListItemDataClass.NewListInfo) adapter.getItem(i)).id, adapter.getItemViewType(i));
        }
        // No picture, one picture, big picture, three pictures, narrow picture, video.
        assertEquals(0, (int) layouts.get("102"));
        assertEquals(1, (int) layouts.get("101"));
        assertEquals(2, (int) layouts.get("104"));
        assertEquals(3, (int) layouts.get("103"));
        assertEquals(5, (int) layouts.get("107"));
        assertEquals(8, (int) layouts.get("109"));

        Run.tap(Run.scrollTo(list, "专题｜乡村振兴看变化"));
        Intent topic = Run.started();
        assertEquals(NewDetailZhuanTiActivity_AndroidCreate.class.getName(), topic.getComponent().getClassName());
        assertEquals("104", ((NewListItemDataClass.NewListInfo) topic.getSerializableExtra("newscontent")).id);

        // Each later tap waits 600 ms first, since a tap right after another is ignored, as the
        // second test shows.
        Run.pause(600);
        Run.tap(Run.scrollTo(list, "全区中小学暑期安全教育启动"));
        Intent article = Run.started();
        assertEquals(X5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/news/detail.html?id=102",
                ((NewListItemDataClass.NewListInfo) article.getSerializableExtra("newscontent")).url);
        // Articles keep the web page's bottom bar; the promotion below hides it.
        assertFalse(((WebViewIntentParam) article.getSerializableExtra("intentParam")).isHideBottom);
        // The view is counted on the row at once.
        assertEquals("431", ((NewListItemDataClass.NewListInfo) adapter.getItem(1)).viewCount);

        Run.pause(600);
        Run.tap(Run.scrollTo(list, "推广｜文明城市创建倡议"));
        Intent promotion = Run.started();
        assertEquals(X5Activity.class.getName(), promotion.getComponent().getClassName());
        assertTrue(((WebViewIntentParam) promotion.getSerializableExtra("intentParam")).isHideBottom);
    }

    @Test
    public void aSecondTapRightAfterTheFirstIsIgnored() throws Exception {
        View root = Run.main().getWindow().getDecorView();
        Run.tap(root, "要闻");
        XListView list = Run.first(HomeScreen.pageView(), XListView.class);
        assertTrue(Run.until(() -> Run.scrollTo(list, "全区中小学暑期安全教育启动") != null));
        View row = Run.scrollTo(list, "全区中小学暑期安全教育启动");
        Run.tap(row);
        Run.tap(row);
        assertEquals(X5Activity.class.getName(), Run.started().getComponent().getClassName());
        // The second tap started nothing, so no further intent is left.
        assertEquals(null, Run.started());
    }
}
