/*
 * Reverses the loading state that RewardManager.setLoading stores in view tags. It hides the
 * spinner, makes the icon visible again only if its saved visibility was VISIBLE, and puts the
 * saved label text back.
 */
package com.rennotec.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgressHideRunnable implements Runnable {

    final ProgressBar progressBar;
    final ImageView iconView;
    final TextView textView;

    ProgressHideRunnable(ProgressBar progressBar, ImageView iconView, TextView textView) {
        this.progressBar = progressBar;
        this.iconView = iconView;
        this.textView = textView;
    }

    @Override
    public void run() {
        progressBar.setVisibility(View.GONE);
        if (iconView != null) {
            if ((Integer) iconView.getTag() == View.VISIBLE)
                iconView.setVisibility(View.VISIBLE);
        }
        textView.setText((String) textView.getTag());
    }
}
