/*
 * Sends chosen events to Mixpanel through one static MixpanelAPI that all instances share. The
 * first constructor identifies the user by the tracker name and fills the people profile from the
 * settings and constructor arguments. Later constructors only flush. Events are sent only when
 * their names start with "push_", "Walkthrough" or "Facebook". The static helpers act on the
 * shared instance, and all but showSurvey log instead of acting when no tracker has been built
 * yet.
 */
package com.rennotec.analytics;

import android.app.Activity;
import android.content.Context;

import com.rennotec.utils.DateUtils;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.TelephonyInfo;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelTracker extends AnalyticsTracker {

    private static final String TAG = MixpanelTracker.class.getName();

    private final Context context;
    private final String email;
    /**
     * Only read during the first initialisation, and then copied into the people profile.
     */
    private final int claimedRewards;

    private static MixpanelAPI mixpanel = null;

    public MixpanelTracker(Context context, TrackerSettings settings, String email, int claimedRewards) {
        super(settings);
        this.context = context;
        this.email = email;
        this.claimedRewards = claimedRewards;

        initMixpanel();
    }

    public void initMixpanel() {
        // Settings passed to any later instance are never applied to the profile.
        if (mixpanel == null) {   //FIXME: mixpanel is static, so if we have more than one instance of MixpanelTracker, who will handle them?
            mixpanel = MixpanelAPI.getInstance(context, "0");
            // The tracker's name serves as the distinct id for both event tracking and the people
            // profile, and is also stored as deviceUUID.
            mixpanel.identify(getName());
            mixpanel.getPeople().identify(getName());
            mixpanel.getPeople().set("$email", email);
            mixpanel.getPeople().set("deviceUUID", getName());
            mixpanel.getPeople().set("claimed_rewards", claimedRewards);
            mixpanel.getPeople().set("advertiserID", getAdvertiserId());
            mixpanel.getPeople().set("locale", Locale.getDefault().getLanguage());

            // MCC is set only when the country code is non-empty; an empty code leaves the
            // property untouched.
            if (TelephonyInfo.getMobileCountryCode(context).length() > 0)
                mixpanel.getPeople().set("MCC", TelephonyInfo.getMobileCountryCode(context));
        }

        // Runs on every construction, including those that skip the setup block, so queued data is
        // pushed out each time.
        mixpanel.flush();
    }

    @Override
    protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {
        // A null properties object is logged as an empty string but still passed as null to track.
        String prop = (properties != null ? properties.toString() : "");
        DebugLog.log(TAG, "sending track event, destination=Mixpanel, eventName=" + eventName + ", prop=" + prop);
        mixpanel.track(eventName, properties);
    }

    @Override
    protected boolean accepts(String eventName, EventCategory category) {
        // These prefixes are case-sensitive. For example "push_clicked" passes, but
        // "welcome_push_clicked" and "install" do not.
        return  eventName.startsWith("push_")        ||
                eventName.startsWith("Walkthrough")  ||
                eventName.startsWith("Facebook");
    }

    /**
     * Every static helper from here on works on the shared instance, so at least one tracker must
     * have been constructed first.
     */
    public static void flush() {
        if (mixpanel == null)
            DebugLog.log("mixpanel NOT yet initialized!");
        else
            mixpanel.flush();
    }

    public static void setPeopleProperty(String propertyName, Object value) {
        if (mixpanel == null)
            DebugLog.log("mixpanel NOT yet initialized!");
        else
            mixpanel.getPeople().set(propertyName, value);
    }

    public static void setPeoplePropertyOnce(String propertyName, Object value) {
        if (mixpanel == null)
            DebugLog.log("mixpanel NOT yet initialized!");
        else
            mixpanel.getPeople().setOnce(propertyName, value);
    }

    public static void setPushRegistrationId(String registrationId) {
        if (mixpanel == null)
            DebugLog.log("mixpanel NOT yet initialized!");
        else
            mixpanel.getPeople().setPushRegistrationId(registrationId);
    }

    public static void registerSuperProperties(JSONObject superProperties) {
        if (mixpanel == null)
            DebugLog.log("mixpanel NOT yet initialized!");
        else
            mixpanel.registerSuperProperties(superProperties);
    }

    public static void registerSuperPropertiesOnce(JSONObject superProperties) {
        if (mixpanel == null)
            DebugLog.log("mixpanel NOT yet initialized!");
        else
            mixpanel.registerSuperPropertiesOnce(superProperties);
    }

    /**
     * Unlike the helpers above, this one has no null check and dereferences the shared instance
     * directly.
     */
    public static void showSurvey(Activity activity) {
        mixpanel.getPeople().showSurveyIfAvailable(activity);
    }

    /**
     * Records today's date as both a super property and a people property using the "once" calls,
     * so a date already registered is kept on later calls. Any failure is caught and logged.
     */
    public static void trackInstallDate() {
        try {
            String date = DateUtils.getTodayDate();
            DebugLog.log("install date: " + date);

            JSONObject properties = new JSONObject();
            try {
                properties.put("install_date", date);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
            registerSuperPropertiesOnce(properties);
            setPeoplePropertyOnce("install_date", date);
        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }
}
