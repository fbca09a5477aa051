/*
 * Stores the gender and age range returned by the Graph "me" request in CampaignPrefs, reaching
 * the activity through the FacebookLoginCallback that started the request. Nothing is stored when
 * the host has no activity. Any exception is logged, including one from a null profile after a
 * failed request.
 */
package com.rennotec.core.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import org.json.JSONObject;

class ProfileFetchCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginCallback loginCallback;

    ProfileFetchCallback(FacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        DebugLog.log("GraphRequest complete: " + response);
        Activity activity = loginCallback.host.getActivity();
        try {
            if (activity != null) {
                Context context = loginCallback.host.getActivity().getApplicationContext();
                String gender = profile.optString("gender");
                // Only "male" and "female" are mapped, to "M" and "W"; any other or missing value
                // leaves the stored gender as it is.
                if (gender.equals("male")) {
                    CampaignPrefs.setCampaignGender(context, "M");
                }
                else if (gender.equals("female")) {
                    CampaignPrefs.setCampaignGender(context, "W");
                }

                JSONObject ageRange = profile.optJSONObject("age_range");
                if (ageRange != null && (ageRange.has("min") || ageRange.has("max"))) {
                    int minAge = ageRange.optInt("min");
                    int maxAge = ageRange.optInt("max");
                    // A missing max reads as 0 and becomes 99, so {"min":18} gives "18-99" while
                    // {"min":18,"max":20} gives "18-20".
                    if (maxAge == 0) {
                        maxAge = 99;
                    }
                    // A min of 21 overwrites the stored age only while it is still "UNKNOWN"; any
                    // other min always overwrites it.
                    if (minAge != 21 || CampaignPrefs.getCampaignAge(context).equals("UNKNOWN")) {
                        CampaignPrefs.setCampaignAge(context, minAge + "-" + maxAge);
                    }
                }
            }
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
