/*
 * Keeps a lockdown target as a long and a completion flag in the default shared preferences. Unset
 * values read as -1 and false, so a missing target can be told apart from a stored non-negative
 * one.
 */
package com.rennotec.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class LockdownPrefs
{
	public static void setLockdownTarget(final Context context, final long target)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lockdownTarget", target).commit();
	}

	public static long getLockdownTarget(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("lockdownTarget", -1);
	}

	
	public static void setTimeLockdownComplete(final Context context, final boolean complete)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("timeLockdownComplete", complete).commit();
	}
	
	public static boolean isTimeLockdownComplete(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("timeLockdownComplete", false);
	}
}
