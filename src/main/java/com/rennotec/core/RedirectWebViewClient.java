/*
 * Follows a reward's tracking link in a WebView and checks each page start for a store URL for the
 * reward's package. The first page start arms a 15-second RedirectFailRunnable timeout. The first
 * store URL calls stopRedirect, which cancels that timeout and blanks the page, then schedules the
 * store launch, behind a snackbar and a 2-second delay when interactive. The helper runnables and
 * SnackbarActionListener read this client's package-visible fields and call back into stopRedirect
 * and showSnackbar.
 */
package com.rennotec.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.LinkOpener;

import java.util.ArrayList;
import java.util.List;

final class RedirectWebViewClient extends WebViewClient {

    final boolean interactive;
    final Context context;
    final String appName;
    final ActivityHost activityProvider;
    final TextView rewardNameText;
    final String packageName;
    final WebView webView;
    final String rewardUrl;
    final ImageView rewardIconImage;
    final ProgressBar rewardProgressBar;
    final Reward reward;
    /**
     * Non-data URLs started while interactive, in order; the snackbar action shows them in the
     * trace dialog.
     */
    final List<String> visitedUrls = new ArrayList<>();
    /**
     * Bound to the constructing thread's looper; removeCallbacks only cancels tasks posted through
     * this same handler.
     */
    final Handler handler = new Handler();

    private boolean timeoutArmed = false;
    /**
     * Set by stopRedirect so that a single store launch is scheduled; later page starts, such as
     * the blank page stopRedirect loads, skip the check.
     */
    private boolean redirected = false;
    private final Runnable timeoutTask = new RedirectFailRunnable(this);

    RedirectWebViewClient(boolean interactive, Context context, String appName, ActivityHost activityProvider, TextView rewardNameText, String packageName, WebView webView, String rewardUrl, ImageView rewardIconImage, ProgressBar rewardProgressBar, Reward reward) {
        super();
        this.interactive = interactive;
        this.context = context;
        this.appName = appName;
        this.activityProvider = activityProvider;
        this.rewardNameText = rewardNameText;
        this.packageName = packageName;
        this.webView = webView;
        this.rewardUrl = rewardUrl;
        this.rewardIconImage = rewardIconImage;
        this.rewardProgressBar = rewardProgressBar;
        this.reward = reward;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DebugLog.log("onPageStarted: " + url);
        try {
            if (interactive) {
                if (!Uri.parse(url).getScheme().equals("data"))
                    visitedUrls.add(url);
            }

            // The timeout is armed once, on the first page start.
            if (!timeoutArmed) {
                timeoutArmed = true;
                handler.postDelayed(timeoutTask, 15000);
            }
            if (!redirected) {
                if (LinkOpener.isStoreUrl(url, packageName)) {
                    PlayStoreLaunchRunnable launchMarketTask = new PlayStoreLaunchRunnable(this, url);
                    stopRedirect(view);
                    if (interactive) {
                        showSnackbar(context.getString(R.string.snackbar_redirection_success, appName), R.color.sycamore, Snackbar.LENGTH_LONG, activityProvider, rewardNameText, launchMarketTask);
                        // The delay gives the snackbar's action time to remove this launch before
                        // the store opens.
                        handler.postDelayed(launchMarketTask, 2000);
                    } else {
                        handler.post(launchMarketTask);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugLog.log("onPageFinished: " + url);
    }

    /**
     * Also called by RedirectFailRunnable. It schedules restoring the reward row and swaps the
     * page for empty HTML so the redirect chain goes no further.
     */
    final void stopRedirect(WebView view) {
        redirected = true;
        handler.removeCallbacks(timeoutTask);
        RewardManager.setLoading(rewardNameText, rewardIconImage, rewardProgressBar, false);
        view.stopLoading();
        view.loadData("", "text/html", "utf-8");
    }

    /**
     * Shows status on the reward name view. Without an activity the snackbar has no action; with
     * one, the action opens the redirect trace and cancels task if it is non-null. A null host or
     * view means nothing is shown.
     */
    final void showSnackbar(String status, int color, int duration, ActivityHost activityProvider, TextView rewardNameText, Runnable task) {

        if (activityProvider == null || rewardNameText == null)
            return;

        final Activity activity = activityProvider.getActivity();
        final Snackbar snackbar = Snackbar.make(rewardNameText, status, duration);
        if (activity != null) {
            snackbar.setAction(activity.getString(R.string.snackbar_redirection_action), new SnackbarActionListener(this, snackbar, activity, task));
            snackbar.setActionTextColor(activity.getResources().getColor(color));
        }

        try {
            // force the snackbar text onto one line
            TextView snackbarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarText.setSingleLine();
            snackbarText.setEllipsize(TextUtils.TruncateAt.END);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        snackbar.show();
        activityProvider.setLocked(false);
    }

}
