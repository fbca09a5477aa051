/*
 * Broadcast receiver that ignores the intent's contents. It calls MainActivity.onLockdownComplete
 * for every broadcast it receives.
 */
package com.rennotec.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    RefreshReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainActivity.onLockdownComplete();
    }
}
