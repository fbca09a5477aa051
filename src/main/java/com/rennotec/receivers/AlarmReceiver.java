/*
 * Broadcast receiver whose onReceive returns at once and ignores every intent it is given.
 */
package com.rennotec.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
