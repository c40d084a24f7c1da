/*
 * Robolectric tests for a host's earnings and withdrawal screens, run against a shared AppServer.
 * The main test builds the whole path: a host account with Weixin bound and a room, and a viewer
 * device that pays for diamonds and sends the host a gift. MyProfitActivity then shows the
 * balance, LiveOffersActivity takes part of it and LiveOffersSuccessActivity confirms the amount.
 * LiveOffersRecordActivity lists the withdrawal, and a fresh profit screen shows the reduced
 * balance. Two tests build LiveOffersActivity directly from intent extras to check how typed
 * amounts are limited. The last test shows that a host with no Weixin bound is sent through
 * WXEntryActivity before the withdrawal screen can open.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.type;
import static com.valrato.cc.activity.People.next;
import static com.valrato.cc.activity.People.row;
import static com.valrato.cc.activity.People.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;
import com.valrato.live.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LiveOffersActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aHostWithdrawsPartOfTheEarningsAndSeesItListed() throws Exception {
        People.signUp(server, "13900000831");
        Accounts.Answer wx = new Accounts.Answer();
        // Binding Weixin first makes the withdrawal button open LiveOffersActivity directly; the
        // last test shows the path taken without it.
        Accounts.api().userBindWeixin("host831", wx);
        wx.await();
        People.profile("我", "00self", 1990);
        Accounts.Answer room = new Accounts.Answer();
        Accounts.api().createChatRoom("今晚聊星盘", 0, "", room);
        // The roomId is needed so the viewer's gift can be sent in this room.
        String roomId = room.await().json.getString("roomId");

        // A viewer buys 300 diamonds and sends the host a crown (100 stars, 10 yuan).
        People.Device viewer = new People.Device(server, "13900000832", "观众");
        JSONObject charge = viewer.post("/pay/charge", "channel=alipay&type=diamond_30");
        // setPaid marks the order as paid on the test server, so the diamonds are credited without
        // a real payment.
        server.setPaid(charge.getString("order_no"));
        // staffId is the id of the host signed in on this device, so the gift's value goes to the
        // host.
        viewer.post("/gift/send", "roomId=" + roomId + "&staffId=" + AppConfig.getUserId() + "&giftId=3");

        MyProfitActivity profit = Accounts.open(MyProfitActivity.class, null);
        People.settled();
        assertEquals("10.00 元", text(profit, R.id.tv_now));
        click(profit, R.id.bt_wx_offers);
        LiveOffersActivity offers = next(profit, LiveOffersActivity.class);
        assertEquals("10.00", text(offers, R.id.tv_offers_money));
        // "3.5" typed here is shown with two decimals, "3.50", on the success screen.
        type(offers, R.id.et_offers_money, "3.5");
        click(offers, R.id.bt_offers_money);
        TestServer.waitFor(offers::isFinishing);
        LiveOffersSuccessActivity done = next(offers, LiveOffersSuccessActivity.class);
        assertEquals("3.50", text(done, R.id.tv_success_money));

        click(profit, R.id.ll_app_add);
        LiveOffersRecordActivity records = next(profit, LiveOffersRecordActivity.class);
        ListView rows = (ListView) records.findViewById(R.id.lv_offers_record);
        TestServer.waitFor(() -> row(rows, "3.50") != null);
        // The first child of the record list shows the total withdrawn, formatted with "¥" and two
        // decimals.
        assertEquals("¥3.50", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_header_offers_total)).getText().toString());

        // All earned stays at 10.00; the rest, 6.50, is what can still be withdrawn.
        MyProfitActivity again = Accounts.open(MyProfitActivity.class, null);
        People.settled();
        assertEquals("10.00 元", text(again, R.id.tv_total));
        // The total stays at 10.00 while the balance left is 10.00 − 3.50 = 6.50.
        assertEquals("6.50 元", text(again, R.id.tv_now));
    }

    @Test
    public void anAmountAboveTodaysBalanceIsCapped() {
        // No server is involved: the balance and the Weixin name come straight from the "today"
        // and "wxName" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOffersActivity.class)
                .putExtra("today", "10.00").putExtra("wxName", "host");
        LiveOffersActivity offers = Robolectric.buildActivity(LiveOffersActivity.class, intent).setup().get();
        type(offers, R.id.et_offers_money, "25");
        // 25 is above the "today" value of 10.00, so the field is replaced with the cap, shown as
        // "10.0" with one decimal.
        assertEquals("10.0", text(offers, R.id.et_offers_money));
        type(offers, R.id.et_offers_money, "3.456");
        // Extra decimals are cut, not rounded: "3.456" becomes "3.45", whereas rounding would give
        // "3.46".
        assertEquals("3.45", text(offers, R.id.et_offers_money));
    }

    @Test
    public void anAmountWithCentsIsKeptAsTyped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOffersActivity.class)
                .putExtra("today", "10.00").putExtra("wxName", "host");
        LiveOffersActivity offers = Robolectric.buildActivity(LiveOffersActivity.class, intent).setup().get();
        type(offers, R.id.et_offers_money, "1.1");
        // An amount within the cap and with at most two decimals is left exactly as typed, with no
        // padding to "1.10".
        assertEquals("1.1", text(offers, R.id.et_offers_money));
    }

    @Test
    public void aWithdrawalWithNoLinkedWeixinLinksItFirst() throws Exception {
        People.signUp(server, "13900000833");
        MyProfitActivity profit = Accounts.open(MyProfitActivity.class, null);
        People.settled();
        // With no Weixin bound, the first click starts WXEntryActivity instead of the withdrawal
        // screen.
        click(profit, R.id.bt_wx_offers);
        WXEntryActivity entry = Accounts.open(WXEntryActivity.class, Accounts.started(profit, WXEntryActivity.class));
        TestServer.waitFor(entry::isFinishing);

        // Once the binding activity has finished, the same button reaches LiveOffersActivity.
        click(profit, R.id.bt_wx_offers);
        Accounts.started(profit, LiveOffersActivity.class);
    }
}
