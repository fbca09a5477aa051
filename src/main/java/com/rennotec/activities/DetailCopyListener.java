/*
 * Copies the detail screen's reward promocode to the clipboard through ClipboardUtils. Right after
 * that call returns, it shows the clipboard_success toast using the activity's context.
 */
package com.rennotec.activities;

import android.view.View;
import android.widget.Toast;

import com.rennotec.club.tln.R;
import com.rennotec.utils.ClipboardUtils;

class DetailCopyListener implements View.OnClickListener {
    final DetailActivity detailActivity;

    DetailCopyListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtils.copyToClipboard(detailActivity.context, detailActivity.reward.getPromocode());
        Toast.makeText(detailActivity.context, detailActivity.context.getString(R.string.clipboard_success), Toast.LENGTH_SHORT).show();
    }
}
