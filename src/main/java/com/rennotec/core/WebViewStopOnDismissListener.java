/*
 * On dialog dismissal, stops any load in the given WebView and blanks it with empty HTML; a null
 * WebView is skipped.
 */
package com.rennotec.core;

import android.content.DialogInterface;
import android.webkit.WebView;

final class WebViewStopOnDismissListener implements DialogInterface.OnDismissListener {

    final WebView webview;

    WebViewStopOnDismissListener(WebView webView) {
        this.webview = webView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != webview) {
            webview.stopLoading();
            webview.loadData("", "text/html", "utf-8"); // clear the loaded page
        }
    }
}
