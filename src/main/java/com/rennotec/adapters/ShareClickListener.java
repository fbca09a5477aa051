/*
 * Shares the app from the empty feed view. It sends plain text holding a share message and this
 * app's Play Store link through a chooser, with the app name as subject, and then records a share
 * event.
 */
package com.rennotec.adapters;

import android.content.Intent;
import android.view.View;

import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.analytics.EventCategory;
import com.rennotec.utils.CurrentAppName;

class ShareClickListener implements View.OnClickListener {
    final MainListAdapter adapter;

    ShareClickListener(MainListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The store link ends with the running app's package name, so each build shares its own
        // listing.
        intent.putExtra(Intent.EXTRA_TEXT, adapter.activity.getString(R.string.main_empty_share_text) + "\n" + "https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, adapter.activity.getString(R.string.app_name));
        intent.setType("text/plain");
        adapter.activity.startActivity(Intent.createChooser(intent, adapter.activity.getString(R.string.send_to)));

        AnalyticsTracker.track("Share Action", CurrentAppName.getCurrentAppName(adapter.context), null, EventCategory.SUBSCRIBERS);
    }
}
