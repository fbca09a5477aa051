/*
 * Builds and queues the app's Volley requests to the rewards backend: registering a subscriber,
 * fetching all rewards or one reward, claiming a reward, resolving a reward's Facebook object and
 * updating subscriber details. Every public call takes an attempt count and passes it to its error
 * listener, so retries can be counted. handleErrorResponse is a shared error path: it re-registers
 * on 401, shows blocking dialogs on 409 and 503, and otherwise schedules a delayed retry.
 * buildSubscriberJson and addDeviceInfo gather device and subscriber details into JSON, and
 * updateSubscriber sends them only when they differ from the copy stored in AppPrefs.
 */
package com.rennotec.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotec.AppConfig;
import com.rennotec.MainApplication;
import com.rennotec.analytics.EventType;
import com.rennotec.club.tln.R;
import com.rennotec.core.facebook.FacebookManager;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.utils.AccountUtils;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.TelephonyInfo;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RewardsApi {

    /**
     * Registers the device by posting its Android ID plus device info to /subscribers, without an
     * auth token. Success goes to SubscriberResponseListener with the pending rewards list;
     * failure goes to ListErrorRetryListener with the current attempt.
     */
    public static void postSubscriber(ActivityHost callback, List<Reward> rewards, int attempt) {

        Context context = MainApplication.getInstance().getApplicationContext();
        String url = AppConfig.getBaseUrl(context) + "/subscribers";

        JSONObject body = new JSONObject();
        try {
            String deviceId = MainApplication.getInstance().getAndroidId();
            DebugLog.log("ANDROID_ID: "+deviceId);
            body.put("deviceId", deviceId);
            addDeviceInfo(context, body);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        SubscriberResponseListener handler = new SubscriberResponseListener(context, callback, rewards);
        ListErrorRetryListener errorListener = new ListErrorRetryListener(callback, rewards, attempt);
        // Volley sends a JsonObjectRequest as POST when a body is given and as GET when it is
        // null. This one has a body, so it is a POST with no Authorization header.
        JsonObjectRequest request = new JsonObjectRequest(url, body, handler, errorListener);
        MainApplication.getInstance().addToRequestQueue(request);
    }

    public static void fetchRewards(ActivityHost callback, List<Reward> rewards, String token, int attempt) {

        Context context = MainApplication.getInstance().getApplicationContext();
        // The language comes from the default locale at call time, e.g. "/rewards?hl=en" for
        // English. The null body below makes this a GET.
        String url = AppConfig.getBaseUrl(context) + "/rewards?hl=" + Locale.getDefault().getLanguage();

        // Both listeners get the token and attempt, so the same request can be rebuilt on retry.
        JsonDownloadListener success = new JsonDownloadListener(rewards, context, callback, attempt, token);
        DownloadErrorRetryListener error = new DownloadErrorRetryListener(callback, rewards, token, attempt);
        // This request goes through addToRequestQueue, as fetchReward's below does.
        AuthorizedJsonRequest request = new AuthorizedJsonRequest(url, null, success, error, token);
        MainApplication.getInstance().addToRequestQueue(request);
    }

    public static void fetchReward(ActivityHost callback, String token, String currentId, int attempt) {

        Context context = MainApplication.getInstance().getApplicationContext();
        // Example: id "42" with a German locale gives "/rewards/42?hl=de".
        String url = AppConfig.getBaseUrl(context) + "/rewards/" + currentId
                + "?hl=" + Locale.getDefault().getLanguage();

        RewardDownloadListener success = new RewardDownloadListener(currentId, context, callback, attempt, token);
        // The error listener keeps attempt, callback, token and id. RetryRewardRunnable reads
        // these to call this method again with attempt + 1.
        CallbackRetryErrorListener error = new CallbackRetryErrorListener(attempt, callback, token, currentId);
        AuthorizedJsonRequest request = new AuthorizedJsonRequest(url, null, success, error, token);
        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts an empty JSON object with the token to /rewards/<id>/claims. Success hands the views
     * to ClaimResponseListener; failure goes to RewardClaimErrorListener with the same views, the
     * attempt count and the token.
     */
    public static void claimReward(Context context, String token, Reward currentReward, TextView currentText, ImageView currentIcon, ProgressBar progressBar, boolean skipLaunch, int currentAttempt) {

        // The CLAIM action is tracked before the request is queued, so it is recorded even when
        // the claim fails.
        AnalyticsTracker.trackAction(EventType.CLAIM, currentReward.getRewardId());
        String url = AppConfig.getBaseUrl(context) + "/rewards/" + currentReward.getRewardId() + "/claims";
        JSONObject params = new JSONObject();
        TokenJsonRequest request = new TokenJsonRequest(url, params,
                new ClaimResponseListener(context, currentReward, currentText, currentIcon, progressBar, skipLaunch),
                new RewardClaimErrorListener(currentText, currentReward, context, currentIcon, progressBar, currentAttempt, token, skipLaunch),
                token);

        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Resolves the Facebook object for a reward. The title is passed through unchanged to the
     * success and retry listeners.
     */
    public static void fetchFacebookObject(String token, String rewardId, String rewardTitle, int currentAttempt) {

        final Context context = MainApplication.getInstance().getApplicationContext();
        // Example: reward id "7" with an English locale gives "/rewards/7/facebookObject?hl=en".
        // Uses the application context, so no activity is needed.
        final String url = AppConfig.getBaseUrl(context) + "/rewards/" + rewardId + "/facebookObject?hl=" + Locale.getDefault().getLanguage();

        FacebookIdListener behavior = new FacebookIdListener(context, rewardId, rewardTitle);
        FacebookIdRetryErrorListener retryListener = new FacebookIdRetryErrorListener(currentAttempt, token, rewardId, rewardTitle);
        TokenJsonObjectRequest request = new TokenJsonObjectRequest(url, null, behavior, retryListener, token);
        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Rebuilds the subscriber body from current prefs and device state on every call. It posts the
     * body only when hasSubscriberChanged allows it. href is appended to the base URL as the
     * request path.
     */
    public static void updateSubscriber(final Context context, final int currentAttempt) {

        final String token = AppPrefs.getToken(context);
        final String href = AppPrefs.getHref(context);

        JSONObject body = buildSubscriberJson(context);

        if (hasSubscriberChanged(context, token, href, body)) {

            DebugLog.log("Sending JSON body to update subscriber:");
            DebugLog.log(body);

            JsonBodyStringRequest request = new JsonBodyStringRequest(Request.Method.POST,
                    AppConfig.getBaseUrl(context) + href,
                    new UpdateSubscriberListener(context, body),
                    new RetryErrorListener(currentAttempt, context),
                    body,
                    token
            );

            MainApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Returns false while token or href still equals "UNKNOWN". Otherwise returns true only if the
     * body's text differs from the saved JSON.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private static boolean hasSubscriberChanged(Context context, String token, String href, JSONObject body) {

        if (token.equals("UNKNOWN") || href.equals("UNKNOWN")) {
            return false;
        }

        boolean sendRequest = false;

        String saved = AppPrefs.getUpdateSubscriberJson(context);

        // The comparison is on the exact toString text, so the same fields serialized in a
        // different order count as a change.
        if (body.toString().equals(saved)) {
            DebugLog.log("UpdateSubscriber JSON not different from persistence-saved one!");
        } else sendRequest = true;

        return sendRequest;
    }

    /**
     * Constructs the JSON object to be sent to the server for an "update subscriber" call
     * @param context Application context
     * @return The constructed JSON object
     */
    private static JSONObject buildSubscriberJson(final Context context) {

        // A failure anywhere in the outer try is logged and the partly filled body is returned, so
        // later sections may be missing.
        final JSONObject body = new JSONObject();
        try {
            addDeviceInfo(context, body);

            // Notification settings are sent only for tester subscribers. The daily and periodic
            // flags both take the value of the "enable_notifications" pref.
            if (AppConfig.isTesterSubscriber(context)) {
                JSONObject notifications = new JSONObject();
                notifications.put("language", Locale.getDefault().getLanguage());
                String regId = AppPrefs.getRegistrationId(context);
                BundleUtils.putJsonValue(notifications, "pushRegistrationId",regId);

                boolean notificationsValue = AppPrefs.isFlagEnabledByDefault(context, "enable_notifications");
                notifications.put("receiveDailyRewardNotifications", notificationsValue);
                notifications.put("receivePeriodicRewardNotifications", notificationsValue);

                body.put("notifications", notifications);
            }

            String gaId = AppPrefs.getGoogleAdvertisingId(context);
            BundleUtils.putJsonValue(body, "googleAdvertisementId", gaId);
            String name = FacebookManager.getProfileName();
            // Name and Facebook id are added only when non-null and non-empty.
            if (null != name && name.length() > 0) {
                BundleUtils.putJsonValue(body, "name", name);
            }
            String fbid = FacebookManager.getProfileId();
            if (null != fbid && fbid.length() > 0) {
                BundleUtils.putJsonValue(body, "facebookId", fbid);
            }

            JSONObject attribution = new JSONObject();
            BundleUtils.putJsonValue(attribution, "campaign", CampaignPrefs.getCampaignName(context));
            BundleUtils.putJsonValue(attribution, "mediaSource", CampaignPrefs.getMediaSource(context));
            BundleUtils.putJsonValue(attribution, "attributionStatus", CampaignPrefs.getAttributionStatus(context));
            BundleUtils.putJsonValue(attribution, "referrer", CampaignPrefs.getInstallReferrer(context));
            BundleUtils.putJsonValue(attribution, "campaignGender", CampaignPrefs.getCampaignGender(context));
            String ageString = CampaignPrefs.getCampaignAge(context);
            // Examples: "18-24" gives min 18 and max 24, and "65-+" gives min 65 and max 100. A
            // value without "-", such as "65+", adds neither field.
            if (!ageString.equals("UNKNOWN") && ageString.contains("-")) {
                try {
                    int min = Integer.parseInt(ageString.split("-")[0]);
                    attribution.put("campaignAgeMin", min);
                    int max;
                    if (ageString.endsWith("+")) {
                        max = 100;
                    } else {
                        max = Integer.parseInt(ageString.split("-")[1]);
                    }
                    // Min is put before max is parsed, so a bad upper bound such as "18-x" sends
                    // only campaignAgeMin and logs the error.
                    attribution.put("campaignAgeMax", max);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            body.put("attribution", attribution);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return body;
    }

    /**
     * Adds the installed applications, account and device details to the given JSON body
     * @param context Application context
     * @param body The JSON object to fill
     */
    private static void addDeviceInfo(final Context context, JSONObject body) {

        // Adds "applications", "email" and a "device" object. The device object is put last, so an
        // exception earlier leaves out "device" entirely.
        try {
            body.put("applications", AppHelper.getUserAppPackages(context));
            String gmail = AccountUtils.getEmail(context);

            BundleUtils.putJsonValue(body, "email", gmail);

            JSONObject device = new JSONObject();
            // mcc and mnc are sent only when a SIM operator is present, and msisdn only when a
            // phone number is known.
            if (TelephonyInfo.getSimOperator(context).length() > 0) {
                device.put("mcc", TelephonyInfo.getMobileCountryCode(context));
                device.put("mnc", TelephonyInfo.getMobileNetworkCode(context));
            }
            if (TelephonyInfo.getPhoneNumber(context).length() > 0) {
                device.put("msisdn", TelephonyInfo.getPhoneNumber(context));
            }
            device.put("appVersionName", AppHelper.getVersionName(context));
            device.put("appVersionCode", AppHelper.getVersionCode(context));
            // OS and hardware fields come from android.os.Build.
            device.put("osVersionRelease", Build.VERSION.RELEASE);
            device.put("osVersionSdk", Build.VERSION.SDK_INT);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            body.put("device", device);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 401 re-registers through postSubscriber with the attempt reset to 0. 409 shows a
     * non-cancelable outdated-app dialog and 503 a non-cancelable maintenance dialog. Any other
     * code retries after 3 seconds while attempt is below 5, and otherwise calls setShown(true)
     * and stops.
     */
    static void handleErrorResponse(int errorCode, ActivityHost callback, List<Reward> rewards, Runnable retryRunnable, int attempt) {

        switch (errorCode) {
            case 401:
                postSubscriber(callback, rewards, 0);
                break;
            case 409:
                // The dialogs need a live activity; without one this case does nothing.
                if (callback.getActivity() == null) {
                    break;
                }

                // The host's shown flag is cleared before the dialog is built and stays cleared if
                // building fails.
                callback.setShown(false);
                Activity selectedActivity = callback.getActivity();

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
                    builder.setTitle(selectedActivity.getString(R.string.outdated_dialog_title))
                            .setMessage(selectedActivity.getString(R.string.outdated_dialog_message, selectedActivity.getString(R.string.app_name)))
                            .setCancelable(false)
                            .setPositiveButton(selectedActivity.getString(R.string.outdated_dialog_positive_button), new MarketRedirectOnClickListener(selectedActivity))
                            .setNegativeButton(selectedActivity.getString(R.string.outdated_dialog_negative_button), new FinishActivityOnClickListener(selectedActivity))
                            .setIcon(R.drawable.icon)
                            .show();
                } catch (Exception e) {
                    // Building or showing can throw, e.g. if the activity's window is gone; the
                    // error is only logged.
                    ErrorLogger.log(e);
                }
                break;
            case 503:

                if (callback.getActivity() == null) {
                    break;
                }

                callback.setShown(false);
                Activity activity = callback.getActivity();

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.maintenance_dialog_title))
                            .setMessage(activity.getString(R.string.maintenance_dialog_message))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(android.R.string.ok), new CloseActivityOnClickListener(activity))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                if (attempt < 5) {
                    // The retry runs on the application's handler 3000 ms later. Example: attempt
                    // 4 still retries, while attempt 5 calls setShown(true) instead.
                    MainApplication.getInstance().getHandler().postDelayed(retryRunnable, 3000);
                } else {
                    callback.setShown(true);
                }
                break;
        }
    }
}
