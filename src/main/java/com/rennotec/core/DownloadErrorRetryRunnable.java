package com.rennotec.core;

class DownloadErrorRetryRunnable implements Runnable {
	final DownloadErrorRetryListener outer;

	DownloadErrorRetryRunnable(DownloadErrorRetryListener outer) {
		this.outer = outer;
	}

	/**
	 * Fetches again using the same token, with attempt increased by one.
	 */
	public void run() {
		RewardsApi.fetchRewards(
				outer.callback,
				outer.items,
				outer.token,
				outer.attempt + 1
		);
	}
}
