/*
 * Supplies the main screen's ViewPager with one page, or two when tabsEnabled is set. Page 0 lists
 * rewards through MainListAdapter, and page 1 lists categories through CategoryListAdapter. The
 * static helpers computeSpanCount and setupLayoutManager choose a linear or grid layout from
 * orientation, screen size and AppConfig; CategoryFeedActivity also uses them, so both screens lay
 * out alike. Each page's recycler view and adapter are stored when the page is instantiated and
 * exposed through getters, which return null until then. A static WebView is shared as well.
 */
package com.rennotec.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennotec.AppConfig;
import com.rennotec.MainApplication;
import com.rennotec.activities.MainActivity;
import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;
import com.rennotec.utils.CustomRecyclerView;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {
	private MainApplication application = MainApplication.getInstance();

	/**
	 * Each new adapter replaces this static WebView in its constructor; getSharedWebView creates
	 * one with the application context if it is still null.
	 */
	private static WebView sharedWebView;
	private MainActivity activity;
	private Context context;
	
	private List<Reward> rewards;
	private boolean tabsEnabled;
	
	private CustomRecyclerView mainRecyclerView;
	private CustomRecyclerView categoriesRecyclerView;
	
	private MainListAdapter mainAdapter;
	private CategoryListAdapter categoriesAdapter;
	
	/**
	 * Only stored and returned through getLoaded and setLoaded; nothing in this class reads it.
	 */
	private boolean loaded;

	public MainPagerAdapter(MainActivity activity, boolean tabsEnabled) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.rewards = application.getRewards();
		this.tabsEnabled = tabsEnabled;
		
		sharedWebView = new WebView(context);
	}

	@Override
	public int getCount() {
		// The category page exists only when tabs are enabled.
		return tabsEnabled ? 2 : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page view itself as the page key, so an identity
		// comparison is enough.
		return object == view;
		}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position other than 0 or 1 gets an empty title.
		String title = "";
		
		switch (position) {
		case 0:
			title = context.getString(R.string.tab_latest_rewards);
			break;
		case 1:
			title = context.getString(R.string.tab_categories);
		}
		
		return title;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A position other than 0 or 1 adds no view and returns null.
		View view = null;
		
		switch (position) {
		case 0:
			view = activity.getLayoutInflater().inflate(R.layout.page_main, container, false);
			container.addView(view);
			
			mainRecyclerView = (CustomRecyclerView) view.findViewById(R.id.mainRecyclerView);
			
			// The span count and the main toolbar colour go to the list adapter, the same way
			// CategoryFeedActivity builds its feed adapter.
			mainAdapter = new MainListAdapter(activity, rewards, computeSpanCount(activity), activity.getResources().getColor(R.color.main_activity_toolbar));
			setupLayoutManager(activity, mainRecyclerView, mainAdapter);
			
			mainRecyclerView.setAdapter(mainAdapter);
			break;
		case 1:
			view = activity.getLayoutInflater().inflate(R.layout.page_categories, container, false);
			container.addView(view);
			
			categoriesRecyclerView = (CustomRecyclerView) view.findViewById(R.id.categoriesRecyclerView);
			
			// The categories page uses its own layout rule, with two columns in landscape and a
			// single list otherwise, regardless of computeSpanCount.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				categoriesRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
			else
				categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
			
			categoriesAdapter = new CategoryListAdapter(context);
			categoriesRecyclerView.setAdapter(categoriesAdapter);
			break;
		}
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view that instantiateItem added, so removing it undoes that page.
		container.removeView((View) object);
	}
	
	public void notifyVisibility(boolean visible) {
		// No-op.
	}
	
	/**
	 * The first test matches the one in setupLayoutManager, so span count 0 always pairs with the
	 * linear manager in portrait; in landscape the configured linear option is ignored.
	 */
	public static int computeSpanCount(Activity activity) {
		boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Masking screenLayout leaves the size bucket, so both large and xlarge screens count as
		// large.
		boolean isLargeScreen = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		int spanCount = 0;
		
		// 0 for the linear layout in portrait and for large landscape screens,
		// 2 for other landscape screens, 4 otherwise in portrait.
		
		if (!isLandscape && AppConfig.useLinearLayout(activity.getApplicationContext()))
			spanCount = 0;
		else
			if (isLandscape)
				if (isLargeScreen)
					spanCount = 0;
				else
					spanCount = 2;
			else
				spanCount = 4;
		
		return spanCount;
	}
	
	/**
	 * Every grid here has two spans, and MainSpanSizeLookup decides whether each item takes one or
	 * both, using the same landscape and large-screen flags.
	 */
	public static void setupLayoutManager(Activity activity, RecyclerView recyclerView, MainListAdapter adapter) {
		boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean isLargeScreen = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		if (!isLandscape && AppConfig.useLinearLayout(activity.getApplicationContext()))
			// Use the linear layout manager
			recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
		else {
			// Use the 2-spans grid layout manager
			GridLayoutManager llm = new GridLayoutManager(activity.getApplicationContext(), 2);
			// The lookup keeps the adapter so it can ask for each position's view type while
			// laying out.
			llm.setSpanSizeLookup(new MainSpanSizeLookup(adapter, isLandscape, isLargeScreen));
			
			recyclerView.setLayoutManager(llm);
		}
	}
	
	public CustomRecyclerView getMainRecyclerView() {
		return mainRecyclerView;
	}
	
	public CustomRecyclerView getCategoriesRecyclerView() {
		return categoriesRecyclerView;
	}
	
	public MainListAdapter getMainAdapter() {
		return mainAdapter;
	}
	
	public boolean getLoaded() {
		return loaded;
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public static WebView getSharedWebView() {
		// Created lazily with the application context, so no activity context is held by the
		// static field.
		if (sharedWebView == null)
			sharedWebView = new WebView(MainApplication.getInstance().getApplicationContext());
		
		return sharedWebView;
	}
}
