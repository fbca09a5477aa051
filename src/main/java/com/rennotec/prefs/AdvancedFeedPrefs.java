/*
 * Stores one day-of-year number per feed in the default shared preferences, with the feed id
 * appended to the key: feed 3 uses "advancedFeedNewestRewardDayOfYear3". A feed with no stored
 * value reads as 0.
 */
package com.rennotec.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class AdvancedFeedPrefs
{
    public static void setNewestRewardDayOfYear(final Context context, final int feedId, final int dayOfYear)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("advancedFeedNewestRewardDayOfYear" + feedId, dayOfYear).commit();
    }

    public static int getNewestRewardDayOfYear(final Context context, final int feedId)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("advancedFeedNewestRewardDayOfYear" + feedId, 0);
    }
}
