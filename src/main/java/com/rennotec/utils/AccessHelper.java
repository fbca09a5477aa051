package com.rennotec.utils;

import android.content.Context;

import com.rennotec.prefs.AppPrefs;

public class AccessHelper {

    /**
     * 1 for a tester subscriber, 0 otherwise.
     */
    public static int getAccessLevel(Context context) {
        return AppPrefs.isTesterSubscriberRole(context) ? 1 : 0;
    }
}
