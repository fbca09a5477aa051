/*
 * Settings screen built as one preference list. onCreate loads the link URLs and titles from
 * string resources into static fields and creates a single WebView dialog. onPostCreate then
 * builds the list from XML, adds the notification section only when notifications are enabled, and
 * removes link entries whose URL is not a web address. Taps on the terms, privacy and open-source
 * entries show that content in the shared dialog. The nested fragments read the same static
 * fields, and onDestroy clears the WebView and dialog again.
 */
package com.rennotec.activities;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.rennotec.AppConfig;
import com.rennotec.club.tln.R;
import com.rennotec.core.DialogHelper;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.BaseActivity;
import com.rennotec.utils.ErrorLogger;

import java.util.List;

public class SettingsActivity extends BaseActivity {
    /**
     * Static so that the static helpers and the nested fragments can read them. They are filled in
     * onCreate and never cleared, so they keep the last values loaded.
     */
    private static String termsUrl, termsTitle, privacyUrl, privacyTitle, openSourceTitle;
    /**
     * Stays true until onCreate reads AppConfig. Both setupPreferenceList and
     * NotificationPreferenceFragment check it.
     */
    static boolean notificationsEnabled = true;
    /**
     * Created in onCreate and released in onDestroy. While the dialog is null,
     * handleLinkPreference returns false for every click.
     */
    private static WebView webView;
    private static AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.settingsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SettingsBackListener(this));

        // setStatusBarColor and TaskDescription exist only from Lollipop onward, so older devices
        // keep the default status bar and recents entry.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.settings_activity_statusbar));

            setTaskDescription(new ActivityManager.TaskDescription(AppHelper.getAppName(getApplicationContext()), BitmapFactory.decodeResource(getResources(), R.drawable.icon), getResources().getColor(R.color.main_activity_toolbar)));
        }

        // Loaded before the list is built, because removeEmptyLinkPreferences in onPostCreate and
        // later clicks both read these fields.
        termsUrl = getString(R.string.terms_and_conditions_url);
        termsTitle = getString(R.string.terms_conditions_title);
        privacyUrl = getString(R.string.privacy_policy_url);
        privacyTitle = getString(R.string.privacy_policy_title);
        openSourceTitle = getString(R.string.opensource_libraries);

        // Read on each onCreate. The value decides whether the notification category and its XML
        // are added in onPostCreate.
        notificationsEnabled = AppConfig.areNotificationsEnabled(getApplicationContext());

        // The WebView is created with the activity context, and the dialog wraps it. This one pair
        // serves every link entry.
        webView = new WebView(this);
        dialog = DialogHelper.createWebViewDialog(this, webView);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Returns true only when a link entry was handled, so every other preference keeps the
        // framework's default click handling.
        return handleLinkPreference(preference);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed before the fields are set to null, so it is not left attached to
        // a destroyed window.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The shared WebView and dialog go with the screen that made them.
        webView.destroy();
        webView = null;
        dialog = null;
    }

    /**
     * Masks screenLayout down to its size bits and compares them with XLARGE, so only xlarge
     * screens return true.
     */
    private static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    // Always shows the single list of preferences instead of headers
    private static boolean isSingleList(Context context)
    {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupPreferenceList();
    }

    /**
     * Builds the whole preference list. It runs from onPostCreate, after
     * onCreate has filled the static fields.
     */
    private void setupPreferenceList() {
        if(isSingleList(this)) {
            // pref_container is loaded first as the base screen. Later categories and their XML
            // are appended in call order, so the notification section comes before About.
            addPreferencesFromResource(R.xml.pref_container);

            if(notificationsEnabled) {
                // The category acts as a titled header, and the entries from the XML loaded right
                // after it appear beneath that title on the same screen.
                PreferenceCategory parent = new PreferenceCategory(this);
                parent.setTitle(R.string.pref_header_notifications);
                getPreferenceScreen().addPreference(parent);
                addPreferencesFromResource(R.xml.pref_notification);
            }

            PreferenceCategory parent = new PreferenceCategory(this);
            parent.setTitle(R.string.pref_header_about);
            getPreferenceScreen().addPreference(parent);
            addPreferencesFromResource(R.xml.pref_about);

            // Runs last, after pref_about has added the link entries it may remove.
            removeEmptyLinkPreferences(getPreferenceScreen(), getPreferenceManager());
        }
    }

    @Override
    public boolean onIsMultiPane() {
        // Always false while isSingleList returns true, so headers are never shown.
        return isXLargeScreen(this) && !isSingleList(this);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be loaded by name; a header or intent naming any
        // other class is rejected.
        return NotificationPreferenceFragment.class.getName().equals(fragmentName) ||
                AboutPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // No headers are loaded in single-list mode, so target stays empty.
        if(!isSingleList(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    /**
     * Matches the clicked preference's key against the three link entries. When the URL and title
     * that entry needs are loaded, it retitles the shared dialog, loads the content into the
     * WebView, shows the dialog if hidden and returns true. It returns false when the dialog is
     * null, when no key matches, when a needed field is null, or when an exception is thrown and
     * logged. For example, a preference with a null key throws on getKey().equals and ends up
     * returning false.
     */
    private static boolean handleLinkPreference(Preference preference) {
        try {
            if(dialog != null) {
                if (preference.getKey().equals("terms_and_conditions") && termsUrl != null && termsTitle != null) {
                    dialog.setTitle(termsTitle);
                    webView.loadUrl(termsUrl);
                    if (!dialog.isShowing())
                        dialog.show();

                    return true;
                } else if (preference.getKey().equals("privacy_policy") && privacyUrl != null && privacyTitle != null) {
                    dialog.setTitle(privacyTitle);
                    webView.loadUrl(privacyUrl);
                    if (!dialog.isShowing())
                        dialog.show();

                    return true;
                } else if (preference.getKey().equals("opensource_libraries") && openSourceTitle != null) {
                    dialog.setTitle(openSourceTitle);
                    // The open-source page is a bundled asset rather than a configured URL, so
                    // only its title has to be loaded.
                    webView.loadUrl("file:///android_asset/opensource-libraries-licenses.html");
                    if (!dialog.isShowing())
                        dialog.show();

                    return true;
                }
            }
        }
        catch(Exception ex) {
            ErrorLogger.log(ex);
        }

        return false;
    }

    // Hides the link entries whose configured address is not a web URL
    static void removeEmptyLinkPreferences(PreferenceScreen screen, PreferenceManager manager) {
        // startsWith("http") also accepts https addresses. findPreference has to locate the key,
        // so this runs only after the XML that defines these entries has been added. A null URL
        // leaves the entry in place.
        if(termsUrl != null && !termsUrl.startsWith("http")) {
            screen.removePreference(manager.findPreference("terms_and_conditions"));
        }
        if(privacyUrl != null && !privacyUrl.startsWith("http")) {
            screen.removePreference(manager.findPreference("privacy_policy"));
        }
    }

    /**
     * Fragment used in header mode. It adds the notification XML only when notificationsEnabled is
     * true, using whatever value the activity's onCreate last stored, or the default true.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class NotificationPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if(notificationsEnabled) {
                addPreferencesFromResource(R.xml.pref_notification);
            }
        }
    }

    /**
     * Header-mode fragment for the About section. It applies the same link-entry removal and click
     * handling as the single list, through the shared static fields and dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AboutPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_about);

            removeEmptyLinkPreferences(getPreferenceScreen(), getPreferenceManager());
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            return handleLinkPreference(preference);
        }
    }
}
