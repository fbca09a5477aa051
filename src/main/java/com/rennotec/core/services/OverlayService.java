/*
 * Shows an overlay message from a service as a system-alert dialog. onCreate builds the dialog
 * once: no title, not cancelable, transparent background. Each start command reads app name,
 * content, button text, promo code and reward id from the extras. Content starting with "http"
 * loads as a URL in the WebView; any other content renders as HTML text. The button gets an
 * OverlayButtonListener and the dialog an OverlayDismissListener, whose dismissal path stops the
 * service.
 */
package com.rennotec.core.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotec.MainApplication;
import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.DebugLog;

public class OverlayService extends Service
{
	/**
	 * Package-visible so that the listeners in this package can use the context and dismiss the
	 * dialog.
	 */
	Context context = null;
	Dialog dialog = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		context = getApplicationContext();

		dialog = new Dialog(context, R.style.SwitchCompatStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.overlay);
		// Back presses and outside touches cannot close the dialog, so the button's dismiss is the
		// only exit in this code.
		dialog.setCancelable(false);
		// TYPE_SYSTEM_ALERT lets a dialog built on the application context appear over other apps;
		// canShowOverlay reports whether that is allowed.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DebugLog.log("onstart overlay");
		int returnFlag = START_NOT_STICKY;
		if (intent == null)
		{
			DebugLog.log("Cannot start service, no intent available!");
		}
		else if (intent.getExtras() == null)
		{
			DebugLog.log("Cannot start service, no intent extras available!");
		}
		else
		{
			Bundle bun = intent.getExtras();
			String appName = BundleUtils.getString(bun, "appName");
			String content = BundleUtils.getString(bun, "content");
			String buttonText = BundleUtils.getString(bun, "buttonText");
			String promoCode = BundleUtils.getString(bun, "promoCode");
			String rewardId = BundleUtils.getString(bun, "rewardId");
			// Any content beginning with "http", "https" included, takes the WebView path.
			boolean loadedAsUrl = content.startsWith("http");
			bun.getBoolean("rightAfterClaim", false);

			// A value of "UNKNOWN" in any of these three counts as missing: nothing is shown and
			// START_NOT_STICKY is returned. The promo code and reward id are not checked.
			if (appName.equals("UNKNOWN") || content.equals("UNKNOWN") || buttonText.equals("UNKNOWN"))
			{
				DebugLog.log("Cannot start service, missing one or more parameters inside bundle extras!");
			}
			else
			{
				RelativeLayout webviewLayout = (RelativeLayout) dialog.findViewById(R.id.overlayWebviewLayout);
				WebView overlayWebView = (WebView) dialog.findViewById(R.id.overlayWebview);
				ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.overlayWebviewProgressbar);
				TextView defaultOverlayText = (TextView) dialog.findViewById(R.id.overlayTextview);
				TextView okButton = (TextView) dialog.findViewById(R.id.overlayButton);
				LinearLayout facebookPublishLayout = (LinearLayout) dialog.findViewById(R.id.overlayFacebookPublishLayout);
				TextView facebookPublishText = (TextView) dialog.findViewById(R.id.overlayFacebookPublishText);
				SwitchCompat facebookPublishSwitch = (SwitchCompat) dialog.findViewById(R.id.overlayFacebookPublishSwitch);

				setupContent(loadedAsUrl, webviewLayout, overlayWebView, progressBar, defaultOverlayText, content);
				Reward reward = MainApplication.getInstance().getRewardMap().get(rewardId);
				okButton.setText(buttonText);
				// publishEnabled is false here, so the button neither saves the publish setting
				// nor posts the reward from this overlay.
				okButton.setOnClickListener(new OverlayButtonListener(this, false, facebookPublishSwitch, reward, loadedAsUrl, overlayWebView));

				dialog.setOnDismissListener(new OverlayDismissListener(this, loadedAsUrl, content, buttonText, promoCode));
				dialog.show();

				// The load starts after setupContent has installed OverlayWebViewClient, so the
				// progress bar hides when the page finishes.
				if (loadedAsUrl)
				{
					overlayWebView.loadUrl(content);
					DebugLog.log("Overlay loading URL: " + content);
				}
				else
				{
					DebugLog.log("Overlay default text loaded");
				}
				returnFlag = START_REDELIVER_INTENT;
			}
		}
		return returnFlag;
	}

	public static boolean canShowOverlay(Context context)
	{
		// Before Android 6.0 there is no runtime overlay check, so the result is true; from 6.0
		// on, Settings.canDrawOverlays decides.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	public static void setupContent(boolean loadedAsUrl, RelativeLayout webviewLayout, WebView overlayWebView, ProgressBar progressBar, TextView defaultOverlayText, String content)
	{
		if (loadedAsUrl)
		{
			// JavaScript is on and caching off, so each overlay fetches its page fresh.
			overlayWebView.getSettings().setJavaScriptEnabled(true);
			overlayWebView.getSettings().setLoadWithOverviewMode(false);
			overlayWebView.getSettings().setUseWideViewPort(true);
			overlayWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			overlayWebView.setWebChromeClient(new WebChromeClient());
			overlayWebView.setWebViewClient(new OverlayWebViewClient(content, progressBar));

			overlayWebView.setOnLongClickListener(new ConsumeLongClickListener()); // consume long clicks

			overlayWebView.setLongClickable(false);
		}
		else
		{
			// Text mode hides the WebView container and shows the TextView with clickable HTML
			// links.
			webviewLayout.setVisibility(View.GONE);
			defaultOverlayText.setVisibility(View.VISIBLE);
			defaultOverlayText.setMovementMethod(LinkMovementMethod.getInstance());
			defaultOverlayText.setLinksClickable(true);
			defaultOverlayText.setText(Html.fromHtml(content));
		}
	}
}
