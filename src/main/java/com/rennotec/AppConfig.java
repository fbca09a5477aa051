package com.rennotec;

import android.content.Context;

import com.rennotec.club.tln.R;
import com.rennotec.prefs.AppPrefs;

/**
 * Build settings: the static flags below, and values read from resources.
 */
public class AppConfig {

    public static boolean lockdownEnabled = true;
    public static boolean feedFilterEnabled = false;
    public static boolean isDebug = false;
    // Set by SubscriberResponseListener when the server turns the experiment on.
    public static boolean timeRestrictionExperiment = false;
    public static boolean timeRestrictionLifted = false;

    public static String getBaseUrl(Context context) {
        return getUrl(context, "baseUrl", R.string.base_url);
    }

    /**
     * The host ImageUrls builds every picture address on.
     */
    public static String getImageUrl(Context context) {
        return getUrl(context, "imageUrl", R.string.image_url);
    }

    /**
     * A setting stored with AppPrefs.setString under the key overrides the resource.
     */
    private static String getUrl(Context context, String key, int resId) {
        String url = AppPrefs.getString(context, key);
        return url.equals("UNKNOWN") ? context.getString(resId) : url;
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.channel);
    }

    public static boolean isTesterSubscriber(Context context) {
        return AppPrefs.isTesterSubscriberRole(context);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.notifications_enabled);
    }

    public static boolean useLinearLayout(Context context) {
        return context.getResources().getBoolean(R.bool.use_linear_layout);
    }

    /**
     * Whether push registration runs.
     */
    public static boolean isPushRegistrationEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.push_registration_enabled);
    }
}
