/*
 * Overlay button handler. In web mode it stops the page load and replaces the page with empty HTML
 * before dismissing the dialog; in text mode it only dismisses.
 */
package com.rennotec.core;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

final class WebViewDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final WebView overlayWebview;
    final boolean isWebMode;

    WebViewDismissListener(boolean isWebMode, WebView overlayWebview, Dialog dialog) {
        this.isWebMode = isWebMode;
        this.overlayWebview = overlayWebview;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (isWebMode) {
            overlayWebview.stopLoading();
            overlayWebview.loadData("", "text/html", "utf-8"); // clear the loaded page
        }
        // Dismissing here also fires any dismiss listener set on the dialog.
        dialog.dismiss();
    }
}
