/*
 * Launch screen that reuses the walkthrough activity but always reports that no walkthrough is
 * needed.
 */
package com.rennotec.club.telenor.activities;

import com.rennotec.activities.WalkthroughActivity;

public class TelenorLaunchActivity extends WalkthroughActivity {

    @Override
    protected boolean needsWalkthrough() {
        return false;
    }
}
