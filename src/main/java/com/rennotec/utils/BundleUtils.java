package com.rennotec.utils;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A missing bundle, key or value reads as "UNKNOWN", the sentinel the callers test for.
 */
public class BundleUtils {

    public static String getStringExtra(Intent intent, String key) {
        return getString(intent.getExtras(), key);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle != null ? bundle.getString(key, "UNKNOWN") : "UNKNOWN";
    }

    /**
     * Leaves out null, empty and "UNKNOWN" values, so unset prefs are not sent.
     */
    public static void putJsonValue(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0 && !value.equals("UNKNOWN")) {
            json.put(key, value);
        }
    }
}
