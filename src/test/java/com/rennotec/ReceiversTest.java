/*
 * Drives the push listener, the notification and install receivers and the progress screen under
 * Robolectric against a RewardsServer that is started before each test and stopped after it. Each
 * test checks the activities, services and tracked events that every step produces. The helpers
 * build the inputs: push hands a Bundle to MyGcmListenerService and reads back the notification
 * posted under its tag, and deliver sends a broadcast, drains the main looper and returns the one
 * activity it started. A Recorder links itself into the application's event tracker so that events
 * can be asserted as "name rewardId" strings. The steps rely on Robolectric's queues of started
 * activities and services, so each step takes what it started before the next step runs.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.rennotec.activities.DetailActivity;
import com.rennotec.activities.MainActivity;
import com.rennotec.activities.ProgressActivity;
import com.rennotec.analytics.AnalyticsTracker;
import com.rennotec.analytics.EventCategory;
import com.rennotec.analytics.TrackerSettings;
import com.rennotec.club.tln.R;
import com.rennotec.core.RewardsApi;
import com.rennotec.core.services.NotificationBubbleService;
import com.rennotec.core.services.OverlayService;
import com.rennotec.core.services.gcm.MyGcmListenerService;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.prefs.CampaignPrefs;
import com.rennotec.receivers.PackageAddedReceiver;
import com.rennotec.server.RewardsServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Push messages and their taps, the progress screen, installs and the referrer. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** Takes the place of the chain's Mixpanel and Facebook links and records every event. */
    static final class Recorder extends AnalyticsTracker {
        /**
         * A copy-on-write list lets the test read and compare events while other threads may still
         * be adding to it, for example after a backend answer.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Creating a Recorder is enough to attach it as the next tracker after the application's
         * event tracker, so a test creates one before the actions whose events it checks.
         */
        Recorder() {
            super(new TrackerSettings("test", "", ""));
            MainApplication.getInstance().getEventTracker().setNextTracker(this);
        }

        @Override
        protected boolean accepts(String eventName, EventCategory category) {
            // Accepting every name and category means no event is filtered out before send.
            return true;
        }

        @Override
        protected void send(String eventName, String rewardId, JSONObject properties, EventCategory category) {
            // Keeps only the name and the reward id, joined by one space, for example
            // "push_clicked tln-rwd-0003". The properties and the category are dropped.
            events.add(eventName + " " + rewardId);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private RewardsServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server loaded with Backend.CATALOGUE, and tearDown stops it.
        server = Backend.start(Backend.CATALOGUE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent tap(String payload, String tag) {
        // Builds the broadcast the notification receiver gets on a tap: the action is the package
        // name plus ".notification_receiver", with the payload in extra0. This lets a test check
        // tap routing without posting a push first.
        return new Intent(app.getPackageName() + ".notification_receiver")
                .putExtra("extra0", payload).putExtra("notificationTag", tag).putExtra("intentCaller", "Notification");
    }

    /** A push message as the push service hands it over; returns the notification it posted. */
    private Notification push(String rewardId, String tag) {
        // These four fields are what the listener reads from a push message.
        Bundle data = new Bundle();
        data.putString("rewardId", rewardId);
        data.putString("tag", tag);
        data.putString("title", "New reward");
        data.putString("message", "A new reward is waiting");
        // The service is built and created before onMessageReceived is called, so that it has a
        // context to post from.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("sender", data);
        return posted(tag);
    }

    private Notification posted(String tag) {
        // The notification is looked up by tag and the fixed id 12345, so null means nothing is
        // showing under that tag.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(tag, 12345);
    }

    private Intent deliver(PendingIntent pending) {
        // Takes the intent wrapped in the PendingIntent and broadcasts it, as the system does when
        // the notification or its button is pressed.
        return deliver(shadowOf(pending).getSavedIntent());
    }

    private Intent deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        // Idling the main looper runs the receiver before the started activity is read.
        shadowOf(app.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails the test if one broadcast started a second activity. The method returns null when
        // the broadcast started nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());
        return started;
    }

    @Test
    public void pushPostsTheNotificationAndBubbleWhoseTapsOpenProgressThenDetailOrMain() throws Exception {
        // The Recorder has to exist before the tap, or push_clicked is not recorded.
        Recorder recorder = new Recorder();
        // Overlay permission is granted first, because the bubble service is expected to start
        // right after the push.
        ShadowSettings.setCanDrawOverlays(true);

        // A push posts the notification under its tag, with the action button, and starts the bubble.
        Notification notification = push("tln-rwd-0003", "newReward");
        assertEquals("New reward", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.new_reward_notification_action), notification.actions[0].title.toString());
        Intent bubble = shadowOf(app).getNextStartedService();
        assertEquals(NotificationBubbleService.class.getName(), bubble.getComponent().getClassName());
        assertEquals("tln-rwd-0003", bubble.getStringExtra("rewardId"));
        assertEquals("newReward", bubble.getStringExtra("notificationTag"));

        // Not loaded yet: the progress screen is asked to open the detail.
        Intent progress = deliver(notification.contentIntent);
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("tln-rwd-0003", progress.getStringExtra("reward_id"));
        assertEquals("DetailActivity", progress.getStringExtra("open_activity"));
        assertEquals("Notification", progress.getStringExtra("opened_from"));
        assertTrue(recorder.events.contains("push_clicked tln-rwd-0003"));
        // The tap removes the notification it came from.
        assertNull(posted("newReward"));
        // Another reward not loaded yet: its action button goes to the store through the progress
        // screen. Its push leaves the first notification's taps working.
        Notification second = push("tln-rwd-0004", "newSubscriberReward");
        // The second push, under another tag, must leave both pending intents of the first
        // notification live.
        assertFalse(shadowOf(notification.contentIntent).isCanceled());
        assertFalse(shadowOf(notification.actions[0].actionIntent).isCanceled());
        Intent toStore = deliver(second.actions[0].actionIntent);
        assertEquals("PlayStore", toStore.getStringExtra("open_activity"));

        // The progress screen registers (its first fetch gets 401), loads and opens the detail.
        Robolectric.buildActivity(ProgressActivity.class, progress).setup();
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened at the reward's index in the sorted list, here taken from
        // its sort order.
        int position = MainApplication.getInstance().getRewardMap().get("tln-rwd-0003").getSortOrder();
        assertTrue(position >= 0);
        assertEquals(position, detail.getIntExtra("position", -1));
        assertEquals("Notification", detail.getStringExtra("opened_from"));
        Robolectric.buildActivity(ProgressActivity.class, toStore).setup();
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        // The store button for reward 0004 ends at the store page of that reward's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.wavehouse.beatbox", shadowOf(app).getNextStartedActivity().getDataString());

        // Loaded: a push's tap goes straight to the detail.
        detail = deliver(push("tln-rwd-0003", "welcomeReward").contentIntent);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(position, detail.getIntExtra("position", -1));

        // No reward in the payload, or a debug build with another push than the welcome one: main.
        assertEquals(MainActivity.class.getName(), deliver(tap("hello", "newReward")).getComponent().getClassName());
        // AppConfig.isDebug is static, so the finally block resets it and it cannot leak into
        // later assertions or tests.
        AppConfig.isDebug = true;
        try {
            assertEquals(MainActivity.class.getName(), deliver(tap("tln-rwd-0003", "newReward")).getComponent().getClassName());
        } finally {
            AppConfig.isDebug = false;
        }

        // A locale change sends the subscriber update to the backend.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The stored subscriber update changes from "{}" once it is built, and the backend's copy
        // has to include attribution.
        assertTrue(Backend.await(() -> !AppPrefs.getUpdateSubscriberJson(app).equals("{}")));
        assertTrue(Backend.subscriber().has("attribution"));
    }

    @Test
    public void progressScreenForAnUnknownRewardShowsTheErrorAndOpensMain() throws Exception {
        // tln-rwd-0999 is not in the catalogue, so loading cannot find it: the user sees the
        // refresh error and is sent to the main screen.
        Robolectric.buildActivity(ProgressActivity.class, new Intent()
                .putExtra("reward_id", "tln-rwd-0999").putExtra("open_activity", "DetailActivity")).setup();
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.refresh_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installOfAClickedRewardIsTrackedOpenedClaimedAndGetsItsOverlay() throws Exception {
        // Setting up MainActivity loads the catalogue. The loops below drain the activities and
        // services it started, so the installs' own starts are read first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Backend.await(() -> MainApplication.getInstance().getRewardMap().containsKey("tln-rwd-0001")));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        while (shadowOf(app).getNextStartedService() != null) ;
        // Overlay permission is granted here so that the overlay service can follow the install.
        ShadowSettings.setCanDrawOverlays(true);
        String pkg = "com.pixelforge.tilequest";
        // Robolectric registers manifest receivers by action only, so the broadcast with data goes in directly.
        Callable<Intent> install = () -> {
            new PackageAddedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
            shadowOf(app.getMainLooper()).idle();
            // Returns the activity launched by the install, or null when none was launched.
            return shadowOf(app).getNextStartedActivity();
        };
        // The overlay starts two seconds later, once the launched app is on screen.
        Runnable overlayFollows = () -> {
            // Nothing is started before the delay has passed.
            assertNull(shadowOf(app).getNextStartedService());
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent overlay = shadowOf(app).getNextStartedService();
            assertEquals(OverlayService.class.getName(), overlay.getComponent().getClassName());
            assertEquals("Tile Quest", overlay.getStringExtra("appName"));
            // With no overlay text of its own, the overlay gets the default text formatted with
            // this app's name.
            assertEquals(app.getString(R.string.overlay_default_text, app.getString(R.string.app_name)), overlay.getStringExtra("content"));
        };
        Recorder recorder = new Recorder();
        // The package is installed with a main and launcher activity, so that a launch intent
        // resolves to the launcher component asserted below.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // Unclaimed: tracked and launched, then claimed at the backend, which opens its uri; the overlay follows.
        AppPrefs.setString(app, pkg, "tln-rwd-0001");
        assertEquals(launcher, install.call().getComponent());
        assertEquals("UNKNOWN", AppPrefs.getString(app, pkg));
        // Download, install and claim are all tracked for an unclaimed reward.
        assertTrue(recorder.events.containsAll(Arrays.asList("download tln-rwd-0001", "install tln-rwd-0001", "claim tln-rwd-0001")));
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("tilequest://unlock?source=club", shadowOf(app).getNextStartedActivity().getDataString());
        overlayFollows.run();

        // Fetching the rewards again with the stored token brings in the claim that the backend
        // recorded, and the next install depends on it.
        RewardsApi.fetchRewards(main, MainApplication.getInstance().getRewards(), AppPrefs.getToken(app), 0);
        assertTrue(Backend.await(() -> MainApplication.getInstance().getRewardMap().get("tln-rwd-0001").getClaim() != null));

        // Claimed: opened through its claim's uri and not claimed again; the overlay follows.
        recorder.events.clear();
        AppPrefs.setString(app, pkg, "tln-rwd-0001");
        assertEquals("tilequest://unlock?source=club", install.call().getDataString());
        // The exact list shows that no claim event is sent for a reward that is already claimed.
        assertEquals(Arrays.asList("download tln-rwd-0001", "install tln-rwd-0001"), recorder.events);
        overlayFollows.run();

        // A second broadcast for the same install finds no pending click and does nothing.
        recorder.events.clear();
        // The previous call reset the stored value to UNKNOWN, so this broadcast launches nothing
        // and records nothing.
        assertNull(install.call());
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void installReferrerIsStoredDecoded() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // An empty referrer is stored as UNKNOWN. No activity starts, so deliver returns null.
        deliver(new Intent(referrer).putExtra("referrer", ""));
        assertEquals("UNKNOWN", CampaignPrefs.getInstallReferrer(app));
        deliver(new Intent(referrer).putExtra("referrer", "utm_source%3Dclub%26utm_medium%3Dsms"));
        // The stored referrer is URL-decoded, so %3D becomes = and %26 becomes &.
        assertEquals("utm_source=club&utm_medium=sms", CampaignPrefs.getInstallReferrer(app));
    }
}
