/*
 * Drives the lockdown countdown for LockdownService. Each tick stores the remaining time on the
 * service, builds a "title m:ss" text, refreshes the service's notification and broadcasts the
 * service's update intent with both values. When the countdown ends, control passes to the
 * service's finishLockdown.
 */
package com.rennotec.core.services;

import android.os.CountDownTimer;

import com.rennotec.club.tln.R;
import com.rennotec.utils.ErrorLogger;

class LockdownCountdownTimer extends CountDownTimer
{
	final LockdownService service;
	
	LockdownCountdownTimer(LockdownService service, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.service = service;
	}
	
	@Override
	public void onTick(long millisUntilFinished)
	{
		try
		{
			service.remainingMillis = millisUntilFinished;
			
			// Example: 305400 ms gives 305 seconds, which splits into 5 minutes and 5 seconds and
			// is shown as 5:05, with no vibration because seconds is not 0.
			int totalSeconds = (int) millisUntilFinished / 1000;
			int minutes = totalSeconds / 60;
			
			int seconds = totalSeconds % 60;
			
			String countdownText = service.getString(R.string.restriction_countdown_main_title) + " " + minutes % 60 + ":" + String.format("%02d", seconds % 60);
			
			// alert at exactly 5 and 1 minutes left, and during the last 10 seconds
			boolean isMinuteBasedNotification = ((minutes == 5 || minutes == 1) && seconds % 60 == 0) || (minutes == 0 && seconds < 10);
			service.showNotification(countdownText, isMinuteBasedNotification);
			
			service.updateIntent.putExtra("millisUntilLockdown", service.remainingMillis);
			service.updateIntent.putExtra("countdownText", countdownText);
			service.sendBroadcast(service.updateIntent);
		}
		catch (Exception ex)
		{
			// Errors are logged and swallowed, so one failed tick does not end the countdown.
			ErrorLogger.log(ex);
		}
	}
	
	@Override
	public void onFinish()
	{
		service.finishLockdown();
	}
}
