/*
 * Static helpers that build and show the app's dialogs, and one that starts the overlay service.
 * They cover a text-only overlay, a web-or-text overlay that copies a promo code on dismissal, a
 * WebView alert dialog that sends mailto links to an email app, a Facebook login prompt, and a
 * list of a reward's redirect trace. Each dialog builder inflates a layout, wires small listener
 * classes from this package to its buttons and shows the dialog at once; createWebViewDialog
 * instead returns its dialog unshown. launchOverlayService packs its arguments into intent extras
 * for OverlayService and may record an analytics event.
 */
package com.rennotec.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotec.adapters.RedirectTraceAdapter;
import com.rennotec.analytics.EventCategory;
import com.rennotec.club.tln.R;
import com.rennotec.core.services.OverlayService;
import com.rennotec.models.Reward;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.CurrentAppName;
import com.rennotec.utils.CustomRecyclerView;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {

    /**
     * Shows dialogText as HTML with clickable links in the shared overlay layout, with the web
     * part hidden; the button only dismisses the dialog.
     */
    public static void showOverlayDialog(Activity activity, String dialogText, String buttonLabel) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overlay);

        RelativeLayout webviewLayout = (RelativeLayout) dialog.findViewById(R.id.overlayWebviewLayout);
        webviewLayout.setVisibility(View.GONE); // only text

        TextView textView = (TextView) dialog.findViewById(R.id.overlayTextview);
        textView.setVisibility(View.VISIBLE);
        // LinkMovementMethod is what makes the link spans produced by Html.fromHtml respond to
        // taps; setLinksClickable alone does not.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);
        textView.setText(Html.fromHtml(dialogText));

        TextView buttonText = (TextView) dialog.findViewById(R.id.overlayButton);
        buttonText.setText(buttonLabel);
        buttonText.setOnClickListener(new DismissDialogClickListener(dialog));

        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // INVISIBLE hides the separators but keeps their space, so the rest of the layout does not
        // shift.
        dialog.findViewById(R.id.overlaySeparator1).setVisibility(View.INVISIBLE);
        dialog.findViewById(R.id.overlaySeparator2).setVisibility(View.INVISIBLE);

        dialog.show();
    }

    /**
     * The track flag controls only analytics, not whether the service starts.
     */
    public static void launchOverlayService(Context context, String appName, String content, String buttonText, String promoCode, String rewardId, boolean track, boolean rightAfterClaim) {

        // Only launch when the overlay can be shown
        if (!OverlayService.canShowOverlay(context)) {
            return;
        }

        // The service receives all of its data through these extras, so renaming a key here
        // requires the same change where OverlayService reads it.
        final Intent intent = new Intent(context, OverlayService.class);

        intent.putExtra("appName", appName);
        intent.putExtra("content", content);
        intent.putExtra("buttonText", buttonText);
        intent.putExtra("promoCode", promoCode);
        intent.putExtra("rewardId", rewardId);
        intent.putExtra("rightAfterClaim", rightAfterClaim);

        context.startService(intent);

        // An empty appName suppresses the event even when track is true. The event is sent after
        // startService, so it never affects whether the overlay starts.
        if (track && !appName.equals("")) {
            JSONObject meta = new JSONObject();
            try {
                meta.put("app_name", appName);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }

            AnalyticsTracker.track("Overlay Loaded", CurrentAppName.getCurrentAppName(context), meta, EventCategory.SUBSCRIBERS);
        }
    }

    public static void showWebOverlayDialog(Activity activity, String content, String linkText, String promoCode) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overlay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Find the overlay views
        RelativeLayout overlayWebviewLayout = (RelativeLayout) dialog.findViewById(R.id.overlayWebviewLayout);
        WebView overlayWebview = (WebView) dialog.findViewById(R.id.overlayWebview);
        ProgressBar overlayWebviewProgressbar = (ProgressBar) dialog.findViewById(R.id.overlayWebviewProgressbar);
        TextView overlayTextview = (TextView) dialog.findViewById(R.id.overlayTextview);
        TextView buttonText = (TextView) dialog.findViewById(R.id.overlayButton);

        // Check if the content to load is URL or plain text
        final boolean isWebMode = content.startsWith("http");

        // Configure the views according to the content
        OverlayService.setupContent(isWebMode, overlayWebviewLayout, overlayWebview, overlayWebviewProgressbar, overlayTextview, content);

        // Setup the overlay button
        buttonText.setText(linkText);
        // In web mode the button stops and blanks the WebView before dismissing. The dismissal
        // then triggers the clipboard listener set below.
        buttonText.setOnClickListener(new WebViewDismissListener(isWebMode, overlayWebview, dialog));

        // Setup the overlay dismiss --> copy promo code
        dialog.setOnDismissListener(new ClipboardDismissListener(promoCode, activity));

        // The URL is loaded only after the dialog is shown. In text mode nothing more is loaded
        // here, because setupContent already received the content.
        dialog.show();
        if (isWebMode) {
            overlayWebview.loadUrl(content);
            DebugLog.log("Overlay loading URL: " + content);
        } else {
            DebugLog.log("Overlay default text loaded");
        }
    }

    /**
     * Wraps the given WebView in an AlertDialog and returns it without showing it. Dismissal stops
     * and blanks the page. The WebView's client is replaced so that mailto links open an email
     * chooser and other links load in place.
     */
    public static AlertDialog createWebViewDialog(Activity activity, WebView webView) {

        AlertDialog.Builder webviewBuilder = new AlertDialog.Builder(activity);
        webviewBuilder.setView(webView);

        AlertDialog dialog = webviewBuilder.create();
        dialog.setOnDismissListener(new WebViewStopOnDismissListener(webView));

        webView.setWebViewClient(new MailtoWebViewClient(activity));

        return dialog;
    }

    /**
     * Shows a prompt with two buttons: login starts the Facebook login through the host and closes
     * the dialog, and dismiss only closes it. The window is stretched to the full screen width.
     */
    public static void showFacebookDialog(ActivityHost handler) {

        Dialog dialog = new Dialog(handler.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.facebook_dialog);

        TextView facebookDialogLogin = (TextView) dialog.findViewById(R.id.facebookDialogLogin);
        facebookDialogLogin.setOnClickListener(new LoginClickListener(handler, dialog));

        TextView facebookDialogDismiss = (TextView) dialog.findViewById(R.id.facebookDialogDismiss);
        facebookDialogDismiss.setOnClickListener(new DismissClickListener(dialog));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Lists each redirect trace entry in a recycler view under the reward's name. A share icon
     * sends the reward id and the whole list as plain text.
     */
    public static void showRedirectTraceDialog(Activity activity, Reward reward, List<String> redirectTraceItems) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redirect_trace_dialog);

        ((TextView)dialog.findViewById(R.id.redirectTraceDialogHeader)).setText(reward.getDetails().getName());

        ((ImageView) dialog.findViewById(R.id.redirectTraceDialogShare)).setOnClickListener(new ShareLogClickListener(reward, redirectTraceItems, activity));

        CustomRecyclerView redirectTraceDialogRecyclerView = (CustomRecyclerView)dialog.findViewById(R.id.redirectTraceDialogRecyclerView);
        redirectTraceDialogRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        RedirectTraceAdapter adapter = new RedirectTraceAdapter(redirectTraceItems);
        redirectTraceDialogRecyclerView.setAdapter(adapter);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
