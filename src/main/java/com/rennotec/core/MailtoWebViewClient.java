/*
 * WebView client that sends mailto links to an email app through a chooser and loads every other
 * link inside the same WebView.
 */
package com.rennotec.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennotec.club.tln.R;

final class MailtoWebViewClient extends WebViewClient {

    final Activity activity;

    MailtoWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {

            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url));
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_email)));
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView the URL was handled here, so it does not load the URL
        // again itself.
        return true;
    }
}
