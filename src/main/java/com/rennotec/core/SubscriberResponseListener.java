/*
 * Volley success listener for the new-subscriber request. It stores the returned href and token
 * and makes the token the event tracker's user id. It then reads the role and claim-all-time
 * settings and applies an experiment configuration when it is active and matches this build's
 * version code. Last, it starts the reward fetch with the new token. The role and configuration
 * sections each catch their own errors so a bad section does not block the fetch, while a missing
 * href or token aborts everything.
 */
package com.rennotec.core;

import android.content.Context;

import com.android.volley.Response;
import com.rennotec.AppConfig;
import com.rennotec.MainApplication;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.TimeRestrictionPrefs;
import com.rennotec.utils.AccessHelper;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.TelephonyInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SubscriberResponseListener implements Response.Listener {
    final Context context;
    final ActivityHost activityProvider;
    /**
     * Raw list passed unchanged to RewardsApi.fetchRewards.
     */
    final List rewards;

    SubscriberResponseListener(Context context, ActivityHost activityProvider, List rewards) {
        this.context = context;
        this.activityProvider = activityProvider;
        this.rewards = rewards;
    }

    @Override
    public void onResponse(Object response) {
        // Volley delivers an Object; the cast assumes the request produced a JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            DebugLog.log("JSON response new subscriber:");
            DebugLog.logJson(response);
            String href = response.getString("href");
            String token = response.getString("token");
            AppPrefs.setHref(context, href);
            AppPrefs.setToken(context, token);

            MainApplication.getInstance().getEventTracker().setUserId(token);

            // read subscriber & role
            try {
                JSONObject roleRoot = response.optJSONObject("role");
                if (roleRoot != null) {
                    // Only a role named exactly "Tester" counts; any other or missing name stores
                    // false.
                    boolean testerRole = roleRoot.optString("name").equals("Tester");

                    AppPrefs.setTesterSubscriberRole(context, testerRole);
                    MainApplication.getInstance().setTester(testerRole);
                    // The access level is recomputed right after the tester flag is stored and
                    // applied.
                    MainApplication.getInstance().setAccessLevel(AccessHelper.getAccessLevel(context));

                    // read claimAllTimeSettings
                    JSONObject actRoot = roleRoot.optJSONObject("claimAllTime");
                    if (actRoot != null) {

                        // read forAllApplications
                        boolean forAllApplications = actRoot.optBoolean("forAllApplications", false);
                        AppPrefs.setClaimAllTimeForAllApplications(context, forAllApplications);
                        MainApplication.getInstance().setClaimAllTimeForAllApplications(forAllApplications);

                        // read forThisApplications
                        JSONArray taaRoot = actRoot.optJSONArray("forThisApplications");
                        // A missing or empty app list leaves the previously stored set unchanged
                        // rather than clearing it.
                        if (taaRoot != null && taaRoot.length() > 0) {
                            Set<String> timeAllowedApps = new HashSet<>();
                            for (int i = 0; i < taaRoot.length(); i++)
                                timeAllowedApps.add(taaRoot.getString(i));

                            AppPrefs.setClaimAllTimeForThisApplications(context, timeAllowedApps);
                            MainApplication.getInstance().setClaimAllTimeForThisApplications(timeAllowedApps);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // check configurations
            try {
                JSONObject configurationsRoot = response.optJSONObject("configurations");
                if (configurationsRoot != null) {
                    // An absent experiment name falls back to "UNKNOWN", which the check below
                    // treats as no experiment.
                    boolean active = configurationsRoot.optBoolean("active", false);
                    String experimentName = configurationsRoot.optString("experiment_names", "UNKNOWN");
                    String versionCodes = configurationsRoot.optString("versions");
                    String versionCodeString = AppHelper.getVersionCode(context) + "";
                    boolean versionMatch = false;
                    // versions is a comma-separated list without spaces, and the four tests match
                    // this code as the whole string or as the first, a middle or the last item.
                    // For version 42, "42", "42,43", "41,42,43" and "41,42" match, but "142" and
                    // "41, 42" do not.
                    if (versionCodes.equals(versionCodeString) ||
                            versionCodes.startsWith(versionCodeString + ",") ||
                            versionCodes.contains("," + versionCodeString + ",") ||
                            versionCodes.endsWith("," + versionCodeString)) {
                        versionMatch = true;
                    }

                    if (active && !experimentName.equals("UNKNOWN") && versionMatch) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("experiment_name", experimentName);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                        MixpanelTracker.registerSuperProperties(props);
                        MixpanelTracker.setPeopleProperty("experiment_name", experimentName);

                        boolean timeRestrictionExperimentEnabled = configurationsRoot.optBoolean("enabled_flag", false);
                        // Needs both the enabled flag and this exact experiment name. The lifted
                        // flag set below is what NotificationHelper checks when choosing the
                        // reward action label.
                        if (timeRestrictionExperimentEnabled && experimentName.equals("TimeRestrictionExperimentEnabled")) {
                            // only for unsupported carriers
                            if (!TelephonyInfo.isSupportedCarrier(context)) {
                                AppConfig.timeRestrictionExperiment = true;
                                AppConfig.timeRestrictionLifted = true;
                                TimeRestrictionPrefs.markTimeRestrictionExperiment(context);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // update rewards
            MainApplication.getInstance().setActivity(activityProvider.getActivity());
            RewardsApi.fetchRewards(activityProvider, rewards, token, 0);

        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

}
