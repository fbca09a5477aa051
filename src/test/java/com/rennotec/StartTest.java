/*
 * Robolectric tests that drive the app's start-up against a local RewardsServer and check both the
 * screen (views, dialogs, toasts, started intents) and what the server received (its request log
 * and stored subscriber data). Each test gets its own server in setUp, which tearDown stops. Paths
 * run from the launcher or the walkthrough into MainActivity, then on to the how-to screen and
 * through the token-refresh service. The helpers launch and register replay the first two steps
 * for later tests. getNextStartedActivity removes one intent from the queue each time it is
 * called, so the order of those calls matters.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennotec.activities.HowToActivity;
import com.rennotec.activities.MainActivity;
import com.rennotec.activities.WalkthroughActivity;
import com.rennotec.club.telenor.activities.TelenorLaunchActivity;
import com.rennotec.club.tln.R;
import com.rennotec.core.services.gcm.MyInstanceIDListenerService;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.server.RewardsServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher, the walkthrough, the main screen's how-to, the push-token
 * refresh and the start-up chain.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives each test a new directory; only the walkthrough test uses it, for a catalogue file
     * that it leaves empty at first and fills later.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private RewardsServer server;

    @Before
    public void setUp() throws Exception {
        // RewardsServer keeps subscribers and its request log in memory, so a fresh server for
        // each test keeps counts such as updates() apart from other tests.
        server = Backend.start(Backend.CATALOGUE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherRegistersListsTheCatalogueAndSendsTheSubscriberUpdate() throws Exception {
        // The referrer arrives URL-encoded: "utm_source%3Dclub" is expected back, decoded as
        // "utm_source=club", in the subscriber's attribution.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dclub"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TelenorLaunchActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(TelenorLaunchActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Rewards arrive asynchronously. The test waits until the app's list holds six, then looks
        // for the first one's name among the recycler's views.
        assertTrue(Backend.await(() -> MainApplication.getInstance().getRewards().size() == 6));
        String first = MainApplication.getInstance().getRewards().get(0).getDetails().getName();
        assertTrue(Backend.await(() -> findText(main.findViewById(R.id.mainRecyclerView), first) != null));
        assertEquals(MainApplication.getInstance().getAndroidId(), Backend.subscriber().getString("deviceId"));
        // The start-up chain's update waits for the token, then carries the stored referrer.
        assertTrue(Backend.await(() -> !AppPrefs.getUpdateSubscriberJson(app).equals("{}")));
        assertEquals("utm_source=club", Backend.subscriber().getJSONObject("attribution").getString("referrer"));
        // updates() matches "POST " plus the subscriber's href, so the registration itself, a POST
        // to /subscribers, is not counted; exactly one update was sent.
        assertEquals(1, updates());
    }

    @Test
    public void walkthroughShowsTheLinksAndContinuesOnceTheBackendAnswers() throws Exception {
        server.stop();
        // TemporaryFolder.newFile creates the file empty, so the server fails to parse the
        // catalogue and answers 400 on every request. The server reads the file again on each
        // request, so copying the real catalogue over it later makes the same server answer
        // normally.
        File broken = folder.newFile("catalogue.json");
        server = Backend.start(broken);
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();

        TextView links = (TextView) walkthrough.findViewById(R.id.walkthroughTermsAndPrivacyText);
        assertEquals(View.VISIBLE, links.getVisibility());
        // The terms-and-privacy text must carry exactly two clickable spans, which are paired with
        // the titles and URLs below in the order getSpans returns them.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[][] expected = {{"Terms and Conditions", "https://www.example.com/terms"}, {"Privacy Policy", "https://www.example.com/privacy"}};
        for (int i = 0; i < 2; i++) {
            // Each span opens an alert dialog whose view is a WebView. The test checks the
            // dialog's title and last loaded URL, then dismisses it before trying the next span.
            spans[i].onClick(links);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(expected[i][0], shadowOf(dialog).getTitle().toString());
            assertEquals(expected[i][1], shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
            dialog.dismiss();
        }

        // The backend fails: the first post and five retries 3 s apart get errors, then the error shows.
        TextView button = (TextView) walkthrough.findViewById(R.id.launchButton);
        button.performClick();
        assertEquals(walkthrough.getString(R.string.launch_activity_loading), button.getText().toString());
        assertTrue(Backend.await(() -> {
            // Each round moves the main looper's clock on by 500 ms so that delayed retries can
            // run. The five 3 s gaps need at least 15 s, which is at least 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return walkthrough.getString(R.string.refresh_error).equals(ShadowToast.getTextOfLatestToast());
        }));
        // The six logged requests are the first post and its five retries, each answered 400
        // because the empty catalogue does not parse.
        assertEquals(6, server.getRequests().size());
        assertEquals(walkthrough.getString(R.string.launch_activity_button), button.getText().toString());
        assertEquals("UNKNOWN", AppPrefs.getToken(app));

        Files.copy(Backend.CATALOGUE.toPath(), broken.toPath(), StandardCopyOption.REPLACE_EXISTING);
        button.performClick();
        // peekNextStartedActivity leaves the intent in the queue, so polling does not lose it;
        // getNextStartedActivity then takes it out.
        assertTrue(Backend.await(() -> shadowOf(walkthrough).peekNextStartedActivity() != null));
        Intent next = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The walkthrough tells the main screen not to refresh by itself, and has already loaded
        // the six rewards into the application.
        assertTrue(next.getBooleanExtra("dontAutoRefresh", false));
        assertTrue(walkthrough.isFinishing());
        assertEquals(6, MainApplication.getInstance().getRewards().size());
        // The main screen shows the rewards the walkthrough fetched and opens the how-to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(HowToActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenOpensTheHowToForTheFirstRewardUntilItsClaimIsUsed() throws Exception {
        Backend.install("com.stridelabs.run");
        MainActivity main = launch();
        assertTrue(Backend.await(() -> findText(main.findViewById(R.id.mainRecyclerView), "StrideRun") != null));
        assertEquals("tln-rwd-0005", MainApplication.getInstance().getRewards().get(0).getRewardId());
        // launch() has already taken the intent for MainActivity, so the next started intent is
        // the how-to that MainActivity opened for reward tln-rwd-0005.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HowToActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HowToActivity> controller = Robolectric.buildActivity(HowToActivity.class, intent).setup();
        HowToActivity howTo = controller.get();

        howTo.findViewById(R.id.howToButton).performClick();
        // The button hides at once, as INVISIBLE rather than GONE, before the claim is recorded;
        // the next line waits for the claim.
        assertEquals(View.INVISIBLE, howTo.findViewById(R.id.howToButton).getVisibility());
        assertTrue(Backend.await(() -> AppPrefs.isClaimed(app, "tln-rwd-0005")));
        assertEquals("com.stridelabs.run", shadowOf(app).getNextStartedActivity().getPackage());
        assertFalse(howTo.isFinishing());
        controller.pause().stop();
        assertTrue(howTo.isFinishing());

        HowToActivity other = Robolectric.buildActivity(HowToActivity.class, intent).setup().get();
        other.findViewById(R.id.howToClose).performClick();
        assertTrue(other.isFinishing());

        // The next start shows the feed again and no how-to.
        int before = server.getRequests().size();
        launch();
        // The new request shows that the second start reached the server. The idle after it leaves
        // time for a how-to to start, and none does once the first reward's claim is used.
        assertTrue(Backend.await(() -> server.getRequests().size() > before));
        Backend.idle(2000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tokenRefreshSendsTheSubscriberUpdate() throws Exception {
        register();
        CampaignPrefs.setCampaignName(app, "spring");

        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();

        assertTrue(Backend.await(() -> AppPrefs.getUpdateSubscriberJson(app).contains("spring")));
        assertEquals("spring", Backend.subscriber().getJSONObject("attribution").getString("campaign"));
    }

    @Test
    public void startupChainEndsInTheUpdateOnlyWhenTheSubscriberChanged() throws Exception {
        register();
        CampaignPrefs.setMediaSource(app, "facebook");

        // Built without an intent, so MainActivity gets no dontAutoRefresh extra. The media source
        // set after registering changes the subscriber, so the chain ends in one update.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Backend.await(() -> AppPrefs.getUpdateSubscriberJson(app).contains("facebook")));
        assertEquals("facebook", Backend.subscriber().getJSONObject("attribution").getString("mediaSource"));
        assertEquals(1, updates());

        // The next start finds the same subscriber: the chain runs to its end and sends nothing.
        int before = server.getRequests().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Backend.await(() -> server.getRequests().size() > before));
        Backend.idle(2000);
        assertEquals(1, updates());
    }

    /** Opens the app from its launcher icon, which goes on to the main screen. */
    private MainActivity launch() {
        // The intent MainActivity is started with is taken from the application's queue, so
        // callers see only the activities started after it.
        Robolectric.buildActivity(TelenorLaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Registers through the walkthrough, as on a first run. */
    private void register() throws Exception {
        Robolectric.buildActivity(WalkthroughActivity.class).setup();
        assertTrue(Backend.await(() -> !MainApplication.getInstance().getRewards().isEmpty()));
    }

    /**
     * The server gives its first subscriber the href /subscribers/1, so on a fresh server this
     * counts "POST /subscribers/1" entries. The registration, logged as "POST /subscribers", and
     * any GET never match.
     */
    private int updates() {
        return Collections.frequency(server.getRequests(), "POST " + AppPrefs.getHref(app));
    }

    /**
     * Searches depth-first in child order and returns the first TextView (subclasses such as
     * Button included) whose whole text equals the given string, or null when none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
