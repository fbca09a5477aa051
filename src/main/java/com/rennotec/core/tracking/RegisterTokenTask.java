/*
 * Fetches a GCM token through InstanceID on a background thread, then on the main thread saves it
 * in AppPrefs and hands it to Mixpanel. The CompletionCallback runs once whether or not a token
 * was obtained.
 */
package com.rennotec.core.tracking;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.iid.InstanceID;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

final class RegisterTokenTask extends AsyncTask<Void, Void, String> {

    final Context context;
    final CompletionCallback callback;

    RegisterTokenTask(Context context, CompletionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(String registrationId) {
        handleRegistrationId(registrationId);
    }

    /**
     * getToken blocks on network work, which is why it runs in doInBackground; any failure is
     * logged and yields null.
     */
    protected String registerDevice(Void... params) {
        String registrationId = null;
        try {
            InstanceID instance = InstanceID.getInstance(context);
            registrationId = instance.getToken("0", "GCM", null);
            DebugLog.log("Device registered, GCM registration ID=" + registrationId);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            registrationId = null;
        }
        return registrationId;
    }

    /**
     * A null ID from a failed registration leaves the stored ID and Mixpanel untouched, but the
     * callback is still completed.
     */
    protected void handleRegistrationId(String registrationId) {
        if (registrationId != null) {
            AppPrefs.setRegistrationId(context, registrationId);
            MixpanelTracker.setPushRegistrationId(registrationId);
        }
        callback.onComplete();
    }

}
