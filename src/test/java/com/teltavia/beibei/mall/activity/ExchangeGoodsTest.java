/*
 * Opens the mall while signed out and checks the balance reads 0. It then signs in through the
 * points entry and returns to the mall, where the balance becomes 120. Each test starts
 * ExchangeGoodsActivity with a goods id and checks both the screen and server.data's consumeLogs,
 * which holds one entry before any exchange. The tests cover a paid exchange, a refusal for too
 * few points, goods that never load, and goods that can only be picked up.
 */
package com.teltavia.beibei.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.Run;
import com.teltavia.beibei.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/**
 * A signed-in user's balance on the mall home; exchanging goods takes the points (not
 * enough points is refused); the exchange records. No screen of the app opens the exchange
 * screen (the goods page's button calls the web page bridge): the test opens it with the goods
 * id, as that button would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGoodsTest extends Run {

    /**
     * Test server, read to count and inspect consumeLogs.
     */
    private BeibeiServer server;
    /**
     * The mall home, whose balance label the tests read.
     */
    private Activity mall;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        mall = Mall.open();
        // Before sign-in the label shows a balance of 0.
        assertTrue(Run.until(() -> balance().equals("积分余额  0")));
        // Back on the mall once signed in, the balance is the user's points.
        Run.back(mall, Mall.signIn(mall));
        assertTrue(Run.until(() -> balance().equals("积分余额  120")));
    }

    /**
     * Reads the balance label; the two spaces are part of the text that is compared.
     */
    private String balance() {
        return ((TextView) mall.findViewById(R.id.mall_main_integral_surplus)).getText().toString();
    }

    /**
     * Starts the exchange screen for a goods id and waits until the goods name shows, so the goods
     * have loaded before the test reads or taps anything.
     */
    private Activity exchange(String goodsId) {
        Activity exchange = Run.start(ExchangeGoodsActivity.class, new Intent(mall, ExchangeGoodsActivity.class).putExtra("goodsId", goodsId));
        TextView name = exchange.findViewById(R.id.exchange_goods_name);
        assertTrue(Run.until(() -> name.getText().length() > 0));
        return exchange;
    }

    @Test
    public void exchangeTakesThePointsAndIsRecorded() throws Exception {
        Activity exchange = exchange("801");
        assertEquals("消耗积分：100", ((TextView) exchange.findViewById(R.id.exchange_goods_integral)).getText().toString());
        // Posted to the default address.
        assertEquals("李晨", ((TextView) exchange.findViewById(R.id.exchange_goods_addr_name)).getText().toString());
        // Submitting opens a web page screen as the result page.
        exchange.findViewById(R.id.exchange_goods_submit).performClick();
        Activity done = Run.follow();
        assertEquals(X5Activity.class, done.getClass());
        done.onBackPressed();
        // Backing out of the result page and handing its result to the exchange screen must also
        // close the exchange screen.
        Run.result(exchange, done);
        assertTrue(exchange.isFinishing());

        Run.back(mall, exchange);
        // 120 points minus the 100 this goods costs leaves 20.
        assertTrue(Run.until(() -> balance().equals("积分余额  20")));
        mall.findViewById(R.id.mall_main_integral).performClick();
        Activity records = Run.follow();
        assertEquals(ExchangeRecordsActivity.class, records.getClass());
        ListView list = records.findViewById(R.id.mall_exchange_records_list_view);
        assertTrue(Run.until(() -> Run.rows(list).toString().contains("缙云山明信片")));
        String rows = Run.rows(list).toString();
        // The 保温杯 record must be present and must come before the new 缙云山明信片 record in the row
        // text.
        assertTrue(rows.indexOf("保温杯") >= 0 && rows.indexOf("保温杯") < rows.indexOf("缙云山明信片"));
    }

    @Test
    public void notEnoughPointsIsRefused() {
        Activity exchange = exchange("821");
        exchange.findViewById(R.id.exchange_goods_submit).performClick();
        // The refusal toast states the current balance of 120.
        assertTrue(Run.until(() -> "积分不足，当前积分120".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(exchange.isFinishing());
        // The log still has its single entry, so nothing was recorded.
        assertEquals(1, (int) Run.read(() -> server.data.getAsJsonArray("consumeLogs").size()));
    }

    @Test
    public void goodsThatAreGoneLeaveTheScreenStanding() {
        // Goods 899 never shows a name to wait for, so a fixed pause gives its request time to
        // finish.
        Activity exchange = Run.start(ExchangeGoodsActivity.class, new Intent(mall, ExchangeGoodsActivity.class).putExtra("goodsId", "899"));
        Run.pause(500);
        // Posting is chosen as the way to receive before submitting; the screen must still stay
        // open and no log entry may be added.
        exchange.findViewById(R.id.mall_exchange_goods_receive_ways_post_layout).performClick();
        exchange.findViewById(R.id.exchange_goods_submit).performClick();
        assertFalse(exchange.isFinishing());
        assertEquals(1, (int) Run.read(() -> server.data.getAsJsonArray("consumeLogs").size()));
    }

    @Test
    public void pickUpNeedsNoAddress() {
        Activity exchange = exchange("813");
        // Pick-up only: no address asked for.
        assertEquals(android.view.View.GONE, exchange.findViewById(R.id.exchange_goods_select_addr_layout).getVisibility());
        exchange.findViewById(R.id.exchange_goods_submit).performClick();
        // Waits on the server data directly, because no result screen is checked here.
        assertTrue(Run.until(() -> server.data.getAsJsonArray("consumeLogs").size() == 2));
        com.google.gson.JsonObject log = Run.read(() -> server.data.getAsJsonArray("consumeLogs").get(1).getAsJsonObject());
        // The record carries receiveWay "1" and an empty addressId, since no address was chosen.
        assertEquals("1", log.get("receiveWay").getAsString());
        assertEquals("", log.get("addressId").getAsString());
    }
}
