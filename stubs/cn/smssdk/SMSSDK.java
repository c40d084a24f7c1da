package cn.smssdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.Client;

/**
 * SMS verification service stand-in. The replacement app server plays the SMS service: it texts
 * a code to a phone number (ApiConfig.host + "/sms/send") and checks a code typed back
 * ("/sms/verify"); both take a form (zone, phone[, code]) and answer {error: 0} or
 * {error, message}. Each outcome goes to the registered event handlers from a worker thread, as the
 * service's does. The supported zones are the service's own country list (smssdk_country_group,
 * "name,zone" entries).
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "smssdk");
        t.setDaemon(true);
        return t;
    });
    private static Context appContext;

    /**
     * appKey and appSecret are ignored in this stub; the real SDK takes them as the app's
     * credentials for its service.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
        appContext = context.getApplicationContext();
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getSupportedCountries() {
        final int id = appContext.getResources().getIdentifier("smssdk_country_group", "array",
                appContext.getPackageName());
        worker.execute(() -> {
            ArrayList<HashMap<String, Object>> zones = new ArrayList<>();
            for (String entry : appContext.getResources().getStringArray(id)) {
                HashMap<String, Object> zone = new HashMap<>();
                zone.put("zone", entry.substring(entry.indexOf(',') + 1));
                zones.add(zone);
            }
            deliver(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, zones);
        });
    }

    public static void getVerificationCode(String zone, String phone) {
        request(EVENT_GET_VERIFICATION_CODE, "send", zone, phone, null);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        request(EVENT_SUBMIT_VERIFICATION_CODE, "verify", zone, phone, code);
    }

    private static void request(final int event, final String op, final String zone, final String phone,
                                final String code) {
        worker.execute(() -> {
            try {
                String form = "zone=" + URLEncoder.encode(zone, "UTF-8") + "&phone=" + URLEncoder.encode(phone, "UTF-8");
                if (code != null) {
                    form += "&code=" + URLEncoder.encode(code, "UTF-8");
                }
                JSONObject answer = Client.post("/sms/" + op, "application/x-www-form-urlencoded", form);
                if (answer.optInt("error") == 0) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("country", zone);
                    data.put("phone", phone);
                    deliver(event, RESULT_COMPLETE, data);
                } else {
                    deliver(event, RESULT_ERROR, new Throwable(answer.optString("message")));
                }
            } catch (IOException | JSONException e) {
                deliver(event, RESULT_ERROR, e);
            }
        });
    }

    private static void deliver(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
