/*
 * Wraps the app's default SharedPreferences with typed getters and setters for device ids, tokens,
 * cached JSON, flags, a counter and claim settings. Every setter writes with commit(), which
 * blocks until the value is saved, so a call on the main thread does disk I/O there. When a key is
 * unset, each getter returns a fixed fallback: mostly "UNKNOWN", but "EMPTY", "{}", "NONE", -1, 0,
 * false, true or an empty set for particular keys, and callers must compare against these exact
 * values. The other preference classes here use the same default file, so key names must stay
 * distinct.
 */
package com.rennotec.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.PreferenceManager;

import com.rennotec.utils.DebugLog;

import java.util.HashSet;
import java.util.Set;

public class AppPrefs
{

	public static void setAndroidId(final Context context, final String androidId)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("androidID", androidId).commit();
	}

	public static String getAndroidId(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("androidID", "UNKNOWN");
	}

	public static void setGoogleAdvertisingId(final Context context, final String googleAdvertisingId)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("googleAdvertisingID", googleAdvertisingId).commit();
	}

	public static String getGoogleAdvertisingId(final Context context)
	{
		// TrackingUrl inserts this value into install URLs, so an unset id puts the literal
		// "UNKNOWN" there.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("googleAdvertisingID", "UNKNOWN");
	}

	public static void setRegistrationId(final Context context, final String registrationId)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("registration_id", registrationId).commit();
	}

	public static String getRegistrationId(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("registration_id", "UNKNOWN");
	}

	public static void setRewardsJson(final Context context, final String rewardsJson)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("rewardsJSON", rewardsJson).commit();
	}

	public static String getRewardsJson(final Context context)
	{
		// "EMPTY" is returned when no rewards JSON has been cached.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("rewardsJSON", "EMPTY");
	}

	public static void setUpdateSubscriberJson(final Context context, final String json)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("updateSubscriberJSON", json).commit();
	}

	public static String getUpdateSubscriberJson(final Context context)
	{
		// An unset value still parses as an empty JSON object.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("updateSubscriberJSON", "{}");
	}

	public static void markFirstSubscriberUpdateComplete(final Context context)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstSubscriberUpdateComplete", true).commit();
	}

	public static boolean isFirstSubscriberUpdateComplete(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstSubscriberUpdateComplete", false);
	}

	public static void markOnboarding(final Context context)
	{
		// One-way markers that only ever write true here; their keys can be read back with
		// getFlag.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarding", true).commit();
	}

	public static void markClaimFromHomeHowTo(final Context context)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("claimFromHomeHowTo", true).commit();
	}
	public static void setToken(final Context context, final String token)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).commit();
	}

	public static String getToken(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("token", "UNKNOWN");
	}

	public static void setHref(final Context context, final String href)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("href", href).commit();
	}

	public static String getHref(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("href", "UNKNOWN");
	}

	public static void setInstallDate(final Context context, final long installDate)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("installDate", installDate).commit();
	}

	public static long getInstallDate(final Context context)
	{
		// -1 is returned when no install date has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("installDate", -1);
	}

	public static void setString(final Context context, final String name, final String value)
	{
		// These generic accessors share the key space with the named ones, so setString(context,
		// "token", v) overwrites the stored token.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(name, value).commit();
	}

	public static String getString(final Context context, final String name)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(name, "UNKNOWN");
	}

	public static void setFlag(final Context context, final String name, final boolean value)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(name, value).commit();
	}

	/**
	 * getFlag and isFlagEnabledByDefault read the same keys with opposite defaults: an unset key
	 * is false here and true there.
	 */
	public static boolean getFlag(final Context context, final String name)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
	}

	public static void setScheduledRewardsForUpdate(final Context context, final String data)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("scheduledRewardsForUpdate", data).commit();
	}

	public static String getScheduledRewardsForUpdate(final Context context)
	{
		// "NONE" is returned when nothing has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("scheduledRewardsForUpdate", "NONE");
	}

	public static boolean isFlagEnabledByDefault(final Context context, final String name)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, true);
	}

	public static void markClaimed(final Context context, final String packageName)
	{
		// The key is built per package, so package "a.b" is stored under "a.b_claimed"; a package
		// with no entry reads as not claimed.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(packageName + "_claimed", true).commit();
	}

	public static boolean isClaimed(final Context context, final String packageName)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(packageName + "_claimed", false);
	}

	public synchronized static int incrementRewardCounter(final Context context)
	{
		// The read, the increment and the write all run under the class lock, which
		// getRewardCounter also takes, so concurrent increments within this process do not lose
		// updates; the first call turns 0 into 1. The lock is reentrant, so the nested read does
		// not deadlock.
		final int incrementedValue = getRewardCounter(context) + 1;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("rewardCounter", incrementedValue).commit();
		DebugLog.log("reward counter: " + incrementedValue);
		return incrementedValue;
	}
	
	public synchronized static int getRewardCounter(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("rewardCounter", 0);
	}
	
	public static void setTesterSubscriberRole(final Context context, final boolean testerSubscriberRole)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("testerSubscriberRole", testerSubscriberRole).commit();
	}
	
	public static boolean isTesterSubscriberRole(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("testerSubscriberRole", false);
	}

	public static void setClaimAllTimeForAllApplications(final Context context, final boolean claimAllTime)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("claimAllTimeForAllApplications", claimAllTime).commit();
	}
	
	public static boolean isClaimAllTimeForAllApplications(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("claimAllTimeForAllApplications", false);
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public static void setClaimAllTimeForThisApplications(final Context context, final Set<String> applicationIds)
	{
		// String sets need API 11. Below that level the setter stores nothing and the getter
		// returns a new empty set.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("claimAllTimeForThisApplications", applicationIds).commit();
		}
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public static Set<String> getClaimAllTimeForThisApplications(final Context context)
	{
		// Under the SharedPreferences contract, the set returned by getStringSet must not be
		// modified, so copy it before editing.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? PreferenceManager.getDefaultSharedPreferences(context).getStringSet("claimAllTimeForThisApplications", new HashSet<String>()) : new HashSet<String>();
	}
}
