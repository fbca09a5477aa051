/*
 * Handles the Play Store INSTALL_REFERRER broadcast. It stores the URL-decoded referrer in the
 * campaign preferences and hands the same intent to AppsFlyer. The two steps sit in separate try
 * blocks, so a failure while storing the referrer does not stop AppsFlyer from receiving it.
 */
package com.rennotec.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.utils.ErrorLogger;

import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            try {
                String referrer = intent.getStringExtra("referrer");
                if (referrer != null) {
                    // Decoding turns an escaped value into its plain form, for example
                    // "utm_source%3Dads" becomes "utm_source=ads". An empty result is not stored.
                    String utmParams = URLDecoder.decode(referrer, "UTF-8");
                    if (utmParams.length() > 0)
                        CampaignPrefs.setInstallReferrer(context, utmParams);
                }
            } catch (Exception e){
                ErrorLogger.log(e);
            }

            try {
                new AppsFlyerLib().onReceive(context, intent);
            } catch (Exception e){
                ErrorLogger.log(e);
            }
        }
    }
}
