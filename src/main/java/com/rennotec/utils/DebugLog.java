package com.rennotec.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logJson(JSONObject json) throws JSONException {
        Log.d(TAG, json.toString(2));
    }
}
