/*
 * Runs MainActivity and CategoryFeedActivity under Robolectric against a RewardsServer that setUp
 * starts for each test on a new catalogue.json in a temporary folder, and that tearDown stops. A
 * test changes that catalogue with Backend.edit or Files.write, sets AppPrefs, LockdownPrefs or
 * AdvancedFeedPrefs, or claims rewards through Backend.http, then drives the activity lifecycle
 * through the controller field. It then checks list rows, started activities and services, toasts
 * and the backend's reward records. startMain fills controller and waits for MainApplication's
 * rewards, so it must run before item(main, id) or controller.pause() is used.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Filterable;
import android.widget.TextView;

import com.rennotec.activities.CategoryFeedActivity;
import com.rennotec.activities.MainActivity;
import com.rennotec.activities.ProfileActivity;
import com.rennotec.activities.SettingsActivity;
import com.rennotec.adapters.MainPagerAdapter;
import com.rennotec.club.tln.R;
import com.rennotec.core.services.OverlayService;
import com.rennotec.prefs.AdvancedFeedPrefs;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.LockdownPrefs;
import com.rennotec.server.RewardsServer;
import com.rennotec.utils.AppDateFormat;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The main feed, claiming and the category feed, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * A new folder for each test, so catalogue edits made by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File catalogue;
    private RewardsServer server;
    /**
     * Set by startMain or by emptyFeedSharesTheApp. Later pause, resume, stop and restart calls
     * act on this activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Serves as the Context for every prefs call, and its shadow queues the activities and
        // services the app starts.
        app = RuntimeEnvironment.getApplication();
        catalogue = folder.newFile("catalogue.json");
        // Started before any activity, so the first rewards fetch already has a server to reach.
        server = Backend.startOnCopy(catalogue);
        AppPrefs.markClaimFromHomeHowTo(app);
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failed one, so no server is left running.
        server.stop();
    }

    @Test
    public void feedListsRewardsAndTicksClaimed() throws Exception {
        // The subscriber and its claim exist, and its token is stored, before MainActivity starts,
        // so the first fetch already shows the reward as claimed.
        returningSubscriber("tln-rwd-0003");
        MainActivity main = startMain();

        // The list has six reward names, in feed order. names skips rows that have no name view.
        List<String> names = names((RecyclerView) main.findViewById(R.id.mainRecyclerView));
        assertEquals(Arrays.asList("StrideRun", "Lumen Photo Editor", "Tile Quest", "SkyCast", "Pocket Scanner", "Beatbox Radio"), names);

        // A claimed row shows the tick and an empty button. An unclaimed one hides the tick and
        // shows its offer text.
        View lumen = item(main, "tln-rwd-0003");
        assertEquals(View.VISIBLE, lumen.findViewById(R.id.mainItemClaimedTick).getVisibility());
        assertEquals("", ((TextView) lumen.findViewById(R.id.mainItemButton)).getText().toString());
        View stride = item(main, "tln-rwd-0005");
        assertEquals(View.GONE, stride.findViewById(R.id.mainItemClaimedTick).getVisibility());
        assertEquals("GET 50% OFF", ((TextView) stride.findViewById(R.id.mainItemButton)).getText().toString());
    }

    @Test
    public void emptyFeedSharesTheApp() throws Exception {
        // With an empty rewards object, startMain would wait in vain for a non-empty reward list.
        // The activity is therefore built directly, and the test waits until the stored rewards
        // JSON is no longer "EMPTY".
        Backend.edit(catalogue, "rewards", new JSONObject());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Backend.await(() -> !AppPrefs.getRewardsJson(app).equals("EMPTY")));

        // Row 0 is the empty-state view. Its share button opens a chooser around an ACTION_SEND
        // intent whose text ends with the store address built from this package name.
        item((RecyclerView) controller.get().findViewById(R.id.mainRecyclerView), 0).findViewById(R.id.mainEmptyShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void menuAndCategoriesTabOpenTheirScreens() throws Exception {
        MainActivity main = startMain();

        // Each menu click queues one started activity, and getNextStartedActivity reads them back
        // in that order.
        shadowOf(main).clickMenuItem(R.id.main_menu_profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.main_menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The TabLayout's first child holds the tab views, so child 1 is the second tab. Clicking
        // it moves the ViewPager to page 1.
        TabLayout tabs = (TabLayout) main.findViewById(R.id.mainTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.categoriesRecyclerView);
        // Rewards and price drops, then the six categories of the loaded rewards.
        assertEquals(8, categories.getAdapter().getItemCount());
        // Position 0 is the rewards entry. Tapping its layout starts CategoryFeedActivity with the
        // tag "reward".
        View rewards = item(categories, 0);
        assertEquals(app.getString(R.string.apps_reward), ((TextView) rewards.findViewById(R.id.categoryName)).getText().toString());
        rewards.findViewById(R.id.categoryLayout).performClick();
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryFeedActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("reward", category.getStringExtra("categoryTag"));
    }

    @Test
    public void claimingAnInstalledRewardRecordsItOpensTheAppAndStartsTheOverlay() throws Exception {
        // Marking the reward's package installed and allowing overlays lets a claim take the path
        // that opens the app and starts the overlay.
        Backend.install("com.lumenlabs.photoeditor");
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMain();

        item(main, "tln-rwd-0003").findViewById(R.id.mainItemButton).performClick();
        // The claim is checked in two places: locally in AppPrefs, and on the backend, whose
        // reward record must have a non-null "claimed".
        assertTrue(Backend.await(() -> AppPrefs.isClaimed(app, "tln-rwd-0003")));
        assertFalse(Backend.http("GET", "/rewards/tln-rwd-0003", AppPrefs.getToken(app), null).isNull("claimed"));
        assertEquals("com.lumenlabs.photoeditor", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Two seconds of looper time let any delayed start of the overlay service run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent overlay;
        // Services started before the overlay are skipped until the OverlayService intent is
        // reached.
        do
            overlay = shadowOf(app).getNextStartedService();
        while (!overlay.getComponent().getClassName().equals(OverlayService.class.getName()));
        // The overlay receives the reward's promo code and id as extras.
        assertEquals("LUMEN-CLUB-50", overlay.getStringExtra("promoCode"));
        assertEquals("tln-rwd-0003", overlay.getStringExtra("rewardId"));
    }

    @Test
    public void uninstalledRewardFollowsItsInstallLinkToTheStore() throws Exception {
        // No package is installed here, so the button of an unclaimed reward leads away from the
        // app instead of opening it.
        MainActivity main = startMain();

        item(main, "tln-rwd-0002").findViewById(R.id.mainItemButton).performClick();
        // Before leaving, the click stores the reward id under the package name of the app to
        // install.
        assertEquals("tln-rwd-0002", AppPrefs.getString(app, "com.inkbyte.pocketscanner"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.inkbyte.pocketscanner", store.getDataString());

        // An internal link is followed in the WebView, with its placeholders filled, until it
        // redirects to the store.
        controller.pause().resume();
        item(main, "tln-rwd-0001").findViewById(R.id.mainItemButton).performClick();
        // The WebView comes from the static MainPagerAdapter accessor, not from the activity's
        // views.
        WebView web = MainPagerAdapter.getSharedWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL starts with the offer id and this device's Android id already filled in.
        assertTrue(url, url.startsWith("https://track.example.com/click?offer=tln-rwd-0001&aid=" + MainApplication.getInstance().getAndroidId() + "&gaid="));
        // "%7B" is the URL-encoded "{", so this shows no brace placeholder is left unfilled.
        assertFalse(url, url.contains("%7B"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "market://details?id=com.pixelforge.tilequest", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("market://details?id=com.pixelforge.tilequest", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void claimedRewardOpensAndAClaimMadeElsewhereSaysAlreadyClaimed() throws Exception {
        // The token is kept so the test can later claim a second reward behind the app's back.
        String token = returningSubscriber("tln-rwd-0001");
        Backend.install("com.pixelforge.tilequest");
        Backend.install("com.lumenlabs.photoeditor");
        MainActivity main = startMain();

        item(main, "tln-rwd-0001").findViewById(R.id.mainItemButton).performClick();
        // An already claimed reward opens its own deep link rather than the store or a web page.
        assertEquals("tilequest://unlock?source=club", shadowOf(app).getNextStartedActivity().getDataString());

        // The feed was loaded while tln-rwd-0003 was still unclaimed. The backend claim that
        // follows is therefore not in the app's copy when the button is tapped.
        controller.pause().resume();
        Backend.http("POST", "/rewards/tln-rwd-0003/claims", token, "{}");
        item(main, "tln-rwd-0003").findViewById(R.id.mainItemButton).performClick();
        // The app reports the claim as made elsewhere, yet still opens the installed app.
        assertTrue(Backend.await(() -> app.getString(R.string.reward_already_claimed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("com.lumenlabs.photoeditor", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void finishedLockdownRefusesClaims() throws Exception {
        // The lockdown is marked finished before the feed loads.
        LockdownPrefs.setTimeLockdownComplete(app, true);
        // The feed was already refreshed today, so a refresh does not lift the lockdown. Its newest
        // reward, a new-subscriber deal two days on, may fall in the next year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Day 366 is set for both this year and the next, so either year the newest reward falls
        // in counts as already refreshed.
        AdvancedFeedPrefs.setNewestRewardDayOfYear(app, year, 366);
        AdvancedFeedPrefs.setNewestRewardDayOfYear(app, year + 1, 366);
        Backend.install("com.lumenlabs.photoeditor");
        MainActivity main = startMain();

        item(main, "tln-rwd-0003").findViewById(R.id.mainItemButton).performClick();
        // The claim is refused at once with the countdown toast.
        assertEquals(app.getString(R.string.restriction_countdown_toast), ShadowToast.getTextOfLatestToast());
        // This gives any claim request time to arrive before the backend is checked.
        Backend.idle(500);
        assertTrue(Backend.http("GET", "/rewards/tln-rwd-0003", AppPrefs.getToken(app), null).isNull("claimed"));
        // No app and no store page were opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRewardOfANewDayLiftsAFinishedLockdownAfterTheYearTurned() throws Exception {
        // Installed on 29 December last year: the newest reward, a new-subscriber deal, dates from its 31st.
        Calendar installed = Calendar.getInstance();
        // Set before the first start so the app takes its install date to be in the previous year.
        // The feed then loads once before the lockdown is marked finished.
        installed.set(installed.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 29);
        AppPrefs.setInstallDate(app, installed.getTimeInMillis());
        startMain();
        LockdownPrefs.setTimeLockdownComplete(app, true);

        JSONObject rewards = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), "UTF-8")).getJSONObject("rewards");
        // A copy of tln-rwd-0002, taken through toString so the original stays as it was, becomes
        // tln-rwd-0007 with validSince set to today in AppDateFormat.
        rewards.put("tln-rwd-0007", new JSONObject(rewards.getJSONObject("tln-rwd-0002").toString()).put("validSince", new AppDateFormat().format(new Date())));
        Backend.edit(catalogue, "rewards", rewards);
        // The "MULTIPLE" schedule is set before the full stop, restart and resume cycle. The test
        // then waits for the lockdown flag to clear.
        AppPrefs.setScheduledRewardsForUpdate(app, "MULTIPLE");
        controller.pause().stop().restart().resume();
        assertTrue(Backend.await(() -> !LockdownPrefs.isTimeLockdownComplete(app)));
    }

    @Test
    public void categoryFeedShowsItsTagAndPullToRefreshReloads() throws Exception {
        // Only one reward carries the "game" tag.
        CategoryFeedActivity feed = openCategory("game");
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.categoryFeedRecyclerView);
        assertEquals(Arrays.asList("Tile Quest"), names(list));

        // The catalogue file is rewritten directly with a copy of tln-rwd-0001 that has a new
        // name, a new package and popularityRank 9. It is stored as tln-rwd-0007 and should show
        // second after the refresh.
        JSONObject cat = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), "UTF-8"));
        JSONObject sequel = new JSONObject(cat.getJSONObject("rewards").getJSONObject("tln-rwd-0001").toString());
        sequel.getJSONObject("appl").put("name", "Tile Quest 2").put("packageName", "com.pixelforge.tilequest2");
        cat.getJSONObject("rewards").put("tln-rwd-0007", sequel.put("popularityRank", 9));
        Files.write(catalogue.toPath(), cat.toString().getBytes("UTF-8"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.findViewById(R.id.categoryFeedSwipeRefreshLayout);
        // A pull shows the spinner and calls the layout's listener once its animation ends; the
        // animation does not run here, so the listener is called as the layout would.
        swipe.setRefreshing(true);
        // Reflection reads the layout's private mListener field, which holds the refresh listener
        // the activity registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh counts as done once the activity stops the spinner. The extra idle then lets
        // the list rebind before names reads it.
        assertTrue(Backend.await(() -> !swipe.isRefreshing()));
        Backend.idle(200);
        assertEquals(Arrays.asList("Tile Quest", "Tile Quest 2"), names(list));
    }

    @Test
    public void categoryFilterMatchesTheIconTypeOrTheCategoryInLowerCase() throws Exception {
        // The "reward" tag starts with three rewards.
        RecyclerView list = (RecyclerView) openCategory("reward").findViewById(R.id.categoryFeedRecyclerView);
        assertEquals(Arrays.asList("Lumen Photo Editor", "Tile Quest", "SkyCast"), names(list));

        // A filter is not limited to those three. "TOOLS" keeps a reward outside them, "shopping"
        // keeps none, and an empty constraint keeps all six.
        assertEquals(Arrays.asList("Pocket Scanner"), filter(list, "TOOLS"));
        assertEquals(Arrays.asList(), filter(list, "shopping"));
        assertEquals(6, filter(list, "").size());
    }

    private List<String> filter(RecyclerView list, String constraint) throws Exception {
        // A one-element array lets the FilterListener lambda set a flag that the test then waits
        // on. Names are read only after the filter has published its results.
        boolean[] done = {false};
        ((Filterable) list.getAdapter()).getFilter().filter(constraint, count -> done[0] = true);
        assertTrue(Backend.await(() -> done[0]));
        return names(list);
    }

    private CategoryFeedActivity openCategory(String tag) throws Exception {
        // MainActivity loads the rewards into MainApplication first. The category screen is then
        // given the same tag as both its name and its tag extra.
        startMain();
        Intent intent = new Intent(app, CategoryFeedActivity.class).putExtra("categoryName", tag).putExtra("categoryTag", tag);
        CategoryFeedActivity feed = Robolectric.buildActivity(CategoryFeedActivity.class, intent).setup().get();
        Backend.idle(200);
        return feed;
    }

    /** A subscriber made on the backend, with these rewards claimed, stored as the app's. */
    private String returningSubscriber(String... claimed) throws Exception {
        // The POST body carries only an appVersionCode. The response supplies the token that every
        // claim below uses.
        JSONObject subscriber = Backend.http("POST", "/subscribers", null, "{\"device\":{\"appVersionCode\":1}}");
        String token = subscriber.getString("token");
        for (String rewardId : claimed)
            Backend.http("POST", "/rewards/" + rewardId + "/claims", token, "{}");
        // Token and href are stored so the app acts as this subscriber once an activity starts.
        AppPrefs.setToken(app, token);
        AppPrefs.setHref(app, subscriber.getString("href"));
        return token;
    }

    private MainActivity startMain() throws Exception {
        // setup takes the activity through create, start, resume and visible. The 200 ms idle lets
        // the list bind after the rewards arrive.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Backend.await(() -> !MainApplication.getInstance().getRewards().isEmpty()));
        Backend.idle(200);
        return controller.get();
    }

    /** The reward names a feed shows, in order. */
    private List<String> names(RecyclerView list) {
        // Every adapter position is scrolled to so its row gets bound. Rows without a name view,
        // such as the empty state or the card, are left out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = (TextView) item(list, i).findViewById(R.id.mainItemName);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }

    /** The list item of a reward: the first at 0, the others after the Facebook card at 1. */
    private View item(MainActivity main, String rewardId) {
        // The position comes from the reward's index in MainApplication's list. Index 0 stays at
        // 0, and later indexes move one down past the card, so index 2 gives position 3.
        int index = MainApplication.getInstance().getRewards().indexOf(MainApplication.getInstance().getRewardMap().get(rewardId));
        return item((RecyclerView) main.findViewById(R.id.mainRecyclerView), index == 0 ? 0 : index + 1);
    }

    private View item(RecyclerView list, int position) {
        // The 50 ms idle lets the RecyclerView lay out the row it scrolled to before its view
        // holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
