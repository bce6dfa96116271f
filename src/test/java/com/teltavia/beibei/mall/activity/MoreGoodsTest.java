/*
 * setUp starts the main screen over the test server. It serves as the context for intents and as a
 * screen that must survive. Each test then starts its own screen directly with the extras it
 * needs. grid() finds the first GridView in a screen and joins its rows, returning an empty string
 * until a grid exists. The tests check one type's goods, check that the footer's load-more reports
 * no more data, and check that the after-exchange page closes the screens above main.
 */
package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.mall.fragment.MallClassifyFragment;
import com.teltavia.beibei.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods of one type (MoreGoodsActivity, MallClassifyFragment) and the page after an
 * exchange (GoodsOutActivity). No screen of the app opens them: the tests do, with what their
 * neighbours pass (the "more" of a type: its id and name; the type's fragment: its type).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGoodsTest extends Run {

    /**
     * The main screen, used to build intents and checked to stay open.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Run.server();
        main = Run.main();
    }

    private static String grid(Activity screen) {
        GridView grid = Run.first(screen.getWindow().getDecorView(), GridView.class);
        return grid == null ? "" : Run.rows(grid).toString();
    }

    @Test
    public void moreGoodsOfATypeListsThatType() {
        // Type id 33 is passed with its name, and the name becomes the screen title.
        Activity more = Run.start(MoreGoodsActivity.class, new Intent(main, MoreGoodsActivity.class)
                .putExtra("configCommonTypeId", "33").putExtra("configCommonTypeName", "优惠券"));
        assertEquals("优惠券", ((TextView) more.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(Run.until(() -> grid(more).contains("观光车体验券")));
        assertTrue(grid(more).contains("温泉门票优惠券") && !grid(more).contains("保温杯"));
        ((XListView) more.findViewById(R.id.mall_more_list_view)).mFooterView.performClick();
        // All goods of this type fit on the first page, so loading more reports that there is no
        // more data.
        assertTrue(Run.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void classifyPageShowsItsTypeGoods() {
        // A bare FragmentActivity hosts the page, since no screen of the app does.
        FragmentActivity host = Run.start(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MallClassifyFragment.getInstance("32")).commitNow();
        assertTrue(Run.until(() -> grid(host).contains("冰箱贴")));
        assertFalse(grid(host).contains("保温杯"));
        ((XListView) host.findViewById(R.id.mall_main_list_view)).mFooterView.performClick();
        assertTrue(Run.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        // The goods already shown stay after the empty load.
        assertTrue(grid(host).contains("冰箱贴"));
    }

    @Test
    public void goodsOutGoesBackToTheMall() {
        // This screen is started first so the test can check that returning to the mall finishes
        // it too.
        Activity more = Run.start(MoreGoodsActivity.class, new Intent(main, MoreGoodsActivity.class)
                .putExtra("configCommonTypeId", "31").putExtra("configCommonTypeName", "生活用品"));
        Activity out = Run.start(GoodsOutActivity.class, new Intent(main, GoodsOutActivity.class));
        assertEquals("再次兑换", ((TextView) out.findViewById(R.id.tv_top_title)).getText().toString());
        Run.tap(out.getWindow().getDecorView(), "返回积分商城");
        // The return finishes both this page and the goods screen below it, while main stays open.
        assertTrue(out.isFinishing() && more.isFinishing());
        assertFalse(main.isFinishing());
    }
}
