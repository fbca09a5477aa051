/*
 * Reacts to a newly installed package. It looks up the reward id stored under the package name,
 * and continues only when both that id and the token are set, that is, not "UNKNOWN". It clears
 * the mapping, tracks DOWNLOAD, and then either hands install checking to PollingService (API 19
 * and older) or tracks INSTALL at once. It next opens the reward app by its claim URI or launches
 * the package. An unclaimable reward is claimed and the overlay is skipped; otherwise an
 * OverlayRunnable is posted 2000 ms later.
 */
package com.rennotec.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rennotec.MainApplication;
import com.rennotec.analytics.EventType;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.RewardsApi;
import com.rennotec.core.services.PollingService;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

public class PackageAddedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // The data is a package URI, so "package:com.example" gives "com.example".
        String installedPackage = intent.getData().getSchemeSpecificPart();

        DebugLog.log("Installed package: " + installedPackage);

        try {
                String rewardId = AppPrefs.getString(context, installedPackage);
                String token = AppPrefs.getToken(context);

                if (!rewardId.equals("UNKNOWN") && !token.equals("UNKNOWN")){

                    // The mapping is reset before anything is tracked, so a repeat broadcast for
                    // the same package finds "UNKNOWN" and does nothing.
                    AppPrefs.setString(context, installedPackage, "UNKNOWN");

                    AnalyticsTracker.trackAction(EventType.DOWNLOAD, rewardId);

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Intent serviceIntent = new Intent(context, PollingService.class);
                        serviceIntent.putExtra("package", installedPackage);
                        serviceIntent.putExtra("rewardId", rewardId);
                        context.startService(serviceIntent);
                    } else {
                        AnalyticsTracker.trackAction(EventType.INSTALL, rewardId);
                    }

                    Reward reward = MainApplication.getInstance().getRewardMap().get(rewardId);
                    if (reward != null) {

                        // A reward that is not claimable gets an empty URI, which sends it down
                        // the launch-intent branch.
                        String uri = (reward.isClaimable() ? reward.getClaim().getUri() : "");

                        if (uri.length() > 0) {
                            AppHelper.openRewardApp(context, reward);
                        } else {
                            Intent launch = AppHelper.getLaunchIntent(context, installedPackage);
                            context.startActivity(launch);

                            if (reward.isUnclaimable()) {
                                RewardsApi.claimReward(context, token, reward, null, null, null, true, 0);
                                // Returning here means an unclaimable reward never gets the
                                // overlay.
                                return;
                            }
                        }

                        // Posted on the application's handler, so the overlay appears about 2
                        // seconds after the reward's app has been opened.
                        MainApplication.getInstance().getHandler().postDelayed(new OverlayRunnable(this, reward, context), 2000);
                    }
                }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
