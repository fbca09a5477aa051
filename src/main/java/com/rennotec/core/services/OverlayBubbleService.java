/*
 * Floating bubble that brings an overlay message back after it was closed. OverlayDismissListener
 * starts it with content, button text and promo code. A start command with extras stores these
 * three values and calls f(). When b() runs, it relaunches the overlay through DialogHelper with
 * the stored values, records a "Bubble Action" analytics event under the current app's name, and
 * stops itself.
 */
package com.rennotec.core.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.rennotec.analytics.EventCategory;
import com.rennotec.club.tln.R;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.core.DialogHelper;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.CurrentAppName;
import com.rennotec.utils.DebugLog;
import com.xlythe.floatingview.b_2;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class OverlayBubbleService extends b_2
{
	private Context context;
	private String content;
	private String buttonText;
	private String promoCode;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DebugLog.log("onstart floating overlay bubble");
		
		int returnFlag = START_NOT_STICKY;
		if (intent == null)
		{
			DebugLog.log("Cannot start floating overlay bubble, no intent available!");
		}
		else if (intent.getExtras() == null)
		{
			DebugLog.log("Cannot start floating overlay bubble, no intent extras available!");
		}
		else
		{
			Bundle bun = intent.getExtras();
			content = BundleUtils.getString(bun, "content");
			buttonText = BundleUtils.getString(bun, "buttonText");
			promoCode = BundleUtils.getString(bun, "promoCode");
			context = getApplicationContext();
			f();
			// START_REDELIVER_INTENT hands the same extras back if the process is killed before
			// the service stops.
			returnFlag = START_REDELIVER_INTENT;
		}
		return returnFlag;
	}
	
	@Override
	protected View a()
	{
		// custom icon for the bubble
		return View.inflate(h(), R.layout.floating_overlay_icon, null);
	}
	
	@Override
	public void b()
	{
		super.b();
		DialogHelper.launchOverlayService(context, "", content, buttonText, promoCode, "UNKNOWN", false, false);
		AnalyticsTracker.track("Bubble Action", CurrentAppName.getCurrentAppName(context), null, EventCategory.SUBSCRIBERS);
		stopSelf();
	}
}
