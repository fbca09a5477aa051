/*
 * Shows one reward taken from the application's in-memory reward list. onCreate picks the reward
 * by the "position" extra, fills the header, price, offer, promo code and claim button, starts
 * loading the screenshots from index 0 and records a load event. The options menu reads per-reward
 * flags from AppPrefs to draw the favourite state and to decide whether the overlay-instructions
 * and report items appear. On restart, if AppPrefs names this reward as scheduled for update, the
 * screen locks and asks RewardsApi to fetch it again; setShown later unlocks it and redraws the
 * claimed state from the same list position. Back and Up do nothing while locked, and after a
 * notification or bubble launch they open MainActivity instead of returning to the previous
 * screen.
 */
package com.rennotec.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.rennotec.MainApplication;
import com.rennotec.adapters.CategoryPagerAdapter;
import com.rennotec.analytics.EventCategory;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.DialogHelper;
import com.rennotec.core.RewardsApi;
import com.rennotec.core.services.OverlayService;
import com.rennotec.models.ImageUrls;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.CustomViewPager;
import com.rennotec.utils.DateUtils;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.PriceFormatter;
import com.rennotec.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one reward, chosen by its "position" index into the application's reward feed.
 * It reports back through ActivityHost: setLocked and isLocked gate the Up and Back buttons while a
 * fetch is in flight, and setShown refreshes the claimed state afterwards.
 */
public class DetailActivity extends AppCompatActivity implements ObservableScrollViewCallbacks, ActivityHost {

    /** Toolbar View Variables **/
    private Toolbar toolbar;
    private LinearLayout headerLayout;

    /** Variables and Controls **/
    Context context;
    private MainApplication application;
    Reward reward;
    /**
     * True when the "opened_from" extra is "Notification" or "Bubble"; Back and Up then start
     * MainActivity in a cleared task instead of popping this screen.
     */
    private boolean fromNotification;
    /**
     * Set true by onRestart before a refetch, and set false by setShown or when starting the
     * refetch throws; while true, Back and Up are ignored.
     */
    private boolean locked;
    static WebView webView;
    CategoryPagerAdapter pagerAdapter;
    /**
     * Keeps a strong reference to the latest Picasso target, which Picasso itself holds only
     * weakly, so the target is not collected before its image arrives; each loadPicture call
     * replaces it.
     */
    private Target imageTarget;
    CustomViewPager viewPager;
    /**
     * Created empty, sized for the screenshot count, and handed to CategoryPagerAdapter, so the
     * adapter and this activity share the same list.
     */
    List<Pair<Integer, Integer>> pageSizes;
    /**
     * Share wording is chosen in onCreate from the reward's icon type and read by the share menu
     * item.
     */
    private String shareText;
    private String shareSubject;

    /** Layout Controls **/
    RelativeLayout loadingLayout;
    ImageView claimedTick;
    ProgressBar claimButtonProgressBar;
    TextView claimButton;
    /**
     * Read from the "timeIsOver" extra, defaulting to false; in the shown code it only switches
     * the claim button to the expired background.
     */
    boolean timeIsOver;

    /**
     * Index into the application's reward list; setShown re-reads the reward at this same index,
     * so it depends on the list keeping its order while the screen is open.
     */
    private int position;
    /**
     * Screenshot URLs of the current reward; loadPicture stops once its index reaches this list's
     * size.
     */
    private List<ImageUrls> pictures;


    /**
     * onCreate uses savedInstanceState only by passing it to super, so a recreated screen rebuilds
     * everything from the intent extras and the application's reward list.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // does not call through to super, so no state is saved
    }

    /* Opens a Detail Activity for new items */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize
        application = (MainApplication) getApplication();
        context = getApplicationContext();
        setContentView(R.layout.activity_detail);
        webView = new WebView(context);
        String openedFrom;

