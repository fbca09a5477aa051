/*
 * Shows the rewards of one category, named by the "categoryName" and "categoryTag" intent extras,
 * in a recycler list that is filtered by the tag and tinted with a colour resource looked up from
 * it. Pulling to refresh or coming back to the activity starts a RewardsApi fetch into the
 * application's shared reward list. setShown, part of ActivityHost, then stops the refresh
 * indicator and either reapplies the tag filter or shows an error toast. The locked flag blocks
 * back presses and is cleared on every resume.
 */
package com.rennotec.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.rennotec.MainApplication;
import com.rennotec.adapters.CategoryFeedAdapter;
import com.rennotec.adapters.MainPagerAdapter;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.RewardsApi;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.CustomRecyclerView;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.ScreenUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFeedActivity extends AppCompatActivity implements ActivityHost {
	private MainApplication application;
	private Context context;
	
	/**
	 * The same list reference from the application goes to the adapter and to fetchRewards in
	 * refreshCategory, so fetched data lands in the list the adapter filters.
	 */
	private List<Reward> rewards;
	
	private Toolbar toolbar;
	private SwipeRefreshLayout swipeRefresh;
	CustomRecyclerView recyclerView;
	
	private CategoryFeedAdapter feedAdapter;
	
	/**
	 * While true, onBackPressed does nothing; it is set through setLocked and reset to false in
	 * each onResume.
	 */
	private boolean locked;
	private String categoryName;
	private String categoryTag;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_categoryfeed);
		
		this.application = (MainApplication) getApplication();
		this.context = getApplicationContext();
		this.rewards = application.getRewards();
		
		// categoryTag serves both to build the colour resource name and as the adapter's filter
		// constraint.
		categoryName = BundleUtils.getStringExtra(getIntent(), "categoryName");
		categoryTag = BundleUtils.getStringExtra(getIntent(), "categoryTag");
		
		toolbar = (Toolbar) findViewById(R.id.categoryFeedToolbar);
		setSupportActionBar(toolbar);
		
		if (getSupportActionBar() != null)
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		toolbar.setTitle(categoryName);
		
		// The colour resource name is "apps_" plus the tag, so a tag "food" looks up the colour
		// named "apps_food".
		int categoryColorPrimary = getResources().getColor(AppHelper.getResourceId(context, "color", "apps_" + categoryTag));
		toolbar.setBackgroundColor(categoryColorPrimary);
		toolbar.setNavigationOnClickListener(new CategoryBackListener(this));
		toolbar.setOnClickListener(new CategoryScrollTopListener(this));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The status bar gets the toolbar colour darkened by the factor 0.85.
			getWindow().setStatusBarColor(ScreenUtils.darkenColor(categoryColorPrimary, 0.85f));
			setTaskDescription(new ActivityManager.TaskDescription(AppHelper.getAppName(context), BitmapFactory.decodeResource(getResources(), R.drawable.icon), getResources().getColor(R.color.main_activity_toolbar)));
		}
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.categoryFeedSwipeRefreshLayout);
		swipeRefresh.setOnRefreshListener(new CategoryRefreshListener(this));
		swipeRefresh.setColorSchemeResources(R.color.orange_raw, R.color.green_raw, R.color.blue_raw);
		
		recyclerView = (CustomRecyclerView) findViewById(R.id.categoryFeedRecyclerView);
		feedAdapter = new CategoryFeedAdapter(this, rewards, MainPagerAdapter.computeSpanCount(this), categoryColorPrimary);
		// Only rewards matching the tag are listed; the same filter is run again after a refresh
		// or a restart.
		feedAdapter.getFilter().filter(categoryTag);
		
		MainPagerAdapter.setupLayoutManager(this, recyclerView, feedAdapter);
		recyclerView.setAdapter(feedAdapter);
		
		JSONObject params = new JSONObject();
		try {
			params.put("category_name", categoryName);
		} catch(JSONException err) {
			// Ignored.
		}
		
		AnalyticsTracker.trackEvent("Category Loaded", params);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		locked = false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// "NONE" means nothing is pending and "MULTIPLE" asks for the whole list to be fetched
		// again; any other value is taken as the id of a single reward to fetch.
		String pendingRewardId = AppPrefs.getScheduledRewardsForUpdate(context);
		
		if (!pendingRewardId.equals("NONE")) {
			swipeRefresh.setRefreshing(true);
			
			if (pendingRewardId.equals("MULTIPLE")) {
				RewardsApi.fetchRewards(this, application.getRewards(), AppPrefs.getToken(context), 0);
			}
			else
				RewardsApi.fetchReward(this, AppPrefs.getToken(context), pendingRewardId, 0);
			
			// The marker is reset once the fetch has started, so the next restart does not fetch
			// the same rewards again.
			AppPrefs.setScheduledRewardsForUpdate(context, "NONE");
		}
		else {
			// With nothing pending, the filter is reapplied so changes made elsewhere to the
			// shared list are shown.
			feedAdapter.getFilter().filter(categoryTag);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (!isLocked())
			super.onBackPressed();
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	/**
	 * A full fetch covers any pending single or multiple update, so the pending marker is cleared
	 * along with it.
	 */
	public void refreshCategory() {
		RewardsApi.fetchRewards(this, rewards, AppPrefs.getToken(context), 0);
		AppPrefs.setScheduledRewardsForUpdate(context, "NONE");
	}

	/**
	 * When fail is true, the error toast replaces re-filtering; any exception thrown here is
	 * logged and not rethrown.
	 */
	@Override
	public void setShown(boolean fail) {
		try {
			swipeRefresh.setRefreshing(false);
			
			if (fail)
				Toast.makeText(context, context.getString(R.string.refresh_error), Toast.LENGTH_LONG).show();
			else
				feedAdapter.getFilter().filter(categoryTag);
		} catch(Exception err) {
			ErrorLogger.log(err);
		}
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setLocked(boolean state) {
		this.locked = state;
	}
}
