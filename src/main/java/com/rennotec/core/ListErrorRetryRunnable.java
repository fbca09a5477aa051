/*
 * Calls RewardsApi.postSubscriber again with the same host and items and attempt incremented by
 * one.
 */
package com.rennotec.core;

class ListErrorRetryRunnable implements Runnable {
	final ListErrorRetryListener outer;

	ListErrorRetryRunnable(ListErrorRetryListener outer) {
		this.outer = outer;
	}

	public void run() {
		RewardsApi.postSubscriber(
				outer.callback,
				outer.items,
				outer.attempt + 1
		);
	}
}
