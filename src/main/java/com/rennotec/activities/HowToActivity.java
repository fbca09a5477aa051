/*
 * Shows claim-from-home instructions for the reward found at the "position" extra in the
 * application's reward list, with a close button and a claim button whose listeners receive this
 * activity, the reward and the progress bar. Analytics events mark opening and leaving by Back.
 * The finishWhenStopped flag, cleared in onCreate, makes onStop finish the activity once it is
 * set.
 */
package com.rennotec.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotec.MainApplication;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.models.Reward;
import com.rennotec.utils.AppHelper;

public class HowToActivity extends AppCompatActivity {

    /**
     * When true, onStop finishes the activity, so leaving the screen also removes it from the back
     * stack.
     */
    boolean finishWhenStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // find the correct offer position
        finishWhenStopped = false;
        int position = getIntent().getIntExtra("position", 0);

        // Only negative positions take the error branch; the list lookup below expects the
        // position to be below the reward count.
        if (position >= 0) {

            // load the correct offer stuff
            setContentView(R.layout.activity_howto);
            AnalyticsTracker.trackEvent("ClaimHowTo Loaded", null);

            // tint the status bar and set the task description on Lollipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.main_activity_statusbar));
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(AppHelper.getAppName(getApplicationContext()),
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon), getResources().getColor(R.color.main_activity_toolbar));
                setTaskDescription(taskDesc);
            }

            Context context = getApplicationContext();
            Reward reward = MainApplication.getInstance().getRewards().get(position);

            // add the close button functionality
            ImageView close = (ImageView) findViewById(R.id.howToClose);
            close.setOnClickListener(new HowToCloseListener(this));

            // set the text and button
            TextView how = (TextView) findViewById(R.id.howToText);
            // The instruction text is an HTML string resource rendered with Html.fromHtml.
            how.setText(Html.fromHtml(getString(R.string.claim_from_home_howto_text)));

            ProgressBar howToProgressBar = (ProgressBar) findViewById(R.id.howToProgressBar);
            TextView button = (TextView) findViewById(R.id.howToButton);
            button.setOnClickListener(new HowToClaimListener(this, context, button, reward, howToProgressBar));

        } else {
            // if the activity failed to open fully
            Toast.makeText(getApplicationContext(), getString(R.string.execution_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the activity on stop only when finishWhenStopped has been set.
        if (finishWhenStopped) finish();
    }

    @Override
    public void onBackPressed() {
        // The closed event is recorded only when leaving through Back, before the normal back
        // handling runs.
        AnalyticsTracker.trackEvent("ClaimHowTo Closed", null);
        super.onBackPressed();
    }

}
