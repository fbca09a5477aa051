/*
 * Forwards a tap on a reward's title header to its description view, so both open the detail
 * screen.
 */
package com.rennotec.adapters;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final MainListAdapter adapter;

    final ItemViewHolder holder;

    TitleClickListener(MainListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.aboutText.performClick();
    }
}
