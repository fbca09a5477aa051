/*
 * First screen, which decides between a walkthrough and going straight to MainActivity. When the
 * stored rewards equal the "EMPTY" marker, or the first subscriber update is not marked complete,
 * it builds the walkthrough. That means clickable terms and privacy links plus a launch button,
 * and it starts either a subscriber post or a rewards fetch with itself as host. As ActivityHost
 * it receives setShown once loading ends, then continues to MainActivity or resets the button.
 * LaunchButtonListener drives the button and reads the protected fields.
 */
package com.rennotec.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotec.MainApplication;
import com.rennotec.club.tln.R;
import com.rennotec.analytics.EventType;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.DialogHelper;
import com.rennotec.core.RewardsApi;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.CurrentAppName;
import com.rennotec.utils.AppHelper;

public class WalkthroughActivity extends AppCompatActivity implements ActivityHost {
    /**
     * dontAutoRefresh is passed to MainActivity as an extra and is true only when the walkthrough
     * was shown. refreshFailed is set by setShown(true) and tells LaunchButtonListener to post the
     * subscriber again.
     */
    protected boolean dontAutoRefresh, refreshFailed;
    protected TextView launchText, launchButton;
    protected ProgressBar progressBar;
    protected WebView webView;
    protected AlertDialog dialog;
    protected Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();

