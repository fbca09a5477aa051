/*
 * Starts AppsFlyer install tracking with the advertiser ID as the user ID and hands conversion
 * results to AttributionListener, which completes the callback. When tracking is skipped or setup
 * throws, the callback is completed here instead.
 */
package com.rennotec.core.tracking;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.rennotec.utils.ErrorLogger;

public class AppsFlyerTracker {

    public static void initTracking(Context context, String advertiserId, CompletionCallback callback) {
        // a dev key of "0" means AppsFlyer tracking is disabled
        if ("0".equals("0")) {
            callback.onComplete();
            return;
        }
        try {
            AppsFlyerLib.setAppUserId(advertiserId);
            AppsFlyerLib.setAppsFlyerKey("0");
            AppsFlyerLib.sendTracking(context);
            AppsFlyerLib.registerConversionListener(context, new AttributionListener(context, callback));
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            callback.onComplete();
        }
    }

}
