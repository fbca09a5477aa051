/*
 * Watches whether a named package comes to the foreground after a start command carrying that
 * package and a reward id. Each valid start spawns a new thread running PackageWatchTask with its
 * startId. The task reads tasks through the activityManager field and stops the service when it
 * ends. Invalid starts return START_NOT_STICKY; valid ones ask for redelivery.
 */
package com.rennotec.core.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.rennotec.utils.BundleUtils;
import com.rennotec.utils.DebugLog;

public class PollingService extends Service
{
	private Context context = null;
	private Runnable idleTask = null;
	private Runnable pollingTask = null;
	private Handler handler = null;
	/**
	 * Package-visible because PackageWatchTask reads running tasks through it from its worker
	 * thread.
	 */
	ActivityManager activityManager = null;
	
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
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		handler = new Handler();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DebugLog.log("onstart service");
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
			String packageName = BundleUtils.getString(bun, "package");
			String rewardId = BundleUtils.getString(bun, "rewardId");
			
			if (packageName.equals("UNKNOWN") || rewardId.equals("UNKNOWN"))
			{
				DebugLog.log("Cannot start service, missing one or more parameters in JSON!");
			}
			else
			{
				// Each start gets its own task; stopSelf(startId) from an older task does not stop
				// the service while a newer start is still outstanding.
				pollingTask = new PackageWatchTask(this, packageName, rewardId, startId);
				new Thread(pollingTask).start();
				returnFlag = START_REDELIVER_INTENT;
			}
		}
		return returnFlag;
	}
}
