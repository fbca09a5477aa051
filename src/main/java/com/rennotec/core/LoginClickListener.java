/*
 * Login button handler for the Facebook prompt: starts login through the host, then closes the
 * dialog.
 */
package com.rennotec.core;

import android.app.Dialog;
import android.view.View;

import com.rennotec.core.facebook.FacebookManager;
import com.rennotec.utils.ActivityHost;

final class LoginClickListener implements View.OnClickListener {
    private final ActivityHost activityProvider;
    private final Dialog dialog;

    LoginClickListener(ActivityHost handler, Dialog dialog) {
        this.activityProvider = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Login is started before dismissal, so the host's activity is used while the dialog is
        // still open.
        FacebookManager.logIn(activityProvider);
        dialog.dismiss();
    }
}
