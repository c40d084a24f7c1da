/*
 * Receives score pushes from the socket and caches the score under "ac_xscore" in
 * SharedPreferences. If the homepage's starView exists, it posts a ScoreUpdateRunnable to the UI
 * thread to show the new value.
 */
package com.valrato.cc.fragment;

import android.content.SharedPreferences;

import com.valrato.cc.api.socket.MessageListener;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreMessageListener implements MessageListener {
    final PersonalHomepageFragment fragment;
    final SharedPreferences preferences;

    ScoreMessageListener(PersonalHomepageFragment fragment, SharedPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public void onMessage(String result) {
        SilentLog.debug("webservice", "fragment " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The score is read with getInt and widened to long. A missing or non-numeric score
            // throws, and nothing is saved or shown.
            long star = jsonObject.getInt("score");
            SilentLog.debug("CMDService", "star " + star);
            // 更新本地缓存, 目前只有星票
            preferences.edit().putLong("ac_xscore", star).commit();
            if (fragment.starView != null)
                fragment.activity.runOnUiThread(new ScoreUpdateRunnable(this,
                        star));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
