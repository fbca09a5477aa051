package com.rennotec.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotec.MainApplication;
import com.rennotec.adapters.MainPagerAdapter;
import com.rennotec.club.tln.R;
import com.rennotec.core.RewardManager;
import com.rennotec.core.RewardsApi;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.BundleUtils;

/**
 * Opened from a notification whose reward is not loaded yet: fetches the rewards, then opens the
 * reward's detail screen or its store page ("DetailActivity" or "PlayStore" in open_activity).
 */
public class ProgressActivity extends AppCompatActivity implements ActivityHost {
    private Context context;

    private ProgressBar progressBar;
    private TextView statusText;

    private String rewardId;
    private String openActivity;
    private String openedFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_progress);

        context = getApplicationContext();

        progressBar = (ProgressBar) findViewById(R.id.progressActivityProgressBar);
        statusText = (TextView) findViewById(R.id.progressActivityStatusText);

        rewardId = BundleUtils.getStringExtra(getIntent(), "reward_id");
        openActivity = BundleUtils.getStringExtra(getIntent(), "open_activity");
        openedFrom = BundleUtils.getStringExtra(getIntent(), "opened_from");

        RewardsApi.fetchRewards(this, MainApplication.getInstance().getRewards(), AppPrefs.getToken(context), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a waypoint: once the user has left it, there is nothing to come back to.
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setShown(boolean fail) {
        Reward reward = fail ? null : MainApplication.getInstance().getRewardMap().get(rewardId);

        if (reward == null) {
            Toast.makeText(context, context.getString(R.string.refresh_error), Toast.LENGTH_LONG).show();
            AppHelper.openMainActivity(context);
        }
        else if (openActivity.equals("DetailActivity")) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("position", reward.getSortOrder());
            intent.putExtra("opened_from", openedFrom);
            startActivity(intent);
        }
        else {
            RewardManager.onRewardClicked("notification", this, MainPagerAdapter.getSharedWebView(), reward, statusText, null, progressBar, false);
        }
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setLocked(boolean state) {

    }
}
