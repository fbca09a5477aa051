/*
 * Merges one downloaded reward into the cached rewards JSON, under its id inside the "rewards"
 * object. The whole document is then reprocessed into the application's reward list and map, saved
 * back, and the host gets setShown(false). Any exception, such as a cached document without
 * "rewards", retries after one second while attempt is below 3. After that it logs the exception
 * and calls setShown(true).
 */
package com.rennotec.core;

import android.content.Context;

import com.android.volley.Response;
import com.rennotec.MainApplication;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import org.json.JSONObject;

final class RewardDownloadListener
		implements Response.Listener {
	final String rewardId;
	final Context context;
	final ActivityHost callback;
	final String token;
	final int attempt;

	RewardDownloadListener(String rewardId, Context context, ActivityHost callback, int attempt, String token) {
		this.rewardId = rewardId;
		this.context = context;
		this.callback = callback;
		this.attempt = attempt;
		this.token = token;
	}

	@Override
	public void onResponse(Object response) {
		handleRewardDownloaded((JSONObject) response);
	}

	public void handleRewardDownloaded(JSONObject response) {
		try {
			DebugLog.log("### Reward " + rewardId + " downloaded ###");
			JSONObject rewards = new JSONObject(AppPrefs.getRewardsJson(context));
			JSONObject rewardsMap = rewards.getJSONObject("rewards");
			// put replaces any entry with the same id, so a refetched reward overwrites its old
			// copy instead of duplicating it.
			rewardsMap.put(rewardId, response);
			rewards.put("rewards", rewardsMap);

			RewardManager.processRewards(
					rewards,
					MainApplication.getInstance().getRewards(),
					MainApplication.getInstance().getRewardMap()
			);

			AppPrefs.setRewardsJson(context, rewards.toString());

			callback.setShown(false);
		} catch (Exception ex) {
			if (attempt < 3) {
				// Delay the fetch call and retry
				MainApplication.getInstance().getHandler().postDelayed(new RewardDownloadRetryRunnable(this), 1000);
			} else {
				// Couldn't download
				ErrorLogger.log(ex);

				callback.setShown(true);
			}
		}
	}
}
