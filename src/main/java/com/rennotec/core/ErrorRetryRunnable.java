/*
 * Retries the subscriber update with the listener's context and the next attempt number.
 */
package com.rennotec.core;

class ErrorRetryRunnable implements Runnable {
	final RetryErrorListener outer;

	ErrorRetryRunnable(RetryErrorListener outer) {
		this.outer = outer;
	}

	public void run() {
		RewardsApi.updateSubscriber(outer.context, outer.attempt + 1);
	}
}
