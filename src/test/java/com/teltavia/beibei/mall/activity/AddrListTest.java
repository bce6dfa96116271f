/*
 * Opens the mall, signs in, and opens the address list; setUp waits until the seeded address
 * shows. The add/edit tests fill in the edit screen, hand its finished result back to the list
 * with Run.result, and wait for the rows to change. Other tests put a second address straight into
 * server.data under the server lock, start a fresh list or exchange screen, and check what the app
 * writes back to the server.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BeibeiServer;

/** The mall's delivery addresses: add one with the region picker, edit it, choose one for an exchange. */
@RunWith(RobolectricTestRunner.class)
public class AddrListTest extends Run {

    /**
     * Test server; its data is seeded and read directly by some tests.
     */
    private BeibeiServer server;
    /**
     * The mall home, used as the context for intents that start screens directly.
     */
    private Activity mall;
    private Activity addresses;
    /**
     * The address list's ListView, used by the tests that stay on the screen opened in setUp.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Run.server();
        mall = Mall.open();
        Mall.signIn(mall);
        mall.findViewById(R.id.mall_main_addr).performClick();
        addresses = Run.follow();
        assertEquals(AddrListActivity.class, addresses.getClass());
        list = addresses.findViewById(R.id.mall_addr_list_view);
        // Every test relies on this seeded address having loaded before it starts.
        assertTrue(Run.until(() -> Run.rows(list).toString().contains("重庆市北碚区天生街道天生路2号3栋")));
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressWithThePickedRegionThenEditsIt() throws Exception {
        addresses.findViewById(R.id.mall_addr_add).performClick();
        Activity edit = Run.follow();
        assertEquals("新增地址", ((TextView) edit.findViewById(R.id.tv_top_title)).getText().toString());
        type(edit, R.id.mall_addr_edit_name, "王芳");
        type(edit, R.id.mall_addr_edit_tel, "13900000009");
        type(edit, R.id.mall_addr_edit_detail_addr, "复兴镇正街12号");
        // The region field can be tapped only once it is clickable, so the test waits for that
        // before opening the picker.
        assertTrue(Run.until(() -> edit.findViewById(R.id.mall_addr_edit_location).isClickable()));
        edit.findViewById(R.id.mall_addr_edit_location).performClick();
        // The picker opens on 重庆市 北碚区 复兴街道.
        Run.tap(Run.topWindow(), "确定");
        assertEquals("重庆市 北碚区 复兴街道", ((TextView) edit.findViewById(R.id.mall_addr_edit_location_content)).getText().toString());
        edit.findViewById(R.id.mall_addr_edit_submit).performClick();
        assertTrue(Run.until(edit::isFinishing));
        assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());
        // Hands the finished edit screen's result to the list screen; the wait below checks that
        // the list then shows the new address.
        Run.result(addresses, edit);
        // The row joins the region names without spaces and puts the street after them: 重庆市 北碚区
        // 复兴街道 plus 复兴镇正街12号 becomes 重庆市北碚区复兴街道复兴镇正街12号.
        assertTrue(Run.until(() -> Run.rows(list).toString().contains("重庆市北碚区复兴街道复兴镇正街12号")));

        // Opening the edit screen from the row fills in the stored fields, as the phone number
        // check shows.
        Run.tap(Run.row(list, "王芳"), "编辑");
        Activity change = Run.follow();
        assertEquals("修改地址", ((TextView) change.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("13900000009", ((TextView) change.findViewById(R.id.mall_addr_edit_tel)).getText().toString());
        type(change, R.id.mall_addr_edit_detail_addr, "复兴镇正街14号");
        change.findViewById(R.id.mall_addr_edit_submit).performClick();
        assertTrue(Run.until(change::isFinishing));
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        Run.result(addresses, change);
        assertTrue(Run.until(() -> Run.rows(list).toString().contains("复兴镇正街14号")));
        // The edit replaces the detail of the same address instead of adding a second one.
        assertFalse(Run.rows(list).toString().contains("复兴镇正街12号"));
    }

    @Test
    public void aWrongPhoneNumberIsRefused() throws Exception {
        addresses.findViewById(R.id.mall_addr_add).performClick();
        Activity edit = Run.follow();
        type(edit, R.id.mall_addr_edit_name, "王芳");
        // Seven digits are too short for a mobile number. The toast is read at once with no wait,
        // so the refusal happens on the click itself.
        type(edit, R.id.mall_addr_edit_tel, "1390000");
        type(edit, R.id.mall_addr_edit_detail_addr, "复兴镇正街12号");
        edit.findViewById(R.id.mall_addr_edit_submit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the number can be corrected.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void setsDefaultAndDeletes() {
        synchronized (server) {
            // Adds a second, non-default address for the same user straight into the server data.
            // The row below shows it as 北京市 followed by the street.
            server.data.getAsJsonArray("addresses").add(com.google.gson.JsonParser.parseString(
                    "{\"id\": \"9002\", \"userId\": \"u1\", \"recivier\": \"李晨\", \"cellphone\": \"13800000001\", \"regionLevelOneId\": \"110000\","
                            + " \"regionLevelTwoId\": \"110000\", \"regionLevelThreeId\": \"110000\", \"address\": \"朝阳路1号\", \"postcode\": \"\", \"isDefault\": false}"));
        }
        // A fresh list screen is started so that it loads the added address; the list from setUp
        // loaded before the address existed.
        Activity again = Run.start(AddrListActivity.class, new Intent(mall, AddrListActivity.class));
        ListView rows = again.findViewById(R.id.mall_addr_list_view);
        assertTrue(Run.until(() -> Run.rows(rows).toString().contains("北京市朝阳路1号")));
        Run.tap(Run.row(rows, "北京市朝阳路1号"), "设为默认");
        assertTrue(Run.until(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast())));
        // Once made default, the address moves to the first row.
        assertTrue(Run.rows(rows).get(0).contains("北京市朝阳路1号"));
        Run.tap(Run.row(rows, "天生路2号3栋"), "删除");
        assertTrue(Run.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Deleting the seeded address leaves only the added one: 2 − 1 = 1.
        assertEquals(1, (int) Run.read(() -> server.data.getAsJsonArray("addresses").size()));
    }

    @Test
    public void exchangeTakesTheChosenAddress() throws Exception {
        synchronized (server) {
            server.data.getAsJsonArray("addresses").add(com.google.gson.JsonParser.parseString(
                    "{\"id\": \"9002\", \"userId\": \"u1\", \"recivier\": \"李晨\", \"cellphone\": \"13800000001\", \"regionLevelOneId\": \"110000\","
                            + " \"regionLevelTwoId\": \"110000\", \"regionLevelThreeId\": \"110000\", \"address\": \"朝阳路1号\", \"postcode\": \"\", \"isDefault\": false}"));
        }
        // Opens the exchange screen for goods 802 directly, passing its goods id.
        Activity exchange = Run.start(ExchangeGoodsActivity.class, new Intent(mall, ExchangeGoodsActivity.class).putExtra("goodsId", "802"));
        // The wait lets the screen fill its address line first, so the later choice is seen to
        // replace it.
        assertTrue(Run.until(() -> ((TextView) exchange.findViewById(R.id.exchange_goods_addr_location)).getText().length() > 0));
        exchange.findViewById(R.id.exchange_goods_select_addr_layout).performClick();
        Activity choose = Run.follow();
        ListView rows = choose.findViewById(R.id.mall_addr_list_view);
        assertTrue(Run.until(() -> Run.rows(rows).toString().contains("北京市朝阳路1号")));
        Run.clickRow(rows, "北京市朝阳路1号");
        // Hands the choice back to the exchange screen, whose address line must then show the
        // chosen address.
        Run.result(exchange, choose);
        assertEquals("北京市朝阳路1号", ((TextView) exchange.findViewById(R.id.exchange_goods_addr_location)).getText().toString());
        exchange.findViewById(R.id.exchange_goods_submit).performClick();
        // consumeLogs holds one entry before any exchange, so a second entry is this exchange, and
        // its addressId must be the chosen 9002.
        assertTrue(Run.until(() -> server.data.getAsJsonArray("consumeLogs").size() == 2));
        assertEquals("9002", Run.read(() -> server.data.getAsJsonArray("consumeLogs").get(1).getAsJsonObject().get("addressId").getAsString()));
    }
}
