/*
 * Persists six campaign attribution strings in the default shared preferences, each with a
 * matching setter and getter. Setters commit synchronously. Getters return "UNKNOWN" when nothing
 * has been stored, which cannot be told apart from a stored "UNKNOWN".
 */
package com.rennotec.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class CampaignPrefs
{

	public static void setCampaignName(final Context context, final String campaignName)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("campaignName", campaignName).commit();
	}

	public static String getCampaignName(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("campaignName", "UNKNOWN");
	}

	public static void setMediaSource(final Context context, final String mediaSource)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mediaSource", mediaSource).commit();
	}

	public static String getMediaSource(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("mediaSource", "UNKNOWN");
	}

	public static void setAttributionStatus(final Context context, final String attributionStatus)
	{
		// The key does not match the method name, so code that reads or moves the raw preference
		// must use this exact key.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("attributionStatusGenisysUltimatum", attributionStatus).commit();
	}

	public static String getAttributionStatus(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("attributionStatusGenisysUltimatum", "UNKNOWN");
	}

	public static void setInstallReferrer(final Context context, final String installReferrer)
	{
		// The referrer string is stored exactly as passed, with no parsing or checking.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("installReferrer", installReferrer).commit();
	}

	public static String getInstallReferrer(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("installReferrer", "UNKNOWN");
	}
	
	public static void setCampaignGender(final Context context, final String campaignGender)
	{
		// Gender and age are kept as strings, so their getters do no numeric parsing and share the
		// "UNKNOWN" default.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("campaignGender", campaignGender).commit();
	}

	public static String getCampaignGender(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("campaignGender", "UNKNOWN");
	}

	public static void setCampaignAge(final Context context, final String campaignAge)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("campaignAge", campaignAge).commit();
	}

	public static String getCampaignAge(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("campaignAge", "UNKNOWN");
	}
}
