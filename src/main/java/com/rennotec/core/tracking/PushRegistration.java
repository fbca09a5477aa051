/*
 * Decides whether to register the device for GCM push and, if so, runs RegisterTokenTask in the
 * background. Both entry points complete the callback at once when push is disabled in AppConfig
 * or Play services is unavailable; otherwise the task completes it after registration.
 * registerForActivity can also show Play services' own error dialog when the problem is one the
 * user can resolve.
 */
package com.rennotec.core.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rennotec.AppConfig;
import com.rennotec.utils.DebugLog;

public class PushRegistration {

    public static void registerIfSupported(Context context, CompletionCallback callback) {
        if (!AppConfig.isPushRegistrationEnabled(context) || !isPlayServicesAvailable(context)) {
            callback.onComplete();
            return;
        }
        registerInBackground(context, callback);
    }

    public static void registerForActivity(Activity activity, CompletionCallback callback) {
        if (!AppConfig.isPushRegistrationEnabled(activity.getApplicationContext()) || !checkPlayServicesWithDialog(activity)) {
            callback.onComplete();
            return;
        }
        registerInBackground(activity.getApplicationContext(), callback);
    }

    private static boolean isPlayServicesAvailable(Context context) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            DebugLog.log("This device is not supported to use GCM!");
            return false;
        }
        return true;
    }

    /**
     * Returns false for any non-success code. Only recoverable codes show a dialog, which uses
     * 9000 as its request code.
     */
    private static boolean checkPlayServicesWithDialog(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
            }
            else {
                DebugLog.log("This device is not supported to use GCM!");
            }
            return false;
        }
        return true;
    }

    private static void registerInBackground(Context context, CompletionCallback callback) {
        AsyncTask<Void, Void, String> task = new RegisterTokenTask(context, callback);
        // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor. The
        // thread pool is used instead so registration runs alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            task.execute();
        }
    }

}
