/*
 * Starts the Facebook login through the adapter's host when the feed's Facebook card is tapped.
 */
package com.rennotec.adapters;

import android.view.View;

import com.rennotec.core.facebook.FacebookManager;

class ControllerClickListener implements View.OnClickListener {
    final MainListAdapter adapter;

    ControllerClickListener(MainListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        FacebookManager.logIn(adapter.host);
    }
}
