/*
 * Stores the auto-publish-stories switch in the default shared preferences. An unset value reads
 * as true, so the switch is on until setAutoPublishStories(false) is committed.
 */
package com.rennotec.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class FacebookPrefs
{
	public static void setAutoPublishStories(final Context context, final boolean enabled)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FacebookAutoPublishStories", enabled).commit();
	}
	
	public static boolean isAutoPublishStories(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FacebookAutoPublishStories", true);
	}
}
