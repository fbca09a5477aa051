package com.rennotec.core;

/**
 * Retry step for fetchReward. Each run increments the attempt, so handleErrorResponse eventually
 * stops the retries.
 */
class RetryRewardRunnable implements Runnable {

    private final CallbackRetryErrorListener retryArgs;

    RetryRewardRunnable(CallbackRetryErrorListener retryArgs) {
        this.retryArgs = retryArgs;
    }

    @Override
    public void run() {
        // key holds the token and value holds the reward id, matching how fetchReward builds the
        // listener.
        RewardsApi.fetchReward(retryArgs.callback, retryArgs.key, retryArgs.value, retryArgs.attempt + 1);
    }
}
