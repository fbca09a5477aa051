// Stand-in for the attribution service's entry point; the real library is not served. It sends
// nothing anywhere and reports no conversion data to a registered listener.
package com.appsflyer;

import android.content.Context;
import android.content.Intent;

public class AppsFlyerLib {

    public static void setAppUserId(String id) {
    }

    public static void setAppsFlyerKey(String key) {
    }

    public static void sendTracking(Context context) {
    }

    public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
    }

    public void onReceive(Context context, Intent intent) {
    }
}
