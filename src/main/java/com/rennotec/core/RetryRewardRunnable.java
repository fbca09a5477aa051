package com.rennotec.core;

/**
 * Retry step for fetchReward. Each run increments the attempt, so CallbackRetryErrorListener
 * stops the retries once attempt reaches 3.
 */
class RetryRewardRunnable implements Runnable {

    private final CallbackRetryErrorListener retryArgs;

    RetryRewardRunnable(CallbackRetryErrorListener retryArgs) {
        this.retryArgs = retryArgs;
    }

    @Override
    public void run() {
        RewardsApi.fetchReward(retryArgs.callback, retryArgs.token, retryArgs.rewardId, retryArgs.attempt + 1);
    }
}
