/*
 * Success listener for the subscriber update: it casts the response to a String and logs it. It
 * then stores the subscriber JSON that was sent, not the response, in AppPrefs, so the saved value
 * is the data the server accepted.
 */
package com.rennotec.core;

import android.content.Context;

import com.android.volley.Response;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.DebugLog;

import org.json.JSONObject;

final class UpdateSubscriberListener
		implements Response.Listener {
	final JSONObject subscriber;
	final Context context;

	UpdateSubscriberListener(Context context, JSONObject subscriber) {
		this.context = context;
		this.subscriber = subscriber;
	}

	@Override
	public void onResponse(Object obj) {
		handleUpdateResponse((String) obj);
	}

	public void handleUpdateResponse(String response) {
		DebugLog.log("Response updateSubscriber: " + response);

		AppPrefs.setUpdateSubscriberJson(context, subscriber.toString());
	}
}
