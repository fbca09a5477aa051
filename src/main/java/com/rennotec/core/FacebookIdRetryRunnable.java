/*
 * Repeats the Facebook object lookup with the same token, reward id and title, incrementing
 * attempt by one.
 */
package com.rennotec.core;

class FacebookIdRetryRunnable implements Runnable {
	final FacebookIdRetryErrorListener outer;

	FacebookIdRetryRunnable(FacebookIdRetryErrorListener outer) {
		this.outer = outer;
	}

	public void run() {
		RewardsApi.fetchFacebookObject(outer.token, outer.rewardId, outer.rewardTitle, outer.attempt + 1);
	}
}
