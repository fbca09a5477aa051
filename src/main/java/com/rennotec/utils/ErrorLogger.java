package com.rennotec.utils;

import android.util.Log;

/**
 * Writes caught exceptions and redirect failures to the error log.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    /**
     * String.valueOf turns a null throwable into "null" rather than throwing, and Log.e still
     * appends the stack trace when there is one.
     */
    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * No throwable is passed, so only this one line is logged and there is no stack trace.
     */
    public static void logRedirectFailure(String rewardUrl, String appName) {
        Log.e(TAG, "redirect failed for " + appName + ": " + rewardUrl);
    }
}
