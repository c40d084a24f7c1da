/*
 * Checks that a diamond purchase which fails at payment leaves nothing behind. The buy screen
 * lists three packs from the server, and a tap creates an order and starts payment. The payment
 * screen's result is then fed back to the buy screen by hand. The test expects a failure toast,
 * the order removed, and both the server's balance and the shown balance still at 0.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valrato.cc.TestServer;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.live.R;
import com.valrato.live.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BuyDiamondActivityTest {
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
    public void aPurchaseAnswersUnpaidAndChangesNothing() throws Exception {
        // Returns the user id that server.ordersOf() is queried with.
        String me = RoomPeer.signUpApp(server, "13900009401");
        // The "diamond" extra is the balance the screen starts out showing.
        BuyDiamondActivity buy = Robolectric.buildActivity(BuyDiamondActivity.class,
                new Intent().putExtra("diamond", "0")).setup().get();
        // The packs load from the server, so the test waits until all three are in the adapter.
        TestServer.waitFor(() -> buy.goodsAdapter.getCount() == 3);

        ListView goods = (ListView) buy.findViewById(R.id.lv_buy_diamond_list);
        // Each price is matched as the row's text, with a full-width yen sign and a space before
        // the amount.
        for (String price : new String[]{"￥ 6", "￥ 30", "￥ 98"}) {
            assertNotNull(price, People.row(goods, price));
        }
        goods.performItemClick(null, 0, 0);
        // The payment screen starts only after the order is created, so the test polls for it.
        TestServer.waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(10000, pay.requestCode);
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        // the listed price, in fen
        assertEquals(600, new JSONObject(pay.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"))
                .getLong("amount"));
        // The order exists on the server before payment has answered.
        assertEquals(1, server.ordersOf(me).size());

        // The payment screen finishes as soon as it is set up here; its result code and intent are
        // then delivered to the buy screen through receiveResult.
        Activity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
        assertTrue(payScreen.isFinishing());
        shadowOf(buy).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(),
                shadowOf(payScreen).getResultIntent());

        assertEquals("支付失败请重试", ShadowToast.getTextOfLatestToast());
        // The unpaid order is removed asynchronously, so the test polls for it to go.
        TestServer.waitFor(() -> server.ordersOf(me).isEmpty());
        // The server's own record of the balance must stay at "0", not only the number on screen.
        assertEquals("0", RoomPeer.appCall(server, "/pay/res", "").getString("diamond"));
        assertEquals("0", buy.diamondText.getText().toString());
    }
}
