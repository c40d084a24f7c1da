// Stand-in for the Ping++ payment screen that PingChargeCallback opens with a charge: no payment
// service can be reached from here, so every charge is answered unpaid ("fail"). Only a test's own
// call to the replacement server (AppServer.setPaid) can mark an order paid.
package com.valrato.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "unpaid");
        setResult(RESULT_OK, result);
        finish();
    }
}
