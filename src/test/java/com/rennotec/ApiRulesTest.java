/*
 * Drives the app against a local RewardsServer that serves a per-test copy of the catalogue,
 * editing that copy between steps so the backend answers with maintenance, an unknown token, an
 * outdated version or changed subscriber settings. Each test starts a WalkthroughActivity or calls
 * RewardsApi, then pumps the main looper through Backend.await until the expected prefs, dialogs
 * or backend records appear. The static AppConfig time-restriction flags are shared state that the
 * tests overwrite, so they are saved when the instance is built and put back in tearDown. The
 * tracker test needs no server: it links three trackers whose send is overridden to record which
 * events each one accepts.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rennotec.activities.WalkthroughActivity;
import com.rennotec.analytics.EventCategory;
import com.rennotec.analytics.FacebookTracker;
import com.rennotec.analytics.KnownEventTracker;
import com.rennotec.analytics.MixpanelTracker;
import com.rennotec.analytics.TrackerSettings;
import com.rennotec.club.tln.R;
import com.rennotec.core.RewardsApi;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.prefs.TimeRestrictionPrefs;
import com.rennotec.server.RewardsServer;
import com.rennotec.utils.AccessHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules the start rests on: the backend's error answers, the new-subscriber response, the
 * subscriber update's attribution and the analytics chain's accept rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    /**
     * A fresh folder per test holds the catalogue copy, so edits made by one test never reach the
     * shared stubs file or another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so these values are captured before any test body
     * runs; a test that resets both flags would otherwise leave them changed for whatever runs
     * next in the same JVM.
     */
    private final boolean experiment = AppConfig.timeRestrictionExperiment, lifted = AppConfig.timeRestrictionLifted;
    private File catalogue;
    private RewardsServer server;

    @Before
    public void setUp() throws Exception {
        catalogue = folder.newFile("catalogue.json");
        // Copies the stubs catalogue into the temporary file and points the app's baseUrl and
        // imageUrl prefs at the server's loopback port, so every request below reaches this
        // server.
        server = Backend.startOnCopy(catalogue);
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port, and the flags are restored here even when the test
        // failed partway through.
        server.stop();
        AppConfig.timeRestrictionExperiment = experiment;
        AppConfig.timeRestrictionLifted = lifted;
    }

    @Test
    public void errorAnswersShowDialogsOrRegisterAgain() throws Exception {
        // 503: the rewards fetch meets maintenance; OK closes the screen.
        Backend.edit(catalogue, "maintenance", true);
        // The backend does not know this token. It stays "stale" through the first two steps, so
        // the third step still starts from a 401.
        AppPrefs.setToken(app, "stale");
        // setup() runs create, start and resume, which starts the fetch; the answer arrives
        // asynchronously, so awaitDialog pumps the looper until the dialog shows.
        WalkthroughActivity first = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        AlertDialog dialog = awaitDialog(first.getString(R.string.maintenance_dialog_title));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, such as finishing the activity, before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        // 401 then 409: the unknown token registers again, which finds the app outdated; Update
        // opens the app's store page and closes the screen.
        Backend.edit(catalogue, "maintenance", false);
        // A minimum version of 99 makes the backend find the app outdated when the unknown token
        // registers again.
        Backend.edit(catalogue, "minAppVersionCode", 99);
        WalkthroughActivity second = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        dialog = awaitDialog(second.getString(R.string.outdated_dialog_title));
        assertEquals("This version of Rewards Club is out of date. Please update to continue.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(second.isFinishing());
        // The refused registration leaves the old token in place, which is what keeps the next
        // step starting from a 401.
        assertEquals("stale", AppPrefs.getToken(app));

        // 401 alone: registered anew and the rewards load with the new token.
        Backend.edit(catalogue, "minAppVersionCode", 1);
        Robolectric.buildActivity(WalkthroughActivity.class).setup();
        // Six is the number of rewards the stub catalogue answers with. await gives up after ten
        // seconds and returns false, which fails the assertion.
        assertTrue(Backend.await(() -> MainApplication.getInstance().getRewards().size() == 6));
        assertNotEquals("stale", AppPrefs.getToken(app));
        // Reads the subscriber back from the server with the new token and href, checking that
        // registration sent this device's Android id.
        assertEquals(MainApplication.getInstance().getAndroidId(), Backend.subscriber().getString("deviceId"));
    }

    @Test
    public void subscriberResponseSetsRoleClaimAllTimeAndExperiment() throws Exception {
        // Putting this device's Android id in testers makes the backend give this subscriber the
        // tester role.
        Backend.edit(catalogue, "testers", new JSONArray().put(MainApplication.getInstance().getAndroidId()));
        Backend.edit(catalogue, "claimAllTime", new JSONObject("{forAllApplications: true, forThisApplications: ['com.a', 'com.b']}"));
        // The versions list "0,1,2" includes the running version 1, so the experiment applies to
        // this app.
        Backend.edit(catalogue, "configurations", new JSONObject("{active: true, experiment_names: 'TimeRestrictionExperimentEnabled', versions: '0,1,2', enabled_flag: true}"));
        // Both flags are cleared first, so the assertions show that register() set them from the
        // response.
        AppConfig.timeRestrictionExperiment = AppConfig.timeRestrictionLifted = false;
        register();
        assertTrue(AppConfig.isTesterSubscriber(app));
        // The tester role gives access level 1, while the second block shows 0 for the other role.
        assertEquals(1, AccessHelper.getAccessLevel(app));
        assertTrue(AppPrefs.isClaimAllTimeForAllApplications(app));
        assertTrue(MainApplication.getInstance().isAllUnrestricted());
        assertEquals(new HashSet<>(Arrays.asList("com.a", "com.b")), MainApplication.getInstance().getUnrestrictedPackages());
        assertTrue(AppConfig.timeRestrictionExperiment && AppConfig.timeRestrictionLifted);
        assertTrue(TimeRestrictionPrefs.isTimeRestrictionExperiment(app));

        // Another role, no app list, and version 1 not among "11,21": the list stays, no experiment.
        Backend.edit(catalogue, "testers", new JSONArray());
        // An empty forThisApplications list does not clear the stored one, as the check on the
        // stored list further down shows.
        Backend.edit(catalogue, "claimAllTime", new JSONObject("{forAllApplications: false, forThisApplications: []}"));
        Backend.edit(catalogue, "configurations", new JSONObject("{active: true, experiment_names: 'TimeRestrictionExperimentEnabled', versions: '11,21', enabled_flag: true}"));
        AppConfig.timeRestrictionExperiment = AppConfig.timeRestrictionLifted = false;
        register();
        assertFalse(AppConfig.isTesterSubscriber(app));
        assertEquals(0, AccessHelper.getAccessLevel(app));
        assertFalse(MainApplication.getInstance().isAllUnrestricted());
        assertEquals(new HashSet<>(Arrays.asList("com.a", "com.b")), AppPrefs.getClaimAllTimeForThisApplications(app));
        assertFalse(AppConfig.timeRestrictionExperiment || AppConfig.timeRestrictionLifted);
    }

    @Test
    public void subscriberUpdateCarriesAttributionAndAgeRange() throws Exception {
        // Registers first, so the app has a token and an href for the update and for reading the
        // subscriber back.
        register();
        CampaignPrefs.setCampaignName(app, "spring");
        CampaignPrefs.setMediaSource(app, "facebook");
        CampaignPrefs.setAttributionStatus(app, "Non-organic");
        CampaignPrefs.setInstallReferrer(app, "utm_source=club");
        CampaignPrefs.setCampaignGender(app, "W");

        // Each row holds the age label, then the min and max expected on the backend, with null
        // where the key must be absent: "55-+" gets a max of 100, "55+" gets neither bound, and
        // "25-x" gets only its min.
        String[][] ages = {{"18-24", "18", "24"}, {"55-+", "55", "100"}, {"55+", null, null}, {"25-x", "25", null}};
        for (String[] age : ages) {
            CampaignPrefs.setCampaignAge(app, age[0]);
            // The wait below ends once the stored update JSON differs from this value. That needs
            // each row's label to change the JSON, so two equal labels in a row would make the
            // wait time out.
            String before = AppPrefs.getUpdateSubscriberJson(app);
            RewardsApi.updateSubscriber(app, 0);
            assertTrue(Backend.await(() -> !AppPrefs.getUpdateSubscriberJson(app).equals(before)));

            JSONObject attribution = Backend.subscriber().getJSONObject("attribution");
            assertEquals("spring", attribution.getString("campaign"));
            assertEquals("facebook", attribution.getString("mediaSource"));
            assertEquals("Non-organic", attribution.getString("attributionStatus"));
            assertEquals("utm_source=club", attribution.getString("referrer"));
            assertEquals("W", attribution.getString("campaignGender"));
            // The label is the failure message. toString lets a numeric or a string bound match
            // the expected text, and a missing key compares as null.
            assertEquals(age[0], age[1], attribution.has("campaignAgeMin") ? attribution.get("campaignAgeMin").toString() : null);
            assertEquals(age[0], age[2], attribution.has("campaignAgeMax") ? attribution.get("campaignAgeMax").toString() : null);
        }
    }

    @Test
    public void trackerChainAcceptsByItsOwnRules() {
        final List<String> sent = new CopyOnWriteArrayList<>();
        TrackerSettings settings = new TrackerSettings("device", "ad", "token");
        // Each anonymous subclass overrides only send, so the accept rules and the forwarding stay
        // the trackers' own, while every accepted event lands in sent with a prefix naming its
        // tracker.
        KnownEventTracker known = new KnownEventTracker(settings) {
            @Override
            protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {
                sent.add("known " + eventName);
            }
        };
        MixpanelTracker mixpanel = new MixpanelTracker(app, settings, "a@b.c", 0) {
            @Override
            protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {
                sent.add("mixpanel " + eventName);
            }
        };
        FacebookTracker facebook = new FacebookTracker(app, settings) {
            @Override
            protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {
                sent.add("facebook " + eventName);
            }
        };
        // Events enter at the known tracker and pass along the chain to MixpanelTracker, then
        // FacebookTracker.
        known.setNextTracker(mixpanel);
        mixpanel.setNextTracker(facebook);

        for (String name : new String[]{"session", "install", "INSTALL", "push_clicked", "Walkthrough Loaded",
                "Facebook Open Graph Story Published", "facebook login", "Share Action"})
            known.track(name, "tln-rwd-0001", null, EventCategory.REWARDS);

        // Every event walks the whole chain whether a tracker took it or not: install reaches
        // FacebookTracker after the known tracker, and Walkthrough Loaded reaches MixpanelTracker
        // though the known tracker skips it. FacebookTracker takes install but not INSTALL, and
        // the last two names are taken by no tracker.
        assertEquals(Arrays.asList("known session", "known install", "facebook install", "known INSTALL",
                "known push_clicked", "mixpanel push_clicked", "mixpanel Walkthrough Loaded",
                "mixpanel Facebook Open Graph Story Published"), sent);
    }

    /** Registers through the walkthrough, as on a first run. */
    private void register() throws Exception {
        // Seeding the token with a fixed value lets the wait below notice when registration stores
        // a new one.
        AppPrefs.setToken(app, "UNKNOWN");
        Robolectric.buildActivity(WalkthroughActivity.class).setup();
        assertTrue(Backend.await(() -> !AppPrefs.getToken(app).equals("UNKNOWN")));
    }

    private static AlertDialog awaitDialog(String title) throws Exception {
        // String.valueOf turns a missing title into "null", so the comparison never throws. The
        // latest dialog is looked up again for the return value.
        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
