/*
 * Runs the app's overlay, bubble, lockdown and polling services under Robolectric and checks what
 * each one draws, starts or stops. The overlay tests start OverlayService with intents from the
 * overlay helper, press the dialog's button and follow the OverlayBubbleService it may leave
 * behind. A bubble is tapped as the last view added to the window manager, read through windows.
 * The lockdown tests drive LockdownService from the target stored in LockdownPrefs by moving the
 * main looper's clock forward. The polling test swaps the ActivityManager task list while
 * PollingService runs in real time. Only the countdown test starts a RewardsServer, which its
 * MainActivity loads from.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennotec.activities.MainActivity;
import com.rennotec.activities.ProgressActivity;
import com.rennotec.club.tln.R;
import com.rennotec.core.services.LockdownService;
import com.rennotec.core.services.NotificationBubbleService;
import com.rennotec.core.services.OverlayBubbleService;
import com.rennotec.core.services.OverlayService;
import com.rennotec.core.services.PollingService;
import com.rennotec.prefs.LockdownPrefs;
import com.rennotec.server.RewardsServer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The overlay and its bubbles, the lockdown countdown, the install watch. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent overlay(String content, String promoCode) {
        // All the extras an overlay reads. The tests remove or blank single ones to reach the
        // other paths.
        return new Intent(app, OverlayService.class).putExtra("appName", "Lumen Photo Editor").putExtra("content", content)
                .putExtra("buttonText", "OK").putExtra("promoCode", promoCode).putExtra("rewardId", "tln-rwd-0003");
    }

    /** The views put above other apps, the bubble last. */
    private List<View> windows() {
        // Robolectric's window manager keeps views in the order they were added, so the last one
        // is the most recent bubble.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void urlOverlayDismissCopiesThePromoCodeAndItsBubbleReopensIt() {
        // Content that is an https address is loaded into the web view, and the text view is
        // hidden.
        String url = "https://example.com/overlays/lumen.html";
        OverlayService service = Robolectric.buildService(OverlayService.class, overlay(url, "LUMEN-CLUB-50")).create().startCommand(0, 1).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(url, shadowOf((WebView) dialog.findViewById(R.id.overlayWebview)).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.findViewById(R.id.overlayTextview).getVisibility());

        // The button dismisses the dialog. With a promo code present, that also stops the service,
        // copies the code and shows a toast.
        dialog.findViewById(R.id.overlayButton).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LUMEN-CLUB-50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.clipboard_success), ShadowToast.getTextOfLatestToast());

        // The bubble left behind reopens the same overlay when tapped.
        Intent bubbleIntent = shadowOf(app).getNextStartedService();
        assertEquals(OverlayBubbleService.class.getName(), bubbleIntent.getComponent().getClassName());
        // Permission is granted before the bubble service is created so that it can add its
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        OverlayBubbleService bubble = Robolectric.buildService(OverlayBubbleService.class, bubbleIntent).create().startCommand(0, 1).get();
        windows().get(windows().size() - 1).performClick();
        // The tap starts the overlay again with the same content, button text and promo code.
        Intent reopened = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), reopened.getComponent().getClassName());
        assertEquals(url, reopened.getStringExtra("content"));
        assertEquals("OK", reopened.getStringExtra("buttonText"));
        assertEquals("LUMEN-CLUB-50", reopened.getStringExtra("promoCode"));
        assertTrue(shadowOf(bubble).isStoppedBySelf());
    }

    @Test
    public void textOverlayLeavesNoBubbleAndMissingExtrasShowNothing() {
        // Content that is not an address shows up as text, with its HTML rendered, so the bold
        // tags drop out.
        Robolectric.buildService(OverlayService.class, overlay("<b>Your filters are unlocked.</b>", "")).create().startCommand(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.overlayWebviewLayout).getVisibility());
        assertEquals("Your filters are unlocked.", ((TextView) dialog.findViewById(R.id.overlayTextview)).getText().toString());
        dialog.findViewById(R.id.overlayButton).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // A text overlay with an empty promo code starts no bubble and shows no toast.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowToast.getLatestToast());

        Intent incomplete = overlay("text", "");
        incomplete.removeExtra("buttonText");
        // Without buttonText no dialog is built, so the latest dialog is still the one from above.
        Robolectric.buildService(OverlayService.class, incomplete).create().startCommand(0, 1);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationBubbleTapForwardsToTheNotificationReceiver() {
        Intent start = new Intent(app, NotificationBubbleService.class).putExtra("rewardId", "tln-rwd-0003").putExtra("notificationTag", "newReward");
        NotificationBubbleService service = Robolectric.buildService(NotificationBubbleService.class, start).create().startCommand(0, 1).get();
        View bubble = windows().get(windows().size() - 1);
        // Tapping the bubble removes its view and stops the service.
        bubble.performClick();
        assertFalse(windows().contains(bubble));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Idling lets the forwarded broadcast reach the notification receiver, which starts the
        // progress screen with Bubble as its source.
        shadowOf(app.getMainLooper()).idle();
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("tln-rwd-0003", progress.getStringExtra("reward_id"));
        assertEquals("Bubble", progress.getStringExtra("opened_from"));
    }

    @Test
    public void lockdownCountsDownToTheStoredTargetAndTurnsMainToLockdownColours() throws Exception {
        // MainActivity loads from a backend, so this test starts its own server and stops it in
        // finally.
        RewardsServer server = Backend.start(Backend.CATALOGUE);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A target 3.9 seconds ahead shows as 0:03, with the partial second dropped.
            LockdownPrefs.setLockdownTarget(app, System.currentTimeMillis() + 3900);
            LockdownService service = Robolectric.buildService(LockdownService.class).create().startCommand(0, 1).get();
            shadowOf(app.getMainLooper()).idle();
            CharSequence countdown = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.mainToolbar)).getTitle();
            assertEquals(app.getString(R.string.restriction_countdown_main_title) + " 0:03", countdown.toString());
            // The foreground notification's title and the toolbar show the same countdown text.
            assertEquals(countdown, shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.title"));

            // Moving the clock 5 seconds passes the target. The service marks the lockdown
            // complete and stops, and the main screen switches to lockdown colours.
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(LockdownPrefs.isTimeLockdownComplete(app));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertTrue(main.isCountdownOver());
            assertEquals(app.getResources().getColor(R.color.main_activity_lockdown_toolbar),
                    ((ColorDrawable) main.findViewById(R.id.mainToolbar).getBackground()).getColor());
        } finally {
            server.stop();
        }
    }

    @Test
    public void lockdownWithoutATargetWaitsTenMinutesAndAPassedTargetEndsAtOnce() {
        long now = System.currentTimeMillis();
        LockdownService service = Robolectric.buildService(LockdownService.class).create().startCommand(0, 1).get();
        long target = LockdownPrefs.getLockdownTarget(app);
        // With no stored target, the service stores ten minutes (600000 ms) from now. The extra 10
        // seconds allows for the time taken before it runs.
        assertTrue(target >= now + 600000 && target < now + 610000);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // A target already in the past completes the lockdown and stops the service at once.
        LockdownPrefs.setLockdownTarget(app, now - 1000);
        service = Robolectric.buildService(LockdownService.class).create().startCommand(0, 1).get();
        assertTrue(LockdownPrefs.isTimeLockdownComplete(app));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pollingTracksTheInstallOnceTheWatchedPackageComesToTheFront() throws Exception {
        // Reuses the other test's Recorder to capture the install event.
        ReceiversTest.Recorder recorder = new ReceiversTest.Recorder();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With this app as the front task, the watched package is not in front yet.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.baseActivity = new ComponentName(app.getPackageName(), MainActivity.class.getName());
        shadowOf(activityManager).setTasks(Collections.singletonList(front));

        Intent watch = new Intent(app, PollingService.class).putExtra("package", "com.stridelabs.run").putExtra("rewardId", "tln-rwd-0005");
        // Start id 7 is checked later through getStopSelfId, which shows that this start is the
        // one that ends.
        PollingService service = Robolectric.buildService(PollingService.class, watch).create().startCommand(0, 7).get();
        // A real-time pause while the service runs. No install may be tracked as long as the
        // watched package is not in front.
        Thread.sleep(2500);
        assertTrue(recorder.events.isEmpty());

        ActivityManager.RunningTaskInfo run = new ActivityManager.RunningTaskInfo();
        run.baseActivity = new ComponentName("com.stridelabs.run", "com.stridelabs.run.Main");
        shadowOf(activityManager).setTasks(Collections.singletonList(run));
        // Once the watched package is the front task, the service tracks one install and stops
        // with start id 7.
        assertTrue(Backend.await(() -> shadowOf(service).getStopSelfId() == 7));
        assertEquals(Collections.singletonList("install tln-rwd-0005"), recorder.events);

        // A task list without the front task ends the watch.
        shadowOf(activityManager).setTasks(Collections.emptyList());
        // With an empty task list there is no front task, and the service stops itself.
        PollingService blind = Robolectric.buildService(PollingService.class, watch).create().startCommand(0, 8).get();
        assertTrue(Backend.await(() -> shadowOf(blind).isStoppedBySelf()));
    }
}
