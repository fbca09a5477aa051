/*
 * Timeout task for a reward redirect that never reached a store page. In interactive mode it
 * reports the failure as a snackbar when the views exist, or as a toast otherwise. Whenever no
 * snackbar was shown it opens the package's store listing directly, then stops the redirect and
 * logs the failed URL.
 */
package com.rennotec.core;

import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.rennotec.club.tln.R;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.LinkOpener;

class RedirectFailRunnable implements Runnable {

    final RedirectWebViewClient parent;

    RedirectFailRunnable(RedirectWebViewClient parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        if (parent.interactive) {
            String status = parent.context.getString(R.string.snackbar_redirection_fail, parent.appName);
            if (parent.activityProvider != null && parent.rewardNameText != null) {
                parent.showSnackbar(status, R.color.red, Snackbar.LENGTH_INDEFINITE, parent.activityProvider, parent.rewardNameText, null);
            } else {
                Toast.makeText(parent.context, status, Toast.LENGTH_LONG).show();
            }
        }

        if (!parent.interactive || parent.activityProvider == null || parent.rewardNameText == null) {
            // launch marketapp by default
            LinkOpener.openStoreUrl(parent.context, "market://details?id=" + parent.packageName);
        }

        parent.stopRedirect(parent.webView);
        ErrorLogger.logRedirectFailure(parent.rewardUrl, parent.appName);
    }
}
