/*
 * Binds the reward feed into a RecyclerView by mapping positions to view types, inflating a holder
 * per type and filling reward rows from Reward objects. In MainActivity, the constructor and
 * refresh first run applyLockdownAndFilter, which can reset lockdown state once per new day and
 * narrows items to filteredItems. All counting and binding read filteredItems. Each bind attaches
 * fresh click listeners that reach back into this adapter's host, activity, context and
 * onboardingView, so the host lock is shared by all rows.
 */
package com.rennotec.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.c_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.rennotec.AppConfig;
import com.rennotec.activities.MainActivity;
import com.rennotec.club.tln.R;
import com.rennotec.core.services.LockdownService;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AdvancedFeedPrefs;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.LockdownPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DateUtils;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.ImageLoadListener;
import com.rennotec.utils.PriceFormatter;
import com.rennotec.utils.ScreenUtils;
import com.rennotec.core.facebook.FacebookManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Feed list adapter. Positions: the first reward (or the empty view when there are none) at 0,
 * then the Facebook card at 1 when it is visible, then the other rewards.
 */
public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final boolean enabled = true;
	/**
	 * Supplies the activity and the lock that the claim and detail listeners check before acting.
	 */
	ActivityHost host;

	/**
	 * Package-visible so the claim and detail listeners can check whether it is showing; they
	 * check it for null first.
	 */
	c_2 onboardingView;
	Activity activity;
	Context context;
	protected List<Reward> items;
	/**
	 * Starts as the same list as items, and only applyLockdownAndFilter replaces it, with a new
	 * list when the feed filter is on in MainActivity.
	 */
	protected List<Reward> filteredItems;

	private int spanCount;

	/** Top bar color used outside of lockdown. */
	private int defaultColor;

	/** Flag configurating facebook card visible or not. */
	private boolean facebookCardVisible;

	public MainListAdapter(ActivityHost host, List<Reward> items, int spanCount, int color) {
		this.host = host;
		this.activity = host.getActivity();
		if (activity == null) {
			throw new IllegalStateException("Activity object needed for MainListAdapter!");
		}
		this.context = this.activity.getApplicationContext();
		this.items = items;
		this.filteredItems = items;

		applyLockdownAndFilter(context);

		this.spanCount = spanCount;
		this.defaultColor = color;

		// The card is shown only while the user is not logged in to Facebook; refresh can hide it
		// but never shows it again.
		this.facebookCardVisible = !FacebookManager.isLoggedIn();
	}

	@Override
	public int getItemCount() {
		// The filtered rewards, plus the facebook card when it is visible.
		int size = facebookCardVisible ? 1 : 0;
		// The empty view is counted only when there are no rewards, so the count is never 0.
		size += filteredItems.isEmpty() ? 1 : filteredItems.size();
		// Example: with the card visible and three rewards, the count is 1 + 3 = 4; with the card
		// hidden and no rewards, it is 0 + 1 = 1.
		return size;
	}

	@Override
	public int getItemViewType(int position) {

		int viewType;

		// Type 7 (Facebook card) only at position 1 when visible; with no rewards everything else
		// is type 5 (empty view); otherwise position 0 is type 1 (first item) and the rest type 0.
		if (facebookCardVisible && position == 1) {
			viewType = 7;
		} else if (filteredItems.isEmpty()) {
			viewType = 5;
		} else if (position == 0) {
			viewType = 1;
		} else {
			viewType = 0;
		}

		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View root;

		// getItemViewType yields types 1, 5, 7 and 0; types 3 and 6 also have layouts here, and
		// any other value gets the half-width reward layout.
		switch (viewType) {
			case 0:
				root = layoutInflater.inflate(R.layout.main_full_item, parent, false);
				return new ItemViewHolder(root);
			case 3:
				root = layoutInflater.inflate(R.layout.main_first_half_item, parent, false);
				return new FirstItemViewHolder(root);
			case 1:
				root = layoutInflater.inflate(R.layout.main_first_full_item, parent, false);
				return new FirstItemViewHolder(root);
			case 5:
				root = layoutInflater.inflate(R.layout.main_empty, parent, false);
				return new EmptyViewHolder(root);
			case 6:
				root = layoutInflater.inflate(R.layout.main_last_item, parent, false);
				return new LastItemViewHolder(root);
			case 7:
				root = layoutInflater.inflate(R.layout.facebook_card, parent, false);
				return new FacebookCardViewHolder(root);
			default:
				root = layoutInflater.inflate(R.layout.main_half_item, parent, false);
				return new ItemViewHolder(root);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		boolean isTimeOver;
		// Lockdown colors and restrictions apply only in MainActivity once its countdown is over;
		// everywhere else this stays false.
		if ((activity instanceof MainActivity) && ((MainActivity) activity).isCountdownOver()) {
			isTimeOver = true;
		} else {
			isTimeOver = false;
		}

		// Removes the card's slot so the position indexes filteredItems: with the card visible,
		// adapter positions 2 and 3 map to rewards 1 and 2, while position 0 stays reward 0.
		if (facebookCardVisible && position >= 2) {
			position = position - 1;
		}

		if (holder instanceof FacebookCardViewHolder) {
			FacebookCardViewHolder facebookHolder = (FacebookCardViewHolder) holder;
			facebookHolder.loginText.setOnClickListener(new ControllerClickListener(this));
		} else if (holder instanceof EmptyViewHolder) {
			// Empty first item
			EmptyViewHolder h = (EmptyViewHolder) holder;
			if (h.topColor != null) {
				// The strip shows only on the top row in portrait. It uses the lockdown toolbar
				// color when time is over and defaultColor otherwise, and recycled holders get
				// GONE elsewhere.
				if (position == 0 && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					h.topColor.setBackgroundColor(isTimeOver ? activity.getResources().getColor(R.color.main_activity_lockdown_toolbar) : defaultColor);
					h.topColor.setVisibility(View.VISIBLE);
				} else {
					h.topColor.setVisibility(View.GONE);
				}
			}

			h.shareButton.setOnClickListener(new ShareClickListener(this));
			ScreenUtils.setTouchFeedback(h.shareButton, h.shareButton);
		} else if (holder instanceof ItemViewHolder) {
			ItemViewHolder h = (ItemViewHolder) holder;

			Reward item = filteredItems.get(position);

			if (item != null) {

				// Grayed item info when claimable.
				if (h.frame != null) {
					// Claimable rewards get a 70% white overlay; other rewards clear it, because a
					// recycled row may still carry the overlay.
					if (item.isClaimable()) {
						h.frame.setForeground(activity.getResources().getDrawable(R.drawable.white_opacity_70));
					} else {
						h.frame.setForeground(null);
					}
				}

				// Light colored top.
				if (holder instanceof FirstItemViewHolder) {
					FirstItemViewHolder h_first = (FirstItemViewHolder) holder;
					if (h_first.topColor != null) {
						if (position == 0 && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
							h_first.topColor.setBackgroundColor(isTimeOver ? activity.getResources().getColor(R.color.main_activity_lockdown_toolbar) : defaultColor);
							h_first.topColor.setVisibility(View.VISIBLE);
						} else {
							h_first.topColor.setVisibility(View.GONE);
						}
					}
				}

				// Title header.
				if (h.header != null) {
					// The header forwards its tap to aboutText, so tapping the title also opens
					// the detail screen.
					h.header.setOnClickListener(new TitleClickListener(this, h));
				}

				// Thumbnail.
				if (h.thumbnail != null) {
					Picasso imageLoader = Picasso.with(context);
					RequestCreator request = imageLoader.load(item.getDetails().getIcon().getResizedUrl());
					if (item.isClaimable()) {
						// Claimable items get a greying transformation on their image request.
						request.transform(new ImageLoadListener(imageLoader));
					}
					request.into(h.thumbnail);
					ScreenUtils.setTouchFeedback(h.thumbnail, h.aboutText);
				}

				// Screenshot.
				if (h.screenshot != null) {
					Picasso imageLoader = Picasso.with(context);
					RequestCreator request = imageLoader.load(item.getDetails().getHeroScreenshot().getResizedUrl());
					if (item.isClaimable()) {
						request.transform(new ImageLoadListener(imageLoader));
					}
					request.into(h.screenshot);
					ScreenUtils.setTouchFeedback(h.screenshot, h.aboutText);
				}

				// Reward name.
				if (h.nameText != null) {
					h.nameText.setText(item.getDetails().getName());
				}

				// Reward offer description.
				if (h.aboutText != null) {
					String offer = "<b>" + item.getOffer() + "</b> ";
					h.aboutText.setText(Html.fromHtml(offer + item.getAbout()));
					// The listener captures isTimeOver from this bind, so a countdown change
					// reaches the row only after it is bound again, for example through refresh.
					h.aboutText.setOnClickListener(new DetailClickListener(this, isTimeOver, item, h));
				}

				// Expired text label.
				Date now = new Date();
				// Expired means the current time is strictly after getExpiresOn(). This flag
				// becomes ButtonClickListener's second flag, which switches the tap from claiming
				// to opening the app.
				boolean expired = now.after(item.getExpiresOn());
				if (h.expiredText != null) {
					h.expiredText.setVisibility(expired ? View.VISIBLE : View.GONE);
				}

				// Claim button.
				if (isTimeOver) {
					h.button.setBackgroundResource(R.drawable.rounded_expired_button);
				} else {
					h.button.setBackgroundResource(R.drawable.rounded_textview_green);
				}
				h.button.setOnClickListener(new ButtonClickListener(this, isTimeOver, expired, item, h));

				// A claimable reward shows the tick with empty button text. Otherwise the tick is
				// hidden and the button shows the money-saved text upper-cased in the default
				// locale.
				if (item.isClaimable()) {
					h.claimedTick.setVisibility(View.VISIBLE);
					h.button.setText("");
				} else {
					h.claimedTick.setVisibility(View.GONE);
					h.button.setText(item.getMoneySavedDescription().toUpperCase(Locale.getDefault()));
				}
				if (h.ratingText != null) {
					h.ratingText.setText(item.getDetails().getRating() + "");
				}

				// Rating progress.
				if (h.ratingProgress != null) {
					// Scales the rating by ten and truncates it, so 4.5 gives progress 45 and 3.75
					// gives 37.
					h.ratingProgress.setProgress((int) (item.getDetails().getRating() * 10.0));
				}

				// Time label.
				if (h.timeText != null) {
					CharSequence time;
					try {
						time = DateUtils.getTimeAgo(item.getValidSince());
					} catch (Exception e) {
						// Any failure from getTimeAgo shows "UNKNOWN" instead of breaking the
						// bind.
						time = "UNKNOWN";
					}
					h.timeText.setText(time);
				}

				// Price.
				if (h.priceLayout != null && h.priceText != null) {
					// Only the "pricedrop" and "reward" icon types show the former price. Other
					// types use INVISIBLE rather than GONE, which keeps the layout space.
					if (item.getIconType().equals("pricedrop") || item.getIconType().equals("reward")) {
						h.priceLayout.setVisibility(View.VISIBLE);
						// Formats the price with two decimals in the default locale, so 1.5
						// becomes "1.50" before PriceFormatter builds the display text.
						h.priceText.setText(activity.getString(R.string.price_text_main, PriceFormatter.getPriceText(context, String.format("%.2f", item.getBeforePrice()))));
					} else {
						h.priceLayout.setVisibility(View.INVISIBLE);
					}
				}

				// Favorite button.
				if (h.likeButton != null) {
					int res = AppPrefs.getFlag(context, item.getRewardId()) ? R.drawable.like_on : R.drawable.like_off;
					h.likeButton.setImageResource(res);
					h.likeButton.setOnClickListener(new FavoriteClickListener(this, item, h));

					ScreenUtils.setTouchFeedback(h.likeButton, h.likeButton);
				}
			}
		}
	}

	public c_2 getOnboardingView() {
		return onboardingView;
	}

	public void refresh() {
		applyLockdownAndFilter(context);
		// The AND lets the card only go from shown to hidden here, so once hidden it stays hidden
		// even after a logout.
		facebookCardVisible = facebookCardVisible & !FacebookManager.isLoggedIn();
		notifyDataSetChanged();
	}

	private void applyLockdownAndFilter(Context context) {
		// Only show lockdown functionality on the MainActivity.
		if (activity instanceof MainActivity) {
			GregorianCalendar calendar = new GregorianCalendar();

			// Determine if there has already been a list refresh today.
			boolean isFirstUpdateSinceNewDay = false;
			// Compares the newest item's day with the stored day for that item's year.
			if (items.size() > 0) {
				// Example: the stored day for this year is 44 and the first reward is valid since
				// day 45, so the flag is set and 45 is stored. A second call with the same list
				// compares 45 > 45, so the reset below runs only once per new day.
				calendar.setTime(items.get(0).getValidSince());
				if (calendar.get(Calendar.DAY_OF_YEAR) > AdvancedFeedPrefs.getNewestRewardDayOfYear(context, calendar.get(Calendar.YEAR))) {
					isFirstUpdateSinceNewDay = true;
				}

				// Remember the newest day of the year seen so far.
				if (isFirstUpdateSinceNewDay) {
					AdvancedFeedPrefs.setNewestRewardDayOfYear(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
				}
			}

			// Reset lockdown to false if (after an update) we determine it should not be in lockdown mode.
			if (AppConfig.lockdownEnabled && isFirstUpdateSinceNewDay) {
				try {
					int popularityRank = items.get(0).getPopularityRank();
					// A first reward with popularity rank 0 leaves lockdown as it is. Any other
					// rank clears the completion flag, sets the target to -1, restores the normal
					// bar and header colors, clears the activity's time-over state and starts
					// LockdownService.
					if (popularityRank != 0) {
						LockdownPrefs.setTimeLockdownComplete(context, false);
						LockdownPrefs.setLockdownTarget(context, -1L);

						MainActivity mainActivity = (MainActivity) activity;
						mainActivity.setBarColors(R.color.main_activity_statusbar, R.color.main_activity_toolbar);
						mainActivity.getHeaderLayout().setBackgroundColor(mainActivity.getResources().getColor(R.color.main_activity_toolbar));
						mainActivity.setTimeIsOver(false);
						mainActivity.startService(new Intent(mainActivity, LockdownService.class));
					}
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}

			// Check for unclaimable item.
			if (AppConfig.feedFilterEnabled) {
				List<Reward> list = new ArrayList<>();
				for (int i = 0; i < items.size(); i++) {
					Reward reward = items.get(i);
					// Keeps only rewards whose isUnclaimable() is true, in their original order;
					// an empty result makes the feed show the empty view.
					if (reward.isUnclaimable() || !AppConfig.feedFilterEnabled) {
						list.add(reward);
					}
				}
				filteredItems = list;
			}
		}
	}
}
