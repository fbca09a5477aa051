package com.rennotec.activities;

import com.rennotec.core.tracking.CompletionCallback;

/**
 * Starts the next step of MainActivity's start-up chain once the previous one has ended.
 */
class StartupStepCallback implements CompletionCallback {
    final MainActivity mainActivity;
    final int nextStep;

    StartupStepCallback(MainActivity mainActivity, int nextStep) {
        this.mainActivity = mainActivity;
        this.nextStep = nextStep;
    }

    @Override
    public void onComplete() {
        mainActivity.runStartupStep(nextStep);
    }
}
