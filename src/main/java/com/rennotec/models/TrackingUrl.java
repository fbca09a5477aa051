/*
 * Holds a tracking URL whose URL-encoded %7B...%7D placeholders get filled in. The two device ids
 * are filled at construction; the impression id and the timestamp are filled later, when the
 * caller asks. The uri field changes in place, and each fill replaces only the first match of its
 * placeholder.
 */
package com.rennotec.models;

import com.rennotec.MainApplication;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.DateUtils;
import com.rennotec.utils.ErrorLogger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingUrl
{
	private String uri;
	private boolean internal;
	
	public TrackingUrl(final JSONObject object)
	{
		try
		{
			uri = object.getString("uri");
			uri = uri.replaceFirst("%7BANDROID_ID%7D", MainApplication.getInstance().getAndroidId());
			
			// An advertising id that was never stored is inserted as the literal "UNKNOWN".
			uri = uri.replaceFirst("%7BGOOGLE_AID%7D", AppPrefs.getGoogleAdvertisingId(MainApplication.getInstance().getApplicationContext()));

			// A missing type throws and leaves internal false; any value other than "internal"
			// also gives false.
			internal = object.getString("type").equals("internal");
		}
		catch (final JSONException e)
		{
			ErrorLogger.log(e);
		}
	}

	public String getUri()
	{
		return uri;
	}

	public boolean isInternal()
	{
		return internal;
	}

	public boolean hasImpressionId()
	{
		return uri.contains("%7BIMPRESSION_ID%7D");
	}
	
	public void fillImpressionId(final String impressionId)
	{
		uri = uri.replaceFirst("%7BIMPRESSION_ID%7D", impressionId);
	}
	
	public void fillTimestamp()
	{
		uri = uri.replaceFirst("%7BTIMESTAMP%7D", DateUtils.formatDate(new Date()));
	}

}
