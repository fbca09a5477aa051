/*
 * Reads the Google advertising ID on a background thread. Back on the main thread, it stores the
 * ID and pushes it to the event tracker and Mixpanel when it differs from the saved one. The
 * CompletionCallback is invoked once after handling, whether or not an ID was found or changed.
 */
package com.rennotec.core.tracking;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.rennotec.MainApplication;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

public final class AdvertiserIdTask extends AsyncTask<Void, Void, String> {

    final Context context;
    final CompletionCallback callback;

    public AdvertiserIdTask(Context context, CompletionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAdvertisingId(params);
    }

    @Override
    protected void onPostExecute(String id) {
        handleAdvertisingId(id);
    }

    /**
     * Returns null when Play services cannot supply the info; the inner failure is logged and any
     * other exception is dropped.
     */
    protected String fetchAdvertisingId(Void... params) {
        String id = null;
        try {
            AdvertisingIdClient.Info info = null;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            }
            catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (info != null) {
                id = info.getId();
            }
        }
        catch (Exception e) {}
        return id;
    }

    /**
     * An unchanged ID is only logged, so the trackers are updated just when the ID differs from
     * the stored one. A null ID skips straight to the callback.
     */
    protected void handleAdvertisingId(String id) {
        if (id != null) {
            String oldId = AppPrefs.getGoogleAdvertisingId(context);
            if (!oldId.equals(id)) {
                DebugLog.log("NEW ADVERTISER_ID: " + id + "      OLD: " + oldId);
                AppPrefs.setGoogleAdvertisingId(context, id);
                MainApplication.getInstance().getEventTracker().setAdvertiserId(id);
                MixpanelTracker.setPeopleProperty("advertiserID", id);
            }
            else {
                DebugLog.log("ADVERTISER_ID not changed!");
            }
        }
        callback.onComplete();
    }

}
