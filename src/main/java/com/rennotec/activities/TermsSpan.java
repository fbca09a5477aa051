/*
 * Clickable span over the terms title in the walkthrough agreement text. On tap it retitles the
 * activity's shared dialog, loads the terms URL into its WebView and shows the dialog if it is not
 * already showing. Nothing happens while the dialog is null.
 */
package com.rennotec.activities;

import android.text.style.ClickableSpan;
import android.view.View;

class TermsSpan extends ClickableSpan {
    final WalkthroughActivity walkthroughActivity;
    final String termsTitle, termsUrl;

    TermsSpan(WalkthroughActivity walkthroughActivity, String termsTitle, String termsUrl) {
        this.walkthroughActivity = walkthroughActivity;
        this.termsTitle = termsTitle;
        this.termsUrl = termsUrl;
    }

    @Override
    public void onClick(View view) {
        if(walkthroughActivity.dialog != null) {
            walkthroughActivity.dialog.setTitle(termsTitle);
            walkthroughActivity.webView.loadUrl(termsUrl);
            if (!walkthroughActivity.dialog.isShowing())
                walkthroughActivity.dialog.show();
        }
    }
}
