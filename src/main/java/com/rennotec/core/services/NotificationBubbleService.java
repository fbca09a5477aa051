/*
 * Floating bubble service for a reward notification. A start command must carry extras. It stores
 * rewardId and notificationTag from them, calls f(), and returns START_REDELIVER_INTENT so the
 * system resends the same intent if the process is killed. When b() runs, it broadcasts
 * HandledReceiver's notification action with the reward id, the tag and the caller "Bubble", then
 * calls g() and stops itself. The broadcast uses the context saved at start, so b() depends on a
 * successful start command first.
 */
package com.rennotec.core.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.rennotec.club.tln.R;
import com.rennotec.receivers.HandledReceiver;
import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.DebugLog;
import com.xlythe.floatingview.b_2;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NotificationBubbleService extends b_2
{
	private Context context;
	private String rewardId;
	private String notificationTag;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DebugLog.log("onstart floating notification bubble");

		// Without an intent or extras the start is rejected, and START_NOT_STICKY keeps the system
		// from restarting it.
		int returnFlag = START_NOT_STICKY;
		if (intent == null)
		{
			DebugLog.log("Cannot start floating notification bubble, no intent available!");
		}
		else if (intent.getExtras() == null)
		{
			DebugLog.log("Cannot start floating notification bubble, no intent extras available!");
		}
		else
		{
			Bundle bun = intent.getExtras();
			rewardId = BundleUtils.getString(bun, "rewardId");
			notificationTag = BundleUtils.getString(bun, "notificationTag");
			context = getApplicationContext();
			f();
			returnFlag = START_REDELIVER_INTENT;
		}
		return returnFlag;
	}

	@Override
	protected View a()
	{
		// custom icon for the bubble
		return View.inflate(h(), R.layout.floating_notification_icon, null);
	}

	@Override
	public void b()
	{
		super.b();
		Intent notificationClickedIntent = new Intent(HandledReceiver.getNotificationAction(context));
		notificationClickedIntent.putExtra("extra0", rewardId);
		notificationClickedIntent.putExtra("notificationTag", notificationTag);
		notificationClickedIntent.putExtra("intentCaller", "Bubble");
		context.sendBroadcast(notificationClickedIntent);
		
		g();
		stopSelf();
	}
}
