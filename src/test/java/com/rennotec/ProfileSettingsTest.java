/*
 * Checks ProfileActivity, SettingsActivity and three static helpers under Robolectric. Tests that
 * need a backend call register, which starts a RewardsServer and runs WalkthroughActivity so the
 * app holds a subscriber and rewards. Claims are posted with the stored token, and favourites are
 * flagged in AppPrefs, before the screens are built and their RecyclerView children or preference
 * dialogs are read. The last three tests call DateUtils and TelephonyInfo directly, with no
 * server. The names and emptyText helpers read only the rows currently attached, so a test waits
 * on them with Backend.await rather than reading once.
 */
package com.rennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotec.activities.DetailActivity;
import com.rennotec.activities.MainActivity;
import com.rennotec.activities.ProfileActivity;
import com.rennotec.activities.SettingsActivity;
import com.rennotec.activities.WalkthroughActivity;
import com.rennotec.adapters.ProfileAdapter;
import com.rennotec.club.tln.R;
import com.rennotec.core.RewardsApi;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.server.RewardsServer;
import com.rennotec.utils.DateUtils;
import com.rennotec.utils.TelephonyInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The profile (savings, downloads, favourites, their empty states, an item opening
 * its detail) and the settings (notification switch, link dialogs, links hidden when not web
 * addresses); and the rules of ProfileFilter, DateUtils.getTimeAgo and TelephonyInfo.isSupportedCarrier.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * Holds the edited catalogue copy that the settings test registers against.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless register runs, which is why tearDown checks it.
     */
    private RewardsServer server;

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
    }

    @Test
    public void profileShowsSavingsDownloadsAndFavouritesAndOpensAnItem() throws Exception {
        // This test registers against the shared catalogue unchanged.
        register(Backend.CATALOGUE);
        // Tile Quest (3.99) and StrideRun (5.99) are claimed, SkyCast is a favourite; the main
        // screen fetches the rewards again.
        Backend.http("POST", "/rewards/tln-rwd-0001/claims", AppPrefs.getToken(app), "{}");
        Backend.http("POST", "/rewards/tln-rwd-0005/claims", AppPrefs.getToken(app), "{}");
        // setFlag with a reward id marks that reward as a favourite.
        AppPrefs.setFlag(app, "tln-rwd-0006", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits until isClaimable is true for both claimed rewards after MainActivity
        // refetches.
        assertTrue(Backend.await(() -> reward("tln-rwd-0001").isClaimable() && reward("tln-rwd-0005").isClaimable()));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.profileRecyclerView);
        // The profile opens on downloads, so its reward rows are the two claimed ones.
        assertTrue(Backend.await(() -> names(list).size() == 2));
        assertTrue(names(list).contains("Tile Quest") && names(list).contains("StrideRun"));

        // 9.98 rounds to 10: 0 0 1 0, the digits from the first non-zero one on highlighted.
        View header = list.getChildAt(0);
        // The for loop checks each digit's text and whether its colour is ebony_clay. Only digits
        // 2 and 3 are highlighted, because the first non-zero digit, the 1, sits at index 2.
        int highlight = app.getResources().getColor(R.color.ebony_clay);
        int[] digits = {R.id.savings0, R.id.savings1, R.id.savings2, R.id.savings3};
        String[] expected = {"0", "0", "1", "0"};
        for (int i = 0; i < 4; i++) {
            TextView digit = (TextView) header.findViewById(digits[i]);
            assertEquals(expected[i], digit.getText().toString());
            assertEquals(i >= 2, digit.getCurrentTextColor() == highlight);
        }
        // Every reward's price counts as available: 19.45 rounds to 19.
        assertTrue(((TextView) header.findViewById(R.id.savingsAvailable)).getText().toString().contains("19"));

        // Child 0 is the header, which holds the tab buttons. The favourites tab lists the single
        // flagged reward.
        header.findViewById(R.id.profileFavouritesButton).performClick();
        assertTrue(Backend.await(() -> names(list).size() == 1));
        assertEquals("SkyCast", names(list).get(0));

        // The header is looked up again as child 0 because the list has rebound since the last
        // lookup.
        list.getChildAt(0).findViewById(R.id.profileDownloadsButton).performClick();
        assertTrue(Backend.await(() -> names(list).size() == 2));
        // The second row, Tile Quest, is third in the feed: the detail gets its feed position.
        View cell = list.getChildAt(2);
        // Child 0 is the header and child 1 the first row, so child 2 is the second row.
        assertEquals("Tile Quest", ((TextView) cell.findViewById(R.id.profileAppName)).getText().toString());
        cell.findViewById(R.id.profileCellLayout).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extra defaults to true here, so a false result means the intent really carries
        // "timeIsOver" as false.
        assertFalse(intent.getBooleanExtra("timeIsOver", true));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Tile Quest", ((TextView) detail.findViewById(R.id.detailName)).getText().toString());
    }

    @Test
    public void profileWithNothingClaimedShowsTheEmptyStatesAndTheFilterKeepsOnlyItsTab() throws Exception {
        // No claims are posted, so downloads shows its empty-state text in row 1, and the last
        // savings digit reads 0.
        register(Backend.CATALOGUE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.profileRecyclerView);
        assertTrue(Backend.await(() -> emptyText(list).equals(app.getString(R.string.downloads_empty_state))));
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.savings3)).getText().toString());

        // Switching to favourites replaces the empty text with the favourites version.
        list.getChildAt(0).findViewById(R.id.profileFavouritesButton).performClick();
        assertTrue(Backend.await(() -> emptyText(list).equals(app.getString(R.string.favourites_empty_state))));

        // Any other text keeps nothing, not even a favourite; no text keeps every reward.
        AppPrefs.setFlag(app, "tln-rwd-0002", true);
        // Filtering with "" gives 7 items, the header and all six rewards, with a reward row of
        // type 1 at position 1. "Games" gives 2 items, with type 2 at position 1.
        ProfileAdapter adapter = (ProfileAdapter) list.getAdapter();
        adapter.getFilter().filter("");
        assertTrue(Backend.await(() -> adapter.getItemCount() == 7));
        assertEquals(1, adapter.getItemViewType(1));
        adapter.getFilter().filter("Games");
        assertTrue(Backend.await(() -> adapter.getItemCount() == 2));
        assertEquals(2, adapter.getItemViewType(1));
    }

    @Test
    public void settingsSwitchTurnsNotificationsOffAndLinksOpenTheirDialog() throws Exception {
        // A tester subscriber sends its notification settings with the subscriber update.
        File catalogue = folder.newFile("catalogue.json");
        // The shared catalogue is copied first so that adding the testers list changes only this
        // test's file. That list holds this device's Android id.
        Files.copy(Backend.CATALOGUE.toPath(), catalogue.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Backend.edit(catalogue, "testers", new JSONArray().put(MainApplication.getInstance().getAndroidId()));
        register(catalogue);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The switch starts on. Tapping its row turns the stored flag off.
        SwitchPreference notifications = (SwitchPreference) settings.findPreference("enable_notifications");
        assertTrue(notifications.isChecked());
        click(settings, notifications);
        assertFalse(AppPrefs.isFlagEnabledByDefault(app, "enable_notifications"));
        // The test sends a subscriber update and waits until the stored update JSON is no longer
        // "UNKNOWN". It then reads the notifications setting the backend recorded.
        RewardsApi.updateSubscriber(app, 0);
        assertTrue(Backend.await(() -> !AppPrefs.getUpdateSubscriberJson(app).equals("UNKNOWN")));
        assertFalse(Backend.subscriber().getJSONObject("notifications").getBoolean("receiveDailyRewardNotifications"));

        // Each entry is a preference key, its dialog title and the URL the dialog's WebView should
        // load.
        String[][] links = {
                {"terms_and_conditions", "Terms and Conditions", "https://www.example.com/terms"},
                {"privacy_policy", "Privacy Policy", "https://www.example.com/privacy"},
                {"opensource_libraries", settings.getString(R.string.opensource_libraries), "file:///android_asset/opensource-libraries-licenses.html"}};
        for (String[] link : links) {
            click(settings, settings.findPreference(link[0]));
            // Each dialog is dismissed after it is checked, so the next getLatestAlertDialog
            // returns the next link's dialog.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(link[1], shadowOf(dialog).getTitle().toString());
            assertEquals(link[2], shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
            dialog.dismiss();
        }
    }

    @Test
    public void linksThatAreNotWebAddressesAreLeftOut() throws Exception {
        // Only create runs before the static URLs are swapped. start, postCreate, resume and
        // visible run afterwards with the new values.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).create();
        Field terms = SettingsActivity.class.getDeclaredField("termsUrl");
        Field privacy = SettingsActivity.class.getDeclaredField("privacyUrl");
        terms.setAccessible(true);
        privacy.setAccessible(true);
        // The fields are static, so get and set take null. The old values are kept for the finally
        // block.
        Object termsUrl = terms.get(null);
        Object privacyUrl = privacy.get(null);
        try {
            // An empty string and a mailto: address are both not web addresses. Their preferences
            // must be gone, while the licenses link stays.
            terms.set(null, "");
            privacy.set(null, "mailto:privacy@example.com");
            SettingsActivity settings = controller.start().postCreate(null).resume().visible().get();
            assertEquals(null, settings.findPreference("terms_and_conditions"));
            assertEquals(null, settings.findPreference("privacy_policy"));
            assertNotEquals(null, settings.findPreference("opensource_libraries"));
        } finally {
            // The values are restored because a static field keeps its value for the later tests
            // that use this class.
            terms.set(null, termsUrl);
            privacy.set(null, privacyUrl);
        }
    }

    @Test
    public void timeAgoGivesTheLargestWholeUnit() {
        // Each result is the largest whole unit, rounded down. 50 h gives 2d and 47 h gives 1d.
        // The extra minute or few seconds absorb the time between now and the call. A future date
        // gives a negative value: 2 h 1 min ahead is "-2h".
        long now = System.currentTimeMillis();
        assertEquals("2d", DateUtils.getTimeAgo(new Date(now - 50 * 3600 * 1000L)));
        assertEquals("1d", DateUtils.getTimeAgo(new Date(now - 47 * 3600 * 1000L)));
        assertEquals("3h", DateUtils.getTimeAgo(new Date(now - 3 * 3600 * 1000L - 60000)));
        assertEquals("5m", DateUtils.getTimeAgo(new Date(now - 5 * 60000 - 10000)));
        assertEquals("40s", DateUtils.getTimeAgo(new Date(now - 40000 - 300)));
        assertEquals("-2h", DateUtils.getTimeAgo(new Date(now + 2 * 3600 * 1000L + 60000)));
    }

    @Test
    public void supportedCarriersAreMatchedByCountryAndNetworkCode() {
        // A supported operator needs both a listed country code and a listed network code. "50218"
        // and "52016" each share a country with a supported entry but not the network. "5205" is
        // too short, "502016" is read with a three-digit network, and "" has no code.
        String[] supported = {"50216", "50210", "52005", "52018"};
        String[] unsupported = {"50218", "52016", "5205", "502016", "31026", ""};
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (String operator : supported) {
            shadowOf(telephony).setSimOperator(operator);
            assertTrue(operator, TelephonyInfo.isSupportedCarrier(app));
        }
        for (String operator : unsupported) {
            shadowOf(telephony).setSimOperator(operator);
            assertFalse(operator, TelephonyInfo.isSupportedCarrier(app));
        }
    }

    /** Registers through the walkthrough, as on a first run. */
    private void register(File catalogue) throws Exception {
        // Kept in the field so tearDown stops it.
        server = Backend.start(catalogue);
        // The walkthrough is run as on a first start, and the test waits until MainApplication
        // holds the fetched rewards.
        Robolectric.buildActivity(WalkthroughActivity.class).setup();
        assertTrue(Backend.await(() -> !MainApplication.getInstance().getRewards().isEmpty()));
    }

    /**
     * Returns null for an id the map does not hold.
     */
    private static Reward reward(String id) {
        return MainApplication.getInstance().getRewardMap().get(id);
    }

    /** Taps a preference's row in the settings list. */
    private static void click(SettingsActivity settings, Preference preference) {
        // Idling first lets the preference list adapter fill. The row is found by identity with
        // the given Preference and tapped through PreferenceScreen.onItemClick. A preference with
        // no row is not clicked.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceScreen screen = settings.getPreferenceScreen();
        ListView listView = settings.getListView();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            if (listView.getAdapter().getItem(i) == preference)
                screen.onItemClick(listView, null, i, listView.getAdapter().getItemId(i));
    }

    private static List<String> names(RecyclerView list) {
        // Only attached children are read. The header and empty-state rows have no profileAppName
        // and are skipped.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.profileAppName);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }

    private static String emptyText(RecyclerView list) {
        // Row 1 holds the empty-state text. "" is returned if there is no such row or it has no
        // profileEmptyText view.
        TextView text = list.getChildCount() > 1 ? (TextView) list.getChildAt(1).findViewById(R.id.profileEmptyText) : null;
        return text != null ? text.getText().toString() : "";
    }
}
