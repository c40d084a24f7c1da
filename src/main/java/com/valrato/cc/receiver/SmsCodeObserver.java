/*
 * Watches the SMS inbox and hands a verification code to a listener on each change.
 * registerSmsObserver keeps at most one registered observer by unregistering the previous one
 * before registering a new one built on the application context. On each change, the newest inbox
 * message containing the keyword is read, and all its digits are joined into the code.
 */
package com.valrato.cc.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valrato.cc.listener.SmsReceiveListener;

public class SmsCodeObserver extends ContentObserver {
    private Context mContext;
    /**
     * Static, so setmListener on any instance, or registerSmsObserver, replaces the listener that
     * onChange uses.
     */
    private static SmsReceiveListener smsListener;
    private static Uri inboxUri = Uri.parse("content://sms/inbox");
    private static SmsCodeObserver sObserver;

    final String SMS_URL = "content://sms/";
    final String INBOX_URL = "content://sms/inbox";;
    final String SENT_URL = "content://sms/sent";
    final String DRAFT_URL = "content://sms/draft";

    public SmsReceiveListener getmListener() {
        return smsListener;
    }

    public void setmListener(SmsReceiveListener mListener) {
        this.smsListener = mListener;
    }

    private SmsCodeObserver(Context context) {
        // new Handler() binds to the calling thread's Looper, so registration must happen on a
        // thread that has one, such as the main thread.
        super(new Handler());
        this.mContext = context;
    }

    public static void registerSmsObserver(Context context,SmsReceiveListener listener) {
        if (sObserver != null) {
            sObserver.mContext.getContentResolver().unregisterContentObserver(sObserver);
        }
        // The application context is stored, so the observer does not hold on to the caller's
        // activity.
        SmsCodeObserver smsContentObserver = new SmsCodeObserver(context.getApplicationContext());
        sObserver = smsContentObserver;
        smsListener = listener;
        context.getContentResolver().registerContentObserver(
                inboxUri, true, smsContentObserver);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // With no listener set, changes are ignored and the inbox is not queried.
        if(smsListener !=null){
            Log.d("smsFromPhone","onChange");
            Log.d("smsFromPhone","getVerification "+readVerificationCode());
            smsListener.onReceiveSms(readVerificationCode());
        }
    }

    // 取最新一条含关键字的短信，提取其中所有数字作为验证码
    private String readVerificationCode() {
        Uri mSmsSendUri = Uri.parse(INBOX_URL);
        ContentResolver cr = mContext.getContentResolver();
        String[] projection = new String[]{"body"};
        String where = "body" + " like '%" + "测测" + "%'";
        String verificationCode = "";
        Cursor cursor = null;
        // Newest message first, so moveToNext below reads only the latest matching message.
        cursor = cr.query(mSmsSendUri, projection, where, null, "date desc ");
        if (null == cursor)
            return "";
        if (cursor.moveToNext()) {
            String body = cursor.getString(cursor
                    .getColumnIndex("body"));
            if (!TextUtils.isEmpty(body)) {
                // Every digit is kept in order, not just one run. E.g. "code 1234, valid 5 min"
                // gives "12345". No match, or no digits, gives "".
                for (int i = 0; i < body.length(); i++) {
                    if (body.charAt(i) >= '0' && body.charAt(i) <= '9') {
                        verificationCode += body.charAt(i);
                    }
                }
            }
        }
        cursor.close();
        return verificationCode;
    }
}
