/*
 * Fetches the single reward again with the listener's host, token and reward id, incrementing
 * attempt by one.
 */
package com.rennotec.core;

class RewardDownloadRetryRunnable implements Runnable {
	final RewardDownloadListener outer;

	RewardDownloadRetryRunnable(RewardDownloadListener outer) {
		this.outer = outer;
	}

	public void run() {
		RewardsApi.fetchReward(
				outer.callback,
				outer.token,
				outer.rewardId,
				outer.attempt + 1
		);
	}
}
