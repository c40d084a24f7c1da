/*
 * Parses a JSON string of page state and updates WebActivity's comment and like widgets from it.
 * When comment is the text "true", it shows the share image and content area, hides the share
 * button, stores the view count in the result intent, shows the comment count and sets the like
 * icon. It also keeps face as the share text and wires the comment controls to the activity.
 * Otherwise it hides the share image and content area.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

class WebPraiseStateUpdater implements Runnable {
    final WebActivity activity;
    final String json;

    WebPraiseStateUpdater(WebActivity activity, final String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject j = new JSONObject(json);
            String praise = j.optString("praise");
            String face = j.optString("face");
            String comment = j.optString("comment");
            // optInt gives 0 when count is missing, and 0 hides the counter below.
            int count = j.optInt("count");
            int view = j.optInt("view");
            // Values are compared as text; optString turns a JSON boolean true into "true", so
            // that matches too.
            if (TextUtils.equals("true", comment)) {
                activity.shareImage.setVisibility(View.VISIBLE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.shareButton.setVisibility(View.INVISIBLE);
                activity.resultIntent.putExtra("webCount", view);
                if (count == 0) {
                    activity.numText.setVisibility(View.GONE);
                } else {
                    activity.numText.setVisibility(View.VISIBLE);
                    activity.numText.setText("" + count);
                }
                if (TextUtils.equals("true", praise)) {
                    activity.likeButton.setImageResource(R.drawable.information_liked);
                } else {
                    activity.likeButton.setImageResource(R.drawable.information_like);
                }
                activity.shareText = face;
                activity.commentLayout.setOnClickListener(activity);
                activity.commentButton.setOnClickListener(activity);
            } else {
                activity.shareImage.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
