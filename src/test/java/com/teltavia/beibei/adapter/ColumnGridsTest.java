/*
 * Drives the app under Robolectric against the test server and checks the column adapters by what
 * a tap on an entry starts. A tap can start a web page that carries a NewListInfo under
 * "newscontent", a column screen that carries "columnId", another activity, or a fragment shown in
 * place. The first two tests reach the adapters by real navigation. The third mounts adapters with
 * hand-built data in the main screen's content frame, using the two static helpers at the end.
 */
package com.teltavia.beibei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.activity.BusinessInformationActivity;
import com.teltavia.beibei.activity.sixpage.F6FragmentActivity;
import com.teltavia.beibei.bean.response.NameCode;
import com.teltavia.beibei.dataclass.ConvenienceDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.LifeBean;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.beibei.mall.activity.MallMainActivity;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.BeibeiServer;

/** The column grids and lists of the service pages and what their entries open. */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridsTest extends Run {

    /**
     * Set before each test and used only for its baseUrl(), which starts the web addresses the
     * entries must carry.
     */
    private BeibeiServer server;

    @Before
    public void setUp() {
        server = Run.server();
    }

    /** HomeThirdColumnsAdapter: the 便民 page of the 便民服务 screen (pop-out). */
    @Test
    public void convenienceEntriesOpenWhatTheirColumnCodeNames() throws Exception {
        FragmentActivity main = (FragmentActivity) Run.main();
        View root = main.getWindow().getDecorView();
        // The centre button's pop-out leads through its second image to the service screen, which
        // Run.follow() returns so its own decor view can be searched.
        Run.tap(Run.byId(root, "themeHomeBottomCenterImg"));
        Run.tap(Run.byId(root, "themeHomeBottomCenterPopImg2"));
        Activity screen = Run.follow();
        View view = screen.getWindow().getDecorView();
        Run.tap(view, "便民");

        Run.tap(view, "办事指南");
        Intent guide = Run.started();
        assertEquals(X5Activity.class.getName(), guide.getComponent().getClassName());
        // The expected address is the test server's base URL followed by the guide page's path and
        // key.
        assertEquals(server.baseUrl() + "h5/page.html?key=service",
                ((NewListItemDataClass.NewListInfo) guide.getSerializableExtra("newscontent")).url);
        Run.tap(view, "专题");
        Intent special = Run.started();
        assertEquals(BusinessInformationActivity.class.getName(), special.getComponent().getClassName());
        // The topic entry opens the business-information screen with its column id as a string,
        // here 929.
        assertEquals("929", special.getStringExtra("columnId"));
        Run.tap(view, "积分商城");
        assertEquals(MallMainActivity.class.getName(), Run.started().getComponent().getClassName());
        Run.tap(view, "我要问政");
        // This entry starts no activity, so the test checks the main activity's fragment manager
        // until a GovernanceHomeFragement is visible there.
        assertTrue(Run.until(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GovernanceHomeFragement && f.isVisible())));
    }

    /** BusinessInfoAdapter: the shops of a shop column (here in F6's 商家 tab). */
    @Test
    public void shopRowsShowLabelTopMarkAndCommentsAndOpenTheShopPage() throws Exception {
        Activity main = Run.main();
        GetColumnRequestDataClass.ColumnsInfo group = new GetColumnRequestDataClass.ColumnsInfo();
        // Only the code is set; the group travels as the "data" extra, and code 600 is the column
        // whose shops, among them 滨江茶馆, the test server lists.
        group.setCode("600");
        Activity screen = Run.start(F6FragmentActivity.class, new Intent(main, F6FragmentActivity.class).putExtra("data", group));
        View view = screen.getWindow().getDecorView();
        assertTrue(Run.until(() -> Run.find(view, "滨江茶馆") != null));
        View row = (View) Run.find(view, "滨江茶馆").getParent();
        // Climbs from the name's parent until the view whose parent is the ListView, which is the
        // whole row, so the label, address, comment count and top mark are all searched in that
        // one row; if the name were not inside a ListView the climb would reach the window root
        // and the cast would fail.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertNotNull(Run.find(row, "老字号"));
        assertNotNull(Run.find(row, "滨江路18号"));
        assertNotNull(Run.find(row, "0 评论"));
        // The top mark is found by its view id inside this row, so a mark shown in another row
        // would not pass.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvSetTop).getVisibility());

        Run.tap(row);
        Intent shop = Run.started();
        assertEquals(X5Activity.class.getName(), shop.getComponent().getClassName());
        NewListItemDataClass.NewListInfo page = (NewListItemDataClass.NewListInfo) shop.getSerializableExtra("newscontent");
        // The shop's page carries the shop's article id 6011 and an article title, not just the
        // shop name.
        assertEquals("6011", page.id);
        assertEquals("滨江茶馆：一杯盖碗茶的慢时光", page.title);
    }

    /**
     * ServiceRecyclerAdapter, BottomLifeAdapter and DropDownAdapter_huodong: no screen of the app
     * uses them; they are shown here on the main screen as a page of it would.
     */
    @Test
    public void theUnusedGridsShowTheirEntriesAndTheServiceGridOpensItsPages() throws Exception {
        Activity main = Run.main();
        // The main screen's content frame hosts the hand-mounted lists so they are attached to a
        // window and laid out.
        FrameLayout content = (FrameLayout) Run.byId(main.getWindow().getDecorView(), "fl_mainbottom_content");

        RecyclerView services = new RecyclerView(main);
        services.setLayoutManager(new LinearLayoutManager(main));
        // The two entries cover both branches: 商情 has an empty link and 天气 a web address.
        services.setAdapter(new ServiceRecyclerAdapter(main, Arrays.asList(service("商情", ""), service("天气", "https://weather.example/"))));
        content.addView(services, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        Run.until(() -> services.getChildCount() == 2);
        Run.tap(services, "商情");
        // The empty-link entry opens column 949 by id; the entry with a link opens a web page
        // whose url is that link unchanged.
        assertEquals("949", Run.started().getStringExtra("columnId"));
        Run.tap(services, "天气");
        assertEquals("https://weather.example/",
                ((NewListItemDataClass.NewListInfo) Run.started().getSerializableExtra("newscontent")).url);

        ListView lives = new ListView(main);
        LifeBean life = new LifeBean();
        life.image = R.drawable.icon_1;
        life.content = "生活缴费";
        lives.setAdapter(new BottomLifeAdapter(main, Arrays.asList(life)));
        ListView kinds = new ListView(main);
        DropDownAdapter_huodong kindsAdapter = new DropDownAdapter_huodong(main, Arrays.asList(kind("全部"), kind("志愿服务")));
        kinds.setAdapter(kindsAdapter);
        content.addView(lives, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        content.addView(kinds, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        Run.until(() -> kinds.getChildCount() == 2);
        assertNotNull(Run.find(lives, "生活缴费"));
        // Index 1 is 志愿服务, the second kind, so its text colour must turn to the app theme colour.
        kindsAdapter.setCheckItem(1);
        // The condition is already true; the call only lets Run.until run once between the change
        // and the colour read.
        Run.until(() -> true);
        int chosen = ((android.widget.TextView) Run.find(kinds, "志愿服务")).getCurrentTextColor();
        assertEquals(main.getResources().getColor(R.color.app_theme_color), chosen);
    }

    /**
     * Builds a service entry with only a name and a link; an empty link selects the column branch
     * checked above.
     */
    private static ConvenienceDataClass.ConvenienceInfo service(String name, String link) {
        ConvenienceDataClass.ConvenienceInfo info = new ConvenienceDataClass.ConvenienceInfo();
        info.name = name;
        info.linkUrl = link;
        return info;
    }

    /**
     * Builds a kind with only its name, the one field the kinds list is checked on.
     */
    private static NameCode kind(String name) {
        NameCode kind = new NameCode();
        kind.name = name;
        return kind;
    }
}
