package com.rennotec.core;

class FacebookIdRetryRunnable implements Runnable {
	final FacebookIdRetryErrorListener outer;

	FacebookIdRetryRunnable(FacebookIdRetryErrorListener outer) {
		this.outer = outer;
	}

	/**
	 * Fetches again with attempt increased by one.
	 */
	public void run() {
		RewardsApi.fetchFacebookObject(outer.rewardId, outer.rewardType, outer.token, outer.attempt + 1);
	}
}
