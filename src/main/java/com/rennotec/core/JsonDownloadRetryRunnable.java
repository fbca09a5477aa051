/*
 * Refetches the whole rewards list with the listener's host, items and token, passing attempt plus
 * one.
 */
package com.rennotec.core;

class JsonDownloadRetryRunnable implements Runnable {
	final JsonDownloadListener outer;

	JsonDownloadRetryRunnable(JsonDownloadListener outer) {
		this.outer = outer;
	}

	public void run() {
		RewardsApi.fetchRewards(
				outer.callback,
				outer.items,
				outer.token,
				outer.attempt + 1
		);
	}
}
