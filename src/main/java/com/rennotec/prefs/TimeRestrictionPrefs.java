/*
 * Records a one-way experiment flag: the marker only ever writes true and an unset key reads as
 * false, so nothing here clears the flag once it is set.
 */
package com.rennotec.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class TimeRestrictionPrefs
{
	public static void markTimeRestrictionExperiment(final Context context)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("TimeRestrictionExperiment", true).commit();
	}
	
	public static boolean isTimeRestrictionExperiment(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TimeRestrictionExperiment", false);
	}
}
