/*
 * Repeats the reward claim with every value the error listener captured, including the views and
 * skipLaunch flag, and retryCount plus one.
 */
package com.rennotec.core;

class RewardClaimRetryRunnable implements Runnable {
	final RewardClaimErrorListener outer;

	RewardClaimRetryRunnable(RewardClaimErrorListener outer) {
		this.outer = outer;
	}

	public void run() {
		RewardsApi.claimReward(outer.context, outer.token, outer.item, outer.statusView, outer.imageView, outer.progressBar, outer.skipLaunch, outer.retryCount + 1);
	}
}
