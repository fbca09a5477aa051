package com.rennotec;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.rennotec.analytics.AnalyticsTracker;
import com.rennotec.analytics.FacebookTracker;
import com.rennotec.analytics.KnownEventTracker;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.analytics.TrackerSettings;
import com.rennotec.core.RewardManager;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.AccountUtils;
import com.rennotec.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app-wide state: the rewards (as a sorted list and by id), their categories, the
 * request queue, the main-thread handler and the head of the analytics chain.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    private final List<Reward> rewards = new ArrayList<>();
    private final Map<String, Reward> rewardMap = new HashMap<>();
    private final Set<String> categories = new HashSet<>();
    private Handler handler;
    private RequestQueue requestQueue;
    private AnalyticsTracker eventTracker;
    private boolean tester;
    private int accessLevel;
    private Activity activity;
    private boolean allUnrestricted;
    private Set<String> unrestrictedPackages;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Everything Reward and RewardDetails call back into is built before the cached rewards
        // are parsed.
        handler = new Handler(Looper.getMainLooper());
        requestQueue = Volley.newRequestQueue(this);
        allUnrestricted = AppPrefs.isClaimAllTimeForAllApplications(this);
        unrestrictedPackages = AppPrefs.getClaimAllTimeForThisApplications(this);
        AppPrefs.setAndroidId(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        FacebookSdk.sdkInitialize(getApplicationContext());
        TrackerSettings settings = new TrackerSettings(getAndroidId(), AppPrefs.getGoogleAdvertisingId(this), AppPrefs.getToken(this));
        MixpanelTracker mixpanelTracker = new MixpanelTracker(this, settings, AccountUtils.getEmail(this), AppPrefs.getRewardCounter(this));
        mixpanelTracker.setNextTracker(new FacebookTracker(this, settings));
        eventTracker = new KnownEventTracker(settings);
        eventTracker.setNextTracker(mixpanelTracker);
        MixpanelTracker.trackInstallDate();

        // Screens opened from a notification find the last downloaded rewards.
        String rewardsJson = AppPrefs.getRewardsJson(this);
        if (!rewardsJson.equals("EMPTY")) {
            try {
                RewardManager.processRewards(new JSONObject(rewardsJson), rewards, rewardMap);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public Map<String, Reward> getRewardMap() {
        return rewardMap;
    }

    public Set<String> getCategories() {
        return categories;
    }

    public Handler getHandler() {
        return handler;
    }

    public void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }

    public AnalyticsTracker getEventTracker() {
        return eventTracker;
    }

    /**
     * "UNKNOWN" when the device gives no android id.
     */
    public String getAndroidId() {
        return AppPrefs.getAndroidId(this);
    }

    @SuppressWarnings("deprecation")
    public boolean isInteractive() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    public void setTester(boolean tester) {
        this.tester = tester;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setClaimAllTimeForAllApplications(boolean allUnrestricted) {
        this.allUnrestricted = allUnrestricted;
    }

    public boolean isAllUnrestricted() {
        return allUnrestricted;
    }

    public void setClaimAllTimeForThisApplications(Set<String> unrestrictedPackages) {
        this.unrestrictedPackages = unrestrictedPackages;
    }

    public Set<String> getUnrestrictedPackages() {
        return unrestrictedPackages;
    }
}