        // read the launch extras and set up the action bar
        if (getIntent() != null) {
            openedFrom = BundleUtils.getStringExtra(getIntent(), "opened_from");
            timeIsOver = getIntent().getBooleanExtra("timeIsOver", false);
        } else {
            openedFrom = "UNKNOWN";
            timeIsOver = false;
        }
        // Example: "Bubble" or "Notification" sets the flag; "UNKNOWN" or any other value leaves
        // it false.
        fromNotification = openedFrom.equals("Notification") || openedFrom.equals("Bubble");
        toolbar = (Toolbar) findViewById(R.id.detailToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // tint the status bar and set the task description on Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(AppHelper.getAppName(context),
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon), getResources().getColor(R.color.main_activity_toolbar));
            setTaskDescription(taskDesc);
        }

        // setup the headers
        headerLayout = (LinearLayout) findViewById(R.id.detailActivityHeader);

        // this locks the activity from user control
        locked = false;

        // set up the observable scrollview
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        // Registers this activity for scroll events, which drive the toolbar title in
        // onScrollChanged.
        scrollView.setScrollViewCallbacks(this);

        // the position of the reward in the view
        List<Reward> feed = application.getRewards();
        Intent intent = getIntent();
        // A missing extra gives 0. The bounds check below sends any index outside the list, such
        // as 5 in a list of 5 rewards, to the error toast and finish.
        position = intent.getIntExtra("position",0);
        if (position >= 0 && position < feed.size()) {

            reward = feed.get(position);

            // set up the images
            pictures = reward.getDetails().getScreenshots();
            int requiredSize = pictures.size();
            pageSizes = new ArrayList<>(requiredSize);

            // setup the view pager
            int imageHeight = ScreenUtils.dpToPx(getApplicationContext(), 180.0f);
            viewPager = (CustomViewPager) findViewById(R.id.pager);
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), reward, pageSizes, viewPager, ScreenUtils.getScreenWidth(this), imageHeight);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPagingEnabled(false);
            viewPager.setClipToPadding(false);
            viewPager.setClipChildren(false);
            // ViewPager page margins are in pixels, so this gap is 10 px on every screen density.
            viewPager.setPageMargin(10);

            // get layouts and controls
            loadingLayout = (RelativeLayout) findViewById(R.id.detailLoadingRelativeLayout);
            TextView detailRating = (TextView) findViewById(R.id.detailItemRating);
            if (detailRating != null) {
                detailRating.setText(reward.getDetails().getRating() + "");
            }

            ProgressBar detailRatingProgress = (ProgressBar) findViewById(R.id.detailRatingProgressBar);
            if (detailRatingProgress != null) {
                // The rating is scaled by ten and truncated to an int, so 4.5 gives progress 45
                // and 4.37 gives 43.
                detailRatingProgress.setProgress((int) (reward.getDetails().getRating() * 10.0));
            }
            ImageView detailPic = (ImageView) findViewById(R.id.detailThumbnail);
            Picasso.with(context).load(reward.getDetails().getIcon().getResizedUrl()).into(detailPic);
            TextView lowerTitle = (TextView) findViewById(R.id.detailName);
            lowerTitle.setText(reward.getDetails().getName());

            // price and expiry
            RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.detailItemPriceLayout);
            TextView priceText = (TextView) findViewById(R.id.detailPrice);
            TextView expiredText = (TextView) findViewById(R.id.detailExpired);
            // True once the expiry moment has passed. It hides the price, shows the expired label,
            // and is handed to the claim listener; it is computed once and does not change if the
            // reward expires while the screen stays open.
            boolean pastDate = new Date().after(reward.getExpiresOn());
            if (expiredText != null) {
                expiredText.setVisibility(pastDate ? View.VISIBLE : View.GONE);
            }

            // The icon type field acts as a type tag: "reward" and "pricedrop" get their own share
            // wording and show the pre-discount price. Any other value gets the generic text and
            // no price.
            if (reward.getIconType().equals("reward")) {
                shareText = getString(R.string.detail_activity_share_text_reward, getString(R.string.app_name));
                shareSubject = getString(R.string.detail_activity_share_subject_reward);
                if (!pastDate) {
                    priceLayout.setVisibility(View.VISIBLE);
                    // String.format uses the default locale, so 3.5 becomes "3.50" or "3,50"
                    // depending on the device language.
                    String beforePriceText = String.format("%.2f", reward.getBeforePrice());
                    priceText.setText(getString(R.string.price_text_main, PriceFormatter.getPriceText(context, beforePriceText)));
                }
            } else if (reward.getIconType().equals("pricedrop")) {
                shareText = getString(R.string.detail_activity_share_text_discount, getString(R.string.app_name));
                shareSubject = getString(R.string.detail_activity_share_subject_discount);
                if (!pastDate) {
                    priceLayout.setVisibility(View.VISIBLE);
                    String beforePriceText = String.format("%.2f", reward.getBeforePrice());
                    priceText.setText(getString(R.string.price_text_main, PriceFormatter.getPriceText(context, beforePriceText)));
                }
            } else {
                shareText = getString(R.string.detail_activity_share_text, getString(R.string.app_name));
                shareSubject = getString(R.string.detail_activity_share_subject);
            }

            // set up the offer and about fields
            TextView about = (TextView) findViewById(R.id.detailAbout);
            // The offer is shown in bold, followed by a blank line and then the about text; both
            // pass through Html.fromHtml, so any markup in them is rendered.
            about.setText(Html.fromHtml("<b>" + reward.getOffer() + "</b>" + "<br><br>" + reward.getAbout()));

            // promo code
            promoCodeView = (TextView) findViewById(R.id.detailPromoCode);
            // The promo code view stays as the layout sets it unless the code is non-empty;
            // setShown runs the same check again after a refetch.
            if (reward.getPromocode().length() > 0) {
                showPromoCode();
            }

            // description
            TextView description = (TextView) findViewById(R.id.detailDescription);
            description.setText(reward.getDetails().getDescription());

            // claimed tick
            claimedTick = (ImageView) findViewById(R.id.detailClaimedTick);

            // claim progress bar
            claimButtonProgressBar = (ProgressBar) findViewById(R.id.detailClaimButtonProgressBar);

            // claim button detection
            claimButton = (TextView) findViewById(R.id.detailClaimButton);
            if (timeIsOver) {
                claimButton.setBackgroundResource(R.drawable.rounded_expired_button);
            }

            // if the user has already claimed it
            if (reward.isClaimable()) {

                // show the claimed tick
                claimedTick.setVisibility(View.VISIBLE);

            } else {
                claimButton.setText(reward.getMoneySavedDescription().toUpperCase(Locale.getDefault()));
            }

            // The listener receives the pastDate value from this moment of creation.
            claimButton.setOnClickListener(new DetailActionListener(this, pastDate));

            // load the screenshots
            loadPicture(0);

            // track the reward detail load
            JSONObject properties = new JSONObject();
            try {
                properties.put("app_name", reward.getDetails().getName());
                properties.put("opened_from", openedFrom);
                // "rank" is the reward's index in the application list, the same value as the
                // "position" extra.
                properties.put("rank", position);
            } catch (JSONException exception) {
                ErrorLogger.log(exception);
            }
            AnalyticsTracker.track("Reward Detail Loaded", reward.getRewardId(), properties, EventCategory.REWARDS);
            MixpanelTracker.setPeopleProperty("last_open_date", DateUtils.getTodayDate());

        } else {

            // if the activity failed to open fully
            Toast.makeText(context, getString(R.string.execution_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // triggers when the view should show or hide the promo code
    private TextView promoCodeView;
    /**
     * Shows the current reward's promo code and lets a tap on it run DetailCopyListener; a second
     * call from setShown only refreshes the text and replaces the listener.
     */
    private void showPromoCode() {
        promoCodeView.setVisibility(View.VISIBLE);
        promoCodeView.setText(reward.getPromocode());
        promoCodeView.setOnClickListener(new DetailCopyListener(this));
    }

    /* Loads a picture recursively for the detail view */
    void loadPicture(int position) {
        // The bounds check ends the chain: with three screenshots, calls with 0, 1 and 2 start a
        // load and a call with 3 does nothing.
        if (position < pictures.size()) {
            ImageUrls url = pictures.get(position);
            imageTarget = new DetailImageTarget(this, position);
            Picasso.with(context).load(url.getResizedUrl()).into(imageTarget);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Refetches only when the id stored in AppPrefs equals this reward's id; the lock is
            // set before the request so Back and Up cannot leave mid-fetch.
            if (reward != null && AppPrefs.getScheduledRewardsForUpdate(context).equals(reward.getRewardId())) {
                setLocked(true);
                RewardsApi.fetchReward(this, AppPrefs.getToken(context), reward.getRewardId(), 0);
                // Resets the stored marker to "NONE" so that a later restart does not fetch the
                // same reward again.
                AppPrefs.setScheduledRewardsForUpdate(context,"NONE");
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            // Any exception during this block clears the lock, so Back and Up work again.
            setLocked(false);
        }
    }

    /* Adds the share and upvote buttons */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_detail, menu);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Makes the correct buttons visible */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (reward != null) {
                MenuItem favouriteItem = menu.findItem(R.id.detail_menu_favourite);
                // The favourite state is a boolean flag in AppPrefs keyed by the reward id, and it
                // picks both the icon and the title.
                boolean upvoted = AppPrefs.getFlag(context, reward.getRewardId());
                favouriteItem.setIcon(upvoted ? R.drawable.n_like_on : R.drawable.n_like_off);
                favouriteItem.setTitle(upvoted ? R.string.menu_remove_favourite : R.string.menu_add_favourite);
                MenuItem overlayItem = menu.findItem(R.id.detail_menu_overlay_instructions);
                // Overlay instructions appear only for a claimable reward whose overlay URL is not
                // the "UNKNOWN" marker.
                overlayItem.setVisible(reward.isClaimable() && !reward.getOverlayUrl().equals("UNKNOWN"));
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

        // see if we have an e-mail address to use for reports
        try {
            MenuItem reportItem = menu.findItem(R.id.detail_menu_report);
            // The report item is shown only when the feedback address resource is non-empty.
            reportItem.setVisible(getString(R.string.feedback_email_address).length() > 0);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /* Displays the correct menu option */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.detail_menu_report:
                // if the user clicked to report a problem, open an e-mail intent
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                String advertisingId = AppPrefs.getGoogleAdvertisingId(context);
                // Builds a mailto URI whose subject is the report subject plus the reward name,
                // URI-encoded; a body with a "ref:" line holding the advertising id is added only
                // when that id is not "UNKNOWN".
                String uriText = "mailto:" + getString(R.string.feedback_email_address) +
                        "?subject=" + Uri.encode(getString(R.string.report_problem_subject) + " " + reward.getDetails().getName()) +
                        (advertisingId.equals("UNKNOWN") ? "" : ("&body=\n\n\n-------\nref: " + Uri.encode(advertisingId)));
                Uri uri = Uri.parse(uriText);

                intent.setData(uri);
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
                return true;

            case R.id.detail_menu_overlay_instructions:

                // show the overlay instructions
                if (OverlayService.canShowOverlay(context)) {
                    DialogHelper.launchOverlayService(
                            context,
                            reward.getDetails().getName(),
                            reward.getOverlayUrl(),
                            context.getString(R.string.overlay_button),
                            reward.getPromocode(),
                            reward.getRewardId(),
                            false,
                            false);
                } else {
                    DialogHelper.showWebOverlayDialog(
                            DetailActivity.this,
                            reward.getOverlayUrl(),
                            context.getString(R.string.overlay_button),
                            reward.getPromocode());
                }
                return true;

            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                if (!isLocked()) {
                    if (fromNotification) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on; together
                            // with NEW_TASK it makes MainActivity the root of a fresh task.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        startActivity(mainIntent);
                        finish();
                    } else {
                        onBackPressed();
                    }
                }
                return true;

            case R.id.detail_menu_favourite:
                // Shows the user has upvoted the story
                boolean upvoted = AppPrefs.getFlag(context, reward.getRewardId());
                item.setIcon(upvoted ? R.drawable.n_like_off : R.drawable.n_like_on);
                item.setTitle(getString(upvoted ? R.string.menu_add_favourite : R.string.menu_remove_favourite));
                AppPrefs.setFlag(context, reward.getRewardId(), !upvoted);
                if (!upvoted) {
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("app_name", reward.getDetails().getName());
                    } catch (JSONException exception) {
                        ErrorLogger.log(exception);
                    }
                    AnalyticsTracker.track("Favorite Action", reward.getRewardId(), properties, EventCategory.REWARDS);
                }
                return true;

            case R.id.detail_menu_share:

                // Share the story with social networks
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the chosen share wording followed by a Play Store link built
                // from this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject + " " + reward.getDetails().getName());
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.send_to)));

                JSONObject properties = new JSONObject();
                try {
                    properties.put("app_name", reward.getDetails().getName());
                } catch (JSONException exception) {
                    ErrorLogger.log(exception);
                }
                AnalyticsTracker.track("Share Action", reward.getRewardId(), properties, EventCategory.REWARDS);

                return true;
        }

        // Item ids not handled above are passed to the default handling.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // While locked, Back is swallowed. After a notification or bubble launch it starts
        // MainActivity in a cleared task, and otherwise it does the normal back navigation.
        if (!isLocked()) {
            if (fromNotification) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                finish();
            } else{
                super.onBackPressed();
            }
        }
    }

    // shows the reward name in the toolbar once the header is scrolled a third out of view
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        try {
            if (headerLayout != null && toolbar != null && reward != null) {
                int headerHeight = headerLayout.getHeight();
                // Example: with a 300 px header the threshold is 100, so scrollY 101 shows the
                // reward name and 100 clears it; the name is only set while the title is empty,
                // which avoids setting it again on every scroll event.
                if (scrollY > headerHeight / 3) {
                    if (toolbar.getTitle() != null && reward.getDetails() != null && toolbar.getTitle().equals("")) {
                        toolbar.setTitle(reward.getDetails().getName());
                    }
                } else {
                    toolbar.setTitle("");
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void onDownMotionEvent() {
        // do nothing here
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // do nothing here
    }

    @Override
    public Activity getActivity() {
        // Lets ActivityHost callers reach this activity as an Activity.
        return this;
    }

    @Override
    public void setShown(boolean fail) {

        // The lock is released first, so a failed fetch still restores Back and Up.
        setLocked(false);

        if (!fail) {
            try {

                // reload the reward and show it as claimed
                reward = MainApplication.getInstance().getRewards().get(position);
                if (reward.isClaimable()) {
                    claimedTick.setVisibility(View.VISIBLE);
                    // A claimable reward shows the tick and an empty button label, which replaces
                    // the money-saved text set in onCreate.
                    claimButton.setText("");
                }

                // show the promo code if it exists
                if (reward.getPromocode().length() > 0) {
                    showPromoCode();
                }

                // update the options menu
                invalidateOptionsMenu();

            } catch (Exception exception) {
                ErrorLogger.log(exception);
            }
        }
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
