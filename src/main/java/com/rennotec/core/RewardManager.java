/*
 * Turns the server's reward JSON into a sorted list and id map, moving validity dates to promote
 * some rewards, and handles taps on reward rows. A tap on a reward whose package has no launch
 * intent fills in its tracking URL, then either follows it in a WebView driven by
 * RedirectWebViewClient or opens it externally. A tap on one with a launch intent opens the app or
 * starts a claim through RewardsApi. setLoading and ProgressHideRunnable swap a row between label
 * and spinner by stashing state in view tags. openReward and claimReward cover the post-claim
 * launch and the claimed counter.
 */
package com.rennotec.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotec.AppConfig;
import com.rennotec.MainApplication;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.analytics.EventType;
import com.rennotec.models.Reward;
import com.rennotec.models.TrackingUrl;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.DateUtils;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.ImpressionIdGenerator;
import com.rennotec.utils.LinkOpener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardManager {

    private static final String KEY_PRIORITISED_REWARD = "prioritised_reward";

    /**
     * Rebuilds both collections from root's "rewards" object; when that key is absent or null they
     * are left untouched. Values that are not objects are skipped. A failure in the prioritisation
     * step is logged and the sort still runs.
     */
    public static void processRewards(JSONObject root, List<Reward> rewardList, Map<String, Reward> rewardMap) {
        final Context context = MainApplication.getInstance().getApplicationContext();
        try {
            if (!root.isNull("rewards")) {
                rewardList.clear();
                rewardMap.clear();

                JSONObject rewardRoot = root.getJSONObject("rewards");
                Iterator<String> rewardIter = rewardRoot.keys();
                while (rewardIter.hasNext()) {
                    String rewardId = rewardIter.next();
                    if (rewardRoot.get(rewardId) instanceof JSONObject) {
                        JSONObject rewardJson = (JSONObject) rewardRoot.get(rewardId);
                        Reward reward = new Reward(rewardJson, rewardId);

                        rewardMap.put(reward.getRewardId(), reward);
                        rewardList.add(reward);
                    }
                }

                try {
                    // process prioritisations
                    boolean initial = false;
                    Date installDate;
                    // A stored value of -1 means no install date yet: now is saved and the pass is
                    // marked initial. Later passes reuse the saved date as the reference for every
                    // promotion below.
                    long installTimestamp = AppPrefs.getInstallDate(context);
                    if (installTimestamp == -1) {
                        installDate = new Date();
                        initial = true;
                        AppPrefs.setInstallDate(context, installDate.getTime());
                        DebugLog.log("prioritised date: " + installDate.toString());
                    } else {
                        installDate = new Date(installTimestamp);
                    }

                    String prioritisation = "";

                    // promoted reward
                    String promotedRewardId = root.optString("promotedReward");
                    // A promoted id must contain "-rwd-". A matching reward whose validSince is
                    // before the install date is moved up to the install date and recorded as rank
                    // #0.
                    if (promotedRewardId.contains("-rwd-")) {
                        Reward reward = rewardMap.get(promotedRewardId);
                        if (reward != null && reward.getValidSince().before(installDate)) {
                            reward.setValidSince(installDate);
                            prioritisation += " #0 " + reward.getDetails().getName();
                        }
                    }

                    // taxonomies
                    JSONArray tax = root.optJSONArray("taxonomies");
                    if (tax != null) {
                        JSONObject welcomeTax = null;
                        JSONObject newSubsTax = null;
                        // Only the last taxonomy with each key is kept, and entries that are not
                        // objects are skipped.
                        for (int i = 0; i < tax.length(); i++) {
                            JSONObject t = tax.optJSONObject(i);
                            if (t == null)
                                continue;
                            if (t.optString("key").equals("welcome_deals")) {
                                welcomeTax = t;

                            } else if (t.optString("key").equals("new_subscriber_deals")) {
                                newSubsTax = t;
                            }
                        }

                        // Welcome deals follow the promoted-reward rule and are labelled #1, #2
                        // and so on by rank position. A reward already valid from the install date
                        // or later is left alone and not labelled.
                        if (welcomeTax != null) {
                            JSONArray ranks = welcomeTax.optJSONArray("rank");
                            if (ranks != null && ranks.length() > 0) {
                                for (int i = 0; i < ranks.length(); i++) {
                                    String rewardId = ranks.optString(i);
                                    Reward r = rewardMap.get(rewardId);
                                    if (r != null && r.getValidSince().before(installDate)) {
                                        r.setValidSince(installDate);
                                        prioritisation += " #" + (i + 1) + " " + r.getDetails().getName();
                                    }
                                }
                            }
                        }

                        // New subscriber deals are moved whatever their current date. Rank i gets
                        // the install date plus i+1 days at 23:59, so an install on day 100 puts
                        // rank 0 at day 101 23:59 and rank 1 at day 102 23:59. A day past the
                        // year's end rolls into the next year because the calendar is lenient.
                        // These rewards are not added to the prioritisation text.
                        if (newSubsTax != null) {
                            JSONArray ranks = newSubsTax.optJSONArray("rank");
                            if (ranks != null && ranks.length() > 0) {
                                for (int i = 0; i < ranks.length(); i++) {
                                    String rewardId = ranks.optString(i);
                                    Reward r = rewardMap.get(rewardId);
                                    if (r != null) {

                                        GregorianCalendar newDate = new GregorianCalendar();
                                        newDate.setTime(installDate);
                                        newDate.set(Calendar.DAY_OF_YEAR, newDate.get(Calendar.DAY_OF_YEAR) + (i + 1));
                                        newDate.set(Calendar.HOUR_OF_DAY, 23);
                                        newDate.set(Calendar.MINUTE, 59);
                                        r.setValidSince(newDate.getTime());
                                    }
                                }
                            }
                        }
                    }

                    // update prioritisation mixpanel profile property
                    if (prioritisation.length() > 0) {
                        if (initial) {
                            MixpanelTracker.setPeopleProperty(KEY_PRIORITISED_REWARD, prioritisation);
                        } else {
                            MixpanelTracker.setPeoplePropertyOnce(KEY_PRIORITISED_REWARD, prioritisation);
                        }
                    }

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                // Sorting uses Reward's natural ordering after the date changes, and each reward
                // then records its index, so sortOrder matches list position.
                Collections.sort(rewardList);

                for (int i = 0; i < rewardList.size(); i++) {
                    rewardList.get(i).setSortOrder(i);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Handles a tap on a reward row. It saves the reward id under the package name as the key,
     * then branches on whether the package has a launch intent: without one the tap counts as an
     * install click, and with one as an open click.
     */
    public static void onRewardClicked(final String clickPrefix,
                                       final ActivityHost activityProvider,
                                       final WebView webView,
                                       final Reward reward,
                                       final TextView rewardNameText,
                                       final ImageView rewardIconImage,
                                       final ProgressBar rewardProgressBar,
                                       final boolean skipLaunch) {

        try {
            final Context context = MainApplication.getInstance().getApplicationContext();
            String packageName = reward.getDetails().getPackageName();
            String rewardId = reward.getRewardId();
            final String token = AppPrefs.getToken(context);
            AppPrefs.setString(context, packageName, rewardId);
            boolean showOpenButton = AppHelper.hasLaunchIntent(context, packageName);

            if (!showOpenButton) {
                TrackingUrl trackingUrl = reward.getDetails().getInstallUri();
                // An impression id is generated only when the tracking URL has a slot for it,
                // while the timestamp is filled every time.
                if (trackingUrl.hasImpressionId()) {
                    trackingUrl.fillImpressionId(ImpressionIdGenerator.generate(rewardId, reward.getDetails().getPackageName(), MainApplication.getInstance().getAndroidId(), AppPrefs.getGoogleAdvertisingId(context), AppConfig.getChannel(context), DateUtils.formatDate(new Date())));
                }
                trackingUrl.fillTimestamp();

                // track start click
                AnalyticsTracker.trackAction(EventType.CLICK_INSTALL, rewardId);
                // Internal tracking links are followed in the given WebView so the store redirect
                // can be caught; other links open through LinkOpener.
                if (trackingUrl.isInternal()) {
                    setLoading(rewardNameText, rewardIconImage, rewardProgressBar, true);
                    loadRedirectPage(context, activityProvider, webView, rewardNameText, rewardIconImage, rewardProgressBar, reward);
                } else {
                    LinkOpener.openUrl(context, trackingUrl.getUri());
                }

            } else {
                AnalyticsTracker.trackAction(EventType.CLICK_OPEN, rewardId);
                AnalyticsTracker.trackAction(EventType.OPEN, reward.getRewardId());
                // A claimable reward opens directly, through its claim URI if that is non-empty or
                // else the app's launch intent; otherwise the row shows loading while a claim
                // request starts.
                if (reward.isClaimable()) {
                    if (reward.getClaim().getUri().length() > 0) {
                        AppHelper.openRewardApp(context, reward);
                    } else {
                        Intent intent = AppHelper.getLaunchIntent(context, packageName);
                        context.startActivity(intent);
                    }
                } else {
                    setLoading(rewardNameText, rewardIconImage, rewardProgressBar, true);
                    RewardsApi.claimReward(context, token, reward, rewardNameText, rewardIconImage, rewardProgressBar, skipLaunch, 0);
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Configures the WebView with no cache, so each tap follows the link again, and with
     * JavaScript enabled. A fresh RedirectWebViewClient per tap means the timeout and visited URLs
     * start clean.
     */
    private static void loadRedirectPage(final Context context, final ActivityHost activityProvider, WebView webView, final TextView rewardNameText, final ImageView rewardIconImage, final ProgressBar rewardProgressBar, final Reward reward) {
        String packageName = reward.getDetails().getPackageName();
        String appName = reward.getDetails().getName();
        String rewardUrl = reward.getDetails().getInstallUri().getUri();
        boolean interactive = MainApplication.getInstance().isInteractive();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new RedirectWebViewClient(interactive, context, appName, activityProvider, rewardNameText, packageName, webView, rewardUrl, rewardIconImage, rewardProgressBar, reward));
        webView.loadUrl(rewardUrl);
    }

    /**
     * Switches a reward row between label and spinner, using view tags as storage. Loading saves
     * the label text into the text view's tag and the icon's visibility into its own tag, then
     * hides both. Clearing posts ProgressHideRunnable 2 seconds later to restore them. Nothing
     * happens if the label or progress bar is null.
     */
    static void setLoading(final TextView rewardNameText, final ImageView rewardIconImage, final ProgressBar rewardProgressBar, final boolean loading) {
        if (rewardNameText != null && rewardProgressBar != null) {
            try {
                if (loading) {
                    rewardNameText.setTag(rewardNameText.getText().toString());
                    rewardNameText.setText("");
                    if (rewardIconImage != null) {
                        rewardIconImage.setTag(rewardIconImage.getVisibility());
                        rewardIconImage.setVisibility(View.GONE);
                    }
                    rewardProgressBar.setVisibility(View.VISIBLE);
                } else {
                    MainApplication.getInstance().getHandler().postDelayed(new ProgressHideRunnable(rewardProgressBar, rewardIconImage, rewardNameText), 2000);
                    return;
                }

                try {
                    // Tints the spinner white; a failure here is ignored.
                    rewardProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Runs after a claim and always schedules the overlay 2 seconds later. It then prefers a
     * non-empty openUri from the response, falling back to the app's launch intent unless
     * skipLaunch is set. A failure launching openUri falls through to the launch intent.
     */
    static void openReward(Context context, JSONObject rewardRoot, Reward reward, boolean skipLaunch) {
        JSONObject overlayRoot = rewardRoot.optJSONObject("overlay");
        String overlayUrl = overlayRoot != null ? overlayRoot.optString("url") : reward.getOverlayUrl();
        String promoCode = !rewardRoot.isNull("promocode") ? rewardRoot.optString("promocode") : "";
        MainApplication.getInstance().getHandler().postDelayed(new OverlayRunnable(reward, context, promoCode), 2000);

        if (!rewardRoot.isNull("openUri")) {
            try {
                String openUri = rewardRoot.getJSONObject("openUri").getString("uri");
                if (openUri.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
                    // NEW_TASK is needed because the context may be the application context rather
                    // than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    DebugLog.log("Launching " + reward.getDetails().getName() + " with openUri: " + openUri);
                    return;
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        if (!skipLaunch) {
            try {
                Intent intent = AppHelper.getLaunchIntent(context, reward.getDetails().getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Counts each reward id once: only the first call for an id marks it claimed, increments the
     * stored counter and sends the new count as the claimed_rewards property. Repeated calls
     * change nothing.
     */
    public static void claimReward(final String rewardId) {
        try {
            Context context = MainApplication.getInstance().getApplicationContext();
            if (!AppPrefs.isClaimed(context, rewardId)) {
                AppPrefs.markClaimed(context, rewardId);
                MixpanelTracker.setPeopleProperty("claimed_rewards", Integer.valueOf(AppPrefs.incrementRewardCounter(context)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
