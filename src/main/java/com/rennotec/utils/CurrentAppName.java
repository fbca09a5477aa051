package com.rennotec.utils;

import android.content.Context;

import com.rennotec.prefs.AppPrefs;

/**
 * This class gets the last path segment of the stored href, or "UNKNOWN".
 */
public class CurrentAppName {

    public static String getCurrentAppName(Context context) {
        String name = "UNKNOWN";

        try {
            String href = AppPrefs.getHref(context);

            // With no "/" lastIndexOf gives -1, so begIndex is 0 and the whole href is returned; a
            // trailing "/" gives "".
            int begIndex = href.lastIndexOf("/") + 1;
            name = href.substring(begIndex);
        }
        catch (Exception ex) {}

        return name;
    }


}
