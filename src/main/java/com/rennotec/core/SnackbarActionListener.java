/*
 * Click handler for the redirect snackbar's action. It dismisses the snackbar, opens the dialog
 * listing the URLs the redirect visited and removes the pending store launch if one was passed.
 * Tapping within the 2-second delay therefore keeps the store from opening.
 */
package com.rennotec.core;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarActionListener implements View.OnClickListener {

    final RedirectWebViewClient parent;
    final Snackbar snackbar;
    final Activity activity;
    final Runnable onDone;

    SnackbarActionListener(RedirectWebViewClient parent, Snackbar snackbar, Activity activity, Runnable onDone) {
        this.parent = parent;
        this.snackbar = snackbar;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
        DialogHelper.showRedirectTraceDialog(activity, parent.reward, parent.visitedUrls);
        if (onDone != null) {
            parent.handler.removeCallbacks(onDone);
        }
    }
}
