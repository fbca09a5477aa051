/*
 * Runs a lockdown countdown as a started service. The first start command, when AppConfig enables
 * lockdown, clears the "newReward" notification and resolves a target time from LockdownPrefs. If
 * no target is stored, it uses ten minutes from now, then saves the target and starts a
 * LockdownCountdownTimer that ticks every second. The timer writes remainingMillis and calls back
 * into showNotification and finishLockdown. finishLockdown broadcasts the end intent, marks the
 * lockdown complete in prefs and stops the service.
 */
package com.rennotec.core.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.rennotec.AppConfig;
import com.rennotec.club.tln.R;
import com.rennotec.core.NotificationHelper;
import com.rennotec.prefs.LockdownPrefs;
import com.rennotec.receivers.HandledReceiver;
import com.rennotec.utils.DateUtils;

public class LockdownService extends Service
{
	private CountDownTimer countdownTimer;
	Intent updateIntent;
	private Intent endIntent;
	private Context appContext;
	/**
	 * -1 means not yet computed; once it is set, a later start in the same service instance reuses
	 * it instead of reading the stored target again.
	 */
	long remainingMillis = -1;
	
	@Override
	public void onCreate()
	{
		updateIntent = new Intent("com.rennotec.broadcastreceivers.update_countdown");
		endIntent = new Intent("com.rennotec.broadcastreceivers.end_countdown");
		appContext = getApplicationContext();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// While a timer exists, repeated start commands change nothing and only return
		// START_STICKY.
		if(countdownTimer == null && AppConfig.lockdownEnabled)
		{
			NotificationHelper.cancel(appContext, "newReward");
			if (remainingMillis == -1)
			{
				long targetMillis = LockdownPrefs.getLockdownTarget(appContext);
				
				// fall back to ten minutes from now if no target was saved
				if (targetMillis == -1)
				{
					targetMillis = System.currentTimeMillis() + (10 * 60 * 1000);
				}
				LockdownPrefs.setLockdownTarget(appContext, targetMillis);
				remainingMillis = DateUtils.getOffsetMillis(targetMillis);
			}
			
			// target already reached
			if (remainingMillis <= 0)
			{
				// An already passed target ends the lockdown at once, so no timer is created.
				finishLockdown();
			}
			// normal flow
			else
			{
				countdownTimer = new LockdownCountdownTimer(this, remainingMillis, 1000).start();
			}
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		// A stopped service takes its countdown with it; a new start counts toward the stored target.
		if (countdownTimer != null)
		{
			countdownTimer.cancel();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	final void showNotification(String title, boolean vibrate)
	{
		NotificationHelper.show(appContext, title, appContext.getString(R.string.restriction_countdown_main_notification_message_ongoing), "lockdown_notification", R.drawable.notification_lockdown, null, null, vibrate, HandledReceiver.getNotificationAction(appContext), this);
	}
	
	final void finishLockdown()
	{
		// Clearing the reference lets a later start command create a new timer.
		countdownTimer = null;
		sendBroadcast(endIntent);
		LockdownPrefs.setTimeLockdownComplete(appContext, true);
		stopForeground(true);
		stopSelf();
	}
}
