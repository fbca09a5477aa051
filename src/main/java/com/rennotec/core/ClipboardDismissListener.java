/*
 * When the dialog is dismissed, copies a non-empty promo code to the clipboard and shows a long
 * toast confirming the copy.
 */
package com.rennotec.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.rennotec.club.tln.R;
import com.rennotec.utils.ClipboardUtils;

final class ClipboardDismissListener implements DialogInterface.OnDismissListener {

    final String promoCode;
    final Activity activity;

    ClipboardDismissListener(String promoCode, Activity activity) {
        this.promoCode = promoCode;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An empty code skips both the clipboard copy and the toast.
        if (promoCode.length() > 0) {
            ClipboardUtils.copyToClipboard(activity.getApplicationContext(), promoCode);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.clipboard_success), Toast.LENGTH_LONG).show();
        }
    }
}
