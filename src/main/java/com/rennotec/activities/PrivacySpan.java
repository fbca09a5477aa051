/*
 * Clickable span over the privacy policy title in the walkthrough agreement text. On tap it
 * retitles WalkthroughActivity's dialog, loads the policy URL into its WebView and shows the
 * dialog if it is hidden. TermsSpan uses the same dialog and WebView, so the last tap decides what
 * is shown.
 */
package com.rennotec.activities;

import android.text.style.ClickableSpan;
import android.view.View;

class PrivacySpan extends ClickableSpan {
    final WalkthroughActivity walkthroughActivity;
    final String privacyTitle, privacyUrl;

    PrivacySpan(WalkthroughActivity walkthroughActivity, String privacyTitle, String privacyUrl) {
        this.walkthroughActivity = walkthroughActivity;
        this.privacyTitle = privacyTitle;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public void onClick(View view) {
        if(walkthroughActivity.dialog != null) {
            walkthroughActivity.dialog.setTitle(privacyTitle);
            walkthroughActivity.webView.loadUrl(privacyUrl);
            if (!walkthroughActivity.dialog.isShowing())
                walkthroughActivity.dialog.show();
        }
    }
}
