/*
 * Turns AppsFlyer install conversion data into campaign attributes: attribution status, campaign
 * name, media source, and the age and sex encoded in the ad set name. Each value is registered as
 * a Mixpanel super property, set on the Mixpanel person and saved in CampaignPrefs. Processing
 * runs only while CampaignPrefs reports the attribution status as "UNKNOWN". Install data, install
 * failure and attribution failure each complete the callback; app open attribution does not.
 */
package com.rennotec.core.tracking;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

final class AttributionListener implements AppsFlyerConversionListener {

    final Context context;
    final CompletionCallback callback;

    AttributionListener(Context context, CompletionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> data) {
        DebugLog.log("AppsFlyer install conversion data: " + data);
        // When data is null or the status is already known, all steps are skipped but the callback
        // is still completed at the end.
        if (data != null && CampaignPrefs.getAttributionStatus(context).equals("UNKNOWN")) {
            // Stays true when af_status is missing or empty, so such installs are handled as
            // organic below.
            boolean isOrganic = true;

            // Each of the four steps has its own try block, so a failure in one does not stop the
            // others.
            try {
                String afStatus = data.get("af_status");
                DebugLog.log("attribution status: " + afStatus);
                if (afStatus != null && afStatus.length() > 0) {
                    // Compared in lower case, so "Organic" and "organic" both count, while any
                    // other status such as "Non-organic" does not.
                    isOrganic = afStatus.toLowerCase().equals("organic");
                    JSONObject props = new JSONObject();
                    try {
                        props.put("attribution_status", afStatus);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                    MixpanelTracker.registerSuperProperties(props);
                    MixpanelTracker.setPeopleProperty("attribution_status", afStatus);
                    CampaignPrefs.setAttributionStatus(context, afStatus);
                }
            }
            catch (Exception e) {
                ErrorLogger.log(e);
            }

            try {
                String campaign;
                // Organic installs of the club package get a fixed campaign name instead of the
                // one in the data. Non-organic installs, and any install of another package, use
                // the "campaign" entry.
                if (isOrganic && AppHelper.isClubPackage(context)) {
                    campaign = "MOTTSRV000A";
                }
                else {
                    campaign = data.get("campaign");
                }
                Log.d("AppDebug", "campaign: " + campaign);
                if (campaign != null && campaign.length() > 0) {
                    JSONObject props = new JSONObject();
                    try {
                        props.put("campaign_name", campaign);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                    MixpanelTracker.registerSuperProperties(props);
                    MixpanelTracker.setPeopleProperty("campaign_name", campaign);
                    CampaignPrefs.setCampaignName(context, campaign);
                }
            }
            catch (Exception e) {
                ErrorLogger.log(e);
            }

            try {
                String mediaSource;
                // Uses the same organic club package rule as the campaign, but with a fixed media
                // source.
                if (isOrganic && AppHelper.isClubPackage(context)) {
                    mediaSource = "monomo";
                }
                else {
                    mediaSource = data.get("media_source");
                }
                DebugLog.log("media source: " + mediaSource);
                if (mediaSource != null && mediaSource.length() > 0) {
                    JSONObject props = new JSONObject();
                    try {
                        props.put("media_source", mediaSource);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                    MixpanelTracker.registerSuperProperties(props);
                    MixpanelTracker.setPeopleProperty("media_source", mediaSource);
                    CampaignPrefs.setMediaSource(context, mediaSource);
                }
            }
            catch (Exception e) {
                ErrorLogger.log(e);
            }

            try {
                String adGroup = data.get("adset"); //an age range followed by a sex letter, e.g. 25-34 - W
                if (adGroup != null && adGroup.length() > 0) {
                    boolean groupFound = false;
                    String campaignAge = "";
                    String campaignSex = "";

                    // Matches an age range with an optional plus, then " - " and one letter. In
                    // "Promo 25-34 - W" the match is "25-34 - W", giving sex "W" from the last
                    // character and age "25-34" from the second pattern. An ad set without this
                    // shape stores nothing.
                    Pattern pattern = Pattern.compile("[0-9]+[\\-][0-9]+(\\+)? \\- [a-zA-Z]");
                    Matcher matcher = pattern.matcher(adGroup);
                    // find searches anywhere in the ad set, so surrounding text is ignored; only
                    // the first match is used.
                    if (matcher.find()) {
                        groupFound = true;
                        String res = matcher.toMatchResult().group(0);
                        campaignSex = "" + res.charAt(res.length() - 1);
                        pattern = Pattern.compile("[0-9]+[\\-][0-9]+(\\+)?");
                        matcher = pattern.matcher(res);
                        if (matcher.find()) {
                            campaignAge = matcher.toMatchResult().group(0);
                        }
                    }

                    if (groupFound) {
                        DebugLog.log("campaign sex: " + campaignSex);
                        DebugLog.log("campaign age: " + campaignAge);

                        JSONObject props = new JSONObject();
                        try {
                            props.put("campaign_sex", campaignSex);
                            props.put("campaign_age", campaignAge);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                        MixpanelTracker.registerSuperProperties(props);
                        MixpanelTracker.setPeopleProperty("campaign_sex", campaignSex);
                        MixpanelTracker.setPeopleProperty("campaign_age", campaignAge);
                        // The ad set sex always replaces the stored gender, including one stored
                        // from the Facebook profile.
                        CampaignPrefs.setCampaignGender(context, campaignSex);
                        String existingAge = CampaignPrefs.getCampaignAge(context);
                        // The age is replaced only when it is unknown or holds "21-99", the value
                        // ProfileFetchCallback writes for a min of 21 with no max.
                        if (existingAge.equals("UNKNOWN") || existingAge.equals("21-99")) {
                            CampaignPrefs.setCampaignAge(context, campaignAge);
                        }
                    }
                }
            }
            catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        callback.onComplete();
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        DebugLog.log("AppsFlyer install conversion failure: " + errorMessage);
        callback.onComplete();
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
        DebugLog.log("AppsFlyer app open attribution: " + data);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        DebugLog.log("AppsFlyer attribution failure: " + errorMessage);
        callback.onComplete();
    }

}
