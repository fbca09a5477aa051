/*
 * Share button handler for the redirect trace dialog. It sends, through the system chooser, a
 * plain-text message whose subject names the reward and whose body holds the reward id followed by
 * the trace list.
 */
package com.rennotec.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;

import java.util.List;

final class ShareLogClickListener implements View.OnClickListener {
    final Activity activity;
    final List redirectTraceItems;
    final Reward reward;

    ShareLogClickListener(Reward reward, List redirectTraceItems, Activity activity) {
        super();
        this.reward = reward;
        this.redirectTraceItems = redirectTraceItems;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "InstallUri logs for "+reward.getDetails().getName());
        // The list is rendered with List.toString, e.g. "[first, second]" for two entries.
        intent.putExtra(Intent.EXTRA_TEXT, "Reward ID = "+reward.getRewardId()+"\n\n"+redirectTraceItems.toString());
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_to)));
    }
}
