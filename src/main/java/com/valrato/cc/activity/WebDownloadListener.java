/*
 * Hands a WebView download to an ACTION_VIEW intent for its URL, so the system picks an app to
 * handle it. The user agent, headers, MIME type and length are not used.
 */
package com.valrato.cc.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.valrato.cc.util.SilentLog;

/**
 * A link the page can't show (a file to download) is handed to the system, which opens the browser
 * to fetch it.
 */
class WebDownloadListener implements DownloadListener {
    final WebActivity activity;

    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SilentLog.e("webView", "download", e);
        }
    }
}
