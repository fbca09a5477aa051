/*
 * Checks the rules that the reward feed and claiming rest on, using JSON built by the reward,
 * onGrant and claim helpers instead of a server. processRewards is given one answer, and its
 * output list and map are checked for adjusted validSince dates, for order and for each reward's
 * position. Rewards built directly are checked for isClaimable and isUnclaimable against claim
 * state, the grant requirement and the claim-all-time settings. TrackingUrl objects are checked
 * for how their placeholders are filled from ids stored in AppPrefs, which the test sets before
 * building them.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennotec.core.RewardManager;
import com.rennotec.models.Reward;
import com.rennotec.models.TrackingUrl;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.AppDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the feed and claiming: RewardManager.processRewards, Reward's
 * claimable rules and TrackingUrl's fills.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void processRewardsPrioritisesDealsThenSortsNewestFirst() throws Exception {
        // The install date is stored first because the deal adjustments read it from AppPrefs.
        Date install = new AppDateFormat().parse("2020-06-10T12:00:00.000Z");
        AppPrefs.setInstallDate(app, install.getTime());
        // The last entry is a string, not a reward object, and the map size below shows it is
        // skipped.
        JSONObject rewards = new JSONObject()
                .put("x-rwd-promoted", reward("com.a", "2020-01-01T00:00:00.000Z", 5))
                .put("x-rwd-newer", reward("com.b", "2020-07-01T00:00:00.000Z", 1))
                .put("x-rwd-welcome", reward("com.c", "2020-01-02T00:00:00.000Z", 3))
                .put("x-rwd-new1", reward("com.d", "2021-01-01T00:00:00.000Z", 1))
                .put("x-rwd-new2", reward("com.e", "2020-01-01T00:00:00.000Z", 1))
                .put("x-rwd-plain", reward("com.f", "2020-03-01T00:00:00.000Z", 1))
                .put("x-rwd-broken", "not a reward");
        // Rank order decides the day offset: x-rwd-new1 is first in its list and gets one day, and
        // x-rwd-new2 gets two.
        JSONObject root = new JSONObject().put("rewards", rewards).put("promotedReward", "x-rwd-promoted")
                .put("taxonomies", new JSONArray()
                        .put(new JSONObject().put("key", "welcome_deals").put("rank", new JSONArray().put("x-rwd-newer").put("x-rwd-welcome")))
                        .put(new JSONObject().put("key", "new_subscriber_deals").put("rank", new JSONArray().put("x-rwd-new1").put("x-rwd-new2"))));
        List<Reward> list = new ArrayList<>();
        Map<String, Reward> map = new HashMap<>();
        RewardManager.processRewards(root, list, map);

        // Promoted and welcome deals are raised to the install date, never lowered; new-subscriber
        // deals become valid at 23:59 one and two days after it, even when that is earlier.
        assertEquals(install, map.get("x-rwd-promoted").getValidSince());
        assertEquals(install, map.get("x-rwd-welcome").getValidSince());
        assertEquals(new AppDateFormat().parse("2020-07-01T00:00:00.000Z"), map.get("x-rwd-newer").getValidSince());
        // The Calendar works in the default time zone and keeps the seconds and milliseconds of
        // the install time. x-rwd-new1 moves from 2021-01-01 back to 23:59 local on the day after
        // install, and x-rwd-new2 lands one day later.
        Calendar day = Calendar.getInstance();
        day.setTime(install);
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        assertEquals(day.getTime(), map.get("x-rwd-new1").getValidSince());
        day.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(day.getTime(), map.get("x-rwd-new2").getValidSince());

        // Newest first, equal dates by popularity rank; each reward knows its place.
        List<String> ids = new ArrayList<>();
        // Each reward's sort order has to equal its index in the list.
        for (Reward reward : list) {
            assertEquals(ids.size(), reward.getSortOrder());
            ids.add(reward.getRewardId());
        }
        // welcome and promoted share the install date, so their ranks decide: 3 comes before 5.
        // plain, from March, comes last.
        assertEquals(Arrays.asList("x-rwd-newer", "x-rwd-new2", "x-rwd-new1", "x-rwd-welcome", "x-rwd-promoted", "x-rwd-plain"), ids);
        // Seven entries went in and six rewards came out.
        assertEquals(6, map.size());
        // Equal dates and ranks compare as equal both ways.
        Reward twin = new Reward(reward("com.g", "2020-03-01T00:00:00.000Z", 1), "x-rwd-twin");
        assertEquals(0, twin.compareTo(map.get("x-rwd-plain")));
        assertEquals(0, map.get("x-rwd-plain").compareTo(twin));

        // An answer without rewards leaves the lists as they were.
        RewardManager.processRewards(new JSONObject(), list, map);
        assertEquals(6, list.size());
        assertEquals(6, map.size());
    }

    @Test
    public void claimableNeedsAClaimAGrantWhenClaimedOnGrantAndNoClaimAllTime() throws Exception {
        // A reward without a claimed object cannot be claimed.
        Reward unclaimed = new Reward(reward("com.a", "2020-01-01T00:00:00.000Z", 1), "x-rwd-1");
        assertFalse(unclaimed.isClaimable());
        assertTrue(unclaimed.isUnclaimable());
        Reward claimed = new Reward(reward("com.a", "2020-01-01T00:00:00.000Z", 1).put("claimed", claim(true)), "x-rwd-2");
        assertTrue(claimed.isClaimable());
        assertFalse(claimed.isUnclaimable());

        // When claimedOnGrant is set, a claim with a null grantedOn is not enough.
        Reward pending = new Reward(onGrant("com.b").put("claimed", claim(false)), "x-rwd-3");
        assertFalse(pending.isClaimable());
        assertTrue(pending.isUnclaimable());
        Reward granted = new Reward(onGrant("com.b").put("claimed", claim(true)), "x-rwd-4");
        assertTrue(granted.isClaimable());
        assertFalse(granted.isUnclaimable());

        // Claim-all-time makes its packages, or all of them, unrestricted: never claimable.
        MainApplication.getInstance().setClaimAllTimeForThisApplications(Collections.singleton("com.b"));
        Reward unrestricted = new Reward(onGrant("com.b").put("claimed", claim(true)), "x-rwd-5");
        assertFalse(unrestricted.isClaimable());
        assertTrue(unrestricted.isUnclaimable());
        // com.a is not in the set, so its claimed reward stays claimable.
        assertTrue(new Reward(reward("com.a", "2020-01-01T00:00:00.000Z", 1).put("claimed", claim(true)), "x-rwd-6").isClaimable());
        // The all-applications flag covers packages outside the set as well.
        MainApplication.getInstance().setClaimAllTimeForAllApplications(true);
        Reward all = new Reward(reward("com.a", "2020-01-01T00:00:00.000Z", 1).put("claimed", claim(true)), "x-rwd-7");
        assertFalse(all.isClaimable());
        assertTrue(all.isUnclaimable());
    }

    @Test
    public void trackingUrlFillsItsPlaceholders() throws Exception {
        AppPrefs.setAndroidId(app, "android-7");
        // The placeholders are written with URL-encoded braces, %7B and %7D.
        String template = "https://t.example/c?aid=%7BANDROID_ID%7D&gaid=%7BGOOGLE_AID%7D&imp=%7BIMPRESSION_ID%7D&ts=%7BTIMESTAMP%7D";
        TrackingUrl url = new TrackingUrl(new JSONObject().put("uri", template).put("type", "internal"));
        assertTrue(url.isInternal());
        // The Android id comes from prefs. No advertising id is stored yet, so that one becomes
        // UNKNOWN, while the impression and timestamp stay unfilled.
        assertEquals("https://t.example/c?aid=android-7&gaid=UNKNOWN&imp=%7BIMPRESSION_ID%7D&ts=%7BTIMESTAMP%7D", url.getUri());

        assertTrue(url.hasImpressionId());
        // Filling the impression id makes hasImpressionId turn false.
        url.fillImpressionId("imp-1");
        assertFalse(url.hasImpressionId());
        url.fillTimestamp();
        String filled = url.getUri();
        assertTrue(filled, filled.startsWith("https://t.example/c?aid=android-7&gaid=UNKNOWN&imp=imp-1&ts="));
        // The timestamp is written in AppDateFormat, and it must parse to within a minute of now.
        Date stamp = new AppDateFormat().parse(filled.substring(filled.indexOf("&ts=") + 4));
        assertTrue(Math.abs(stamp.getTime() - System.currentTimeMillis()) < 60000);

        // With an advertising id stored, an external url built afterwards puts it in place of the
        // placeholder.
        AppPrefs.setGoogleAdvertisingId(app, "gaid-9");
        TrackingUrl external = new TrackingUrl(new JSONObject().put("uri", template).put("type", "external"));
        assertFalse(external.isInternal());
        assertTrue(external.getUri(), external.getUri().contains("&gaid=gaid-9&"));
    }

    /**
     * Builds a minimal reward JSON: an appl with an install uri, a moneySaved description,
     * validSince, popularityRank and a fixed expiresOn.
     */
    private static JSONObject reward(String packageName, String validSince, int popularityRank) throws Exception {
        JSONObject appl = new JSONObject().put("description", "d").put("name", packageName).put("icon", "i.png")
                .put("packageName", packageName).put("category", "tools")
                .put("installUri", new JSONObject().put("uri", "https://t.example/" + packageName).put("type", "external"))
                .put("screenshots", new JSONArray().put("s.png"));
        return new JSONObject().put("appl", appl).put("moneySaved", new JSONObject().put("description", "Free"))
                .put("validSince", validSince).put("popularityRank", popularityRank)
                .put("expiresOn", "2099-12-31T23:59:59.000Z");
    }

    /**
     * The same reward, with appl.claimedOnGrant set to true.
     */
    private static JSONObject onGrant(String packageName) throws Exception {
        JSONObject reward = reward(packageName, "2020-01-01T00:00:00.000Z", 1);
        reward.getJSONObject("appl").put("claimedOnGrant", true);
        return reward;
    }

    /**
     * The JSONObject.NULL branch keeps the grantedOn key present but null, which models a claim
     * that is still waiting for its grant.
     */
    private static JSONObject claim(boolean granted) throws Exception {
        return new JSONObject().put("claimedOn", "2020-01-01T00:00:00.000Z")
                .put("grantedOn", granted ? "2020-01-02T00:00:00.000Z" : JSONObject.NULL);
    }
}
