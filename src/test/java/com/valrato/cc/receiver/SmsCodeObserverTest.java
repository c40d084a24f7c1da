/*
 * Feeds texts into an in-memory inbox provider registered under the "sms" authority. It checks
 * that the binding screen's code field always follows the newest text from the app. Each insert
 * notifies observers of the inbox uri, and the main looper is then idled. That lets the screen
 * react and requery before each assertion.
 */
package com.valrato.cc.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.valrato.cc.activity.BindMobilePhoneActivity;
import com.valrato.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeObserverTest {

    /** The phone's text inbox: a table of bodies and dates. */
    public static class Inbox extends ContentProvider {
        /**
         * Created with a null path, so SQLiteDatabase.create gives an in-memory database that
         * lives only as long as this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (body text, date integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored. Projection, selection and sort order pass straight to SQLite on
            // the sms table, so the screen's own filter and ordering are applied as asked.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("sms", null, values);
            // Without this call, no ContentObserver registered on the inbox uri would hear about
            // the new text.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Inserts one text through the resolver, then idles the main looper so observer callbacks have
     * run before this returns. Dates only need to grow between calls for each text to be the
     * newest.
     */
    public static void receive(String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("body", body);
        sms.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCodeOfTheNewestTextFromTheAppFillsTheBindingScreen() {
        // Must be registered before the activity is set up, so the screen's observer and queries
        // reach this provider.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class).setup().get();
        EditText code = (EditText) bind.findViewById(R.id.et_bind_captchas);

        receive("【测测】验证码 4821，请勿泄露", 1000);
        assertEquals("4821", code.getText().toString());
        // A text from anyone else leaves the code as it was; a newer one from the app replaces it.
        receive("您的快递 77 已到", 2000);
        assertEquals("4821", code.getText().toString());
        // With date 3000, this text is newer than the one dated 1000.
        receive("【测测】验证码 9930", 3000);
        assertEquals("9930", code.getText().toString());
    }
}
