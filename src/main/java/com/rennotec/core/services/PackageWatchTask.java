/*
 * Background poll that PollingService runs on its own thread. For up to 60 seconds it checks once
 * a second whether the given package owns the top task. A match records an INSTALL analytics
 * action for the reward and stops the service for this startId, and a timeout stops it the same
 * way.
 */
package com.rennotec.core.services;

import com.rennotec.analytics.EventType;
import com.rennotec.core.AnalyticsTracker;
import com.rennotec.utils.DebugLog;
import com.rennotec.utils.ErrorLogger;

class PackageWatchTask implements Runnable
{
	final PollingService service;
	final String packageName;
	final String rewardId;
	final int startId;
	
	PackageWatchTask(PollingService service, String packageName, String rewardId, int startId)
	{
		this.service = service;
		this.packageName = packageName;
		this.rewardId = rewardId;
		this.startId = startId;
	}
	
	@Override
	public void run()
	{
		long startTime = System.currentTimeMillis() / 1000;
		long time = System.currentTimeMillis() / 1000;
		// Time is counted in whole seconds, so the loop runs about 60 one-second rounds.
		while(time - startTime < 60)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ex)
			{
				// An interrupt is only logged, and polling goes on.
				ErrorLogger.log(ex);
			}
			try
			{
				// getRunningTasks can throw SecurityException, or list no task where only the
				// app's own tasks are listed; the service then stops fully instead of by startId.
				String activeAppPackageName = service.activityManager.getRunningTasks(1).get(0).baseActivity.getPackageName();
				
				DebugLog.log("top pkg: " + activeAppPackageName);
				
				if (activeAppPackageName.equals(packageName))
				{
					AnalyticsTracker.trackAction(EventType.INSTALL, rewardId);
					
					service.stopSelf(startId);
					return;
				}
			}
			catch(SecurityException | IndexOutOfBoundsException ex)
			{
				ErrorLogger.log(ex);
				service.stopSelf();
				return;
			}
			time = System.currentTimeMillis() / 1000;
		}
		service.stopSelf(startId);
	}
}