        // Both flags are reset on each onCreate, so a recreated activity starts with both false.
        refreshFailed = false;
        dontAutoRefresh = false;
        if(needsWalkthrough()) {
            dontAutoRefresh = true;
            setupWalkthrough();
        }
        else {
            launchMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView exists only if the agreement text was built. It is stopped and given empty
        // content before destroy() is called.
        if(webView != null) {
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.destroy();
        }

        // A showing dialog is dismissed so it does not stay attached to the destroyed activity.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @SuppressLint("NewApi")
    protected final void setupWalkthrough() {
        // Skips all setup, including the requests started below, when the activity is already
        // finishing.
        if(isFinishing())
            return;

        AnalyticsTracker.trackEvent("Walkthrough Loaded", null);

        setContentView(R.layout.activity_launch);

        String termsUrl = getString(R.string.terms_and_conditions_url);
        String privacyUrl = getString(R.string.privacy_policy_url);

        // The agreement text is built only if at least one link is a web URL. Otherwise the text
        // view keeps the visibility set in its layout.
        if(termsUrl.startsWith("http") || privacyUrl.startsWith("http")) {
            TextView termsAndPrivacyText = (TextView) findViewById(R.id.walkthroughTermsAndPrivacyText);

            String termsTitle = getString(R.string.terms_conditions_title);
            String termsText = getString(R.string.accept_terms_and_conditions_text, termsTitle);
            String privacyTitle = getString(R.string.privacy_policy_title);
            String privacyText = getString(R.string.accept_privacy_policy_text, privacyTitle);

            // Assembled string for both web links: accept text + " " + terms text + " " + the
            // "and" string + " " + privacy text. With only a privacy link, it is accept text + " "
            // + privacy text.
            String finalText = getString(R.string.walkthrough_accept_text, getString(R.string.launch_activity_button)) + " ";

            if(termsUrl.startsWith("http")) {
                finalText += termsText;

                if(privacyUrl.startsWith("http")) {
                    finalText += " " + getString(R.string.and) + " ";
                }
            }
            if(privacyUrl.startsWith("http")) {
                finalText += privacyText;
            }

            SpannableString termsAndPrivacy = new SpannableString(finalText);

            // One WebView dialog is created here and shared by both spans.
            webView = new WebView(this);

            dialog = DialogHelper.createWebViewDialog(this, webView);

            TermsSpan termsClick = new TermsSpan(this, termsTitle, termsUrl);
            // Each span covers the first occurrence of its title in finalText. For example, a
            // title found at index 30 with length 12 spans [30, 42). A title that is not found
            // returns -1 and gets no span.
            int termsIndex = finalText.indexOf(termsTitle);
            if(termsIndex != -1) {
                termsAndPrivacy.setSpan(termsClick, termsIndex, termsIndex + termsTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            PrivacySpan privacyClick = new PrivacySpan(this, privacyTitle, privacyUrl);
            int privacyIndex = finalText.indexOf(privacyTitle);
            if(privacyIndex != -1) {
                termsAndPrivacy.setSpan(privacyClick, privacyIndex, privacyIndex + privacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            termsAndPrivacyText.setText(termsAndPrivacy);
            // LinkMovementMethod routes touches to the ClickableSpans; without it the spans would
            // not respond to taps.
            termsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());

            termsAndPrivacyText.setVisibility(View.VISIBLE);
        }

        // LaunchButtonListener and setShown read these fields, so they are assigned here before
        // the button's listener is attached.
        launchText = (TextView) findViewById(R.id.launchText);
        launchText.setText(Html.fromHtml(getString(R.string.walkthrough_text)));
        progressBar = (ProgressBar) findViewById(R.id.continueProgressBar);
        launchButton = (TextView) findViewById(R.id.launchButton);
        launchButton.setOnClickListener(new LaunchButtonListener(this));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.launch_activity_statusbar));

            setTaskDescription(new ActivityManager.TaskDescription(AppHelper.getAppName(getApplicationContext()), BitmapFactory.decodeResource(getResources(), R.drawable.icon), getResources().getColor(R.color.main_activity_toolbar)));
        }

        // The stored token is compared with the "UNKNOWN" marker. If it matches, postSubscriber is
        // called. Otherwise, if the rewards JSON equals "EMPTY", fetchRewards is called with that
        // token. If neither holds, no request starts here.
        if(AppPrefs.getToken(appContext).equals("UNKNOWN")) {
            RewardsApi.postSubscriber(this, MainApplication.getInstance().getRewards(), 0);
        }
        else if(AppPrefs.getRewardsJson(appContext).equals("EMPTY")) {
            RewardsApi.fetchRewards(this, MainApplication.getInstance().getRewards(), AppPrefs.getToken(appContext), 0);
        }
    }

    /**
     * Either condition is enough. For example, rewards already stored but the first update not yet
     * marked complete still shows the walkthrough.
     */
    @SuppressWarnings("WeakerAccess")
    protected boolean needsWalkthrough() {
        return (AppPrefs.getRewardsJson(appContext).equals("EMPTY") ||
                !AppPrefs.isFirstSubscriberUpdateComplete(appContext));
    }

    /**
     * Passes dontAutoRefresh to MainActivity, records a SESSION action, then finishes so this
     * screen does not stay on the back stack.
     */
    @SuppressWarnings("WeakerAccess")
    protected final void launchMainActivity() {
        Intent i = new Intent(appContext, MainActivity.class);
        i.putExtra("dontAutoRefresh", dontAutoRefresh);
        startActivity(i);

        AnalyticsTracker.trackAction(EventType.SESSION, CurrentAppName.getCurrentAppName(appContext));

        finish();
    }

    /**
     * Overridable step called by LaunchButtonListener and by setShown on success. By default it
     * simply launches MainActivity.
     */
    protected void continueToMain() {
        launchMainActivity();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Acts only while the progress bar is visible, which means after the launch button has started
     * waiting; results that arrive before that are ignored. On failure the button returns to its
     * launch style and the bar is hidden, so the next tap can retry. On success it continues to
     * MainActivity.
     */
    @Override
    public void setShown(boolean fail) {
        if(progressBar.getVisibility() == View.VISIBLE) {
            if (fail) {
                refreshFailed = true;
                Toast.makeText(appContext, getString(R.string.refresh_error), Toast.LENGTH_LONG).show();

                launchButton.setText(getString(R.string.launch_activity_button));
                launchButton.setTextColor(getResources().getColor(R.color.mirage));
                launchButton.setBackgroundResource(R.drawable.rounded_textview_green);

                progressBar.setVisibility(View.GONE);
            } else {
                continueToMain();
            }
        }
    }

    /**
     * No lock state is kept here: setLocked ignores its value and isLocked always returns false.
     */
    @Override
    public void setLocked(boolean value) {

    }

    @Override
    public boolean isLocked() {
        return false;
    }
}
