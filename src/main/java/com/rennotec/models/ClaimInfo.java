/*
 * Parses a reward's claim record from JSON into three optional dates, an open URI and a saved
 * amount, but exposes only the granted date and the URI. A JSON null leaves a date null and the
 * URI empty. A JSONException is logged and stops parsing, so fields after the failing one keep
 * their defaults.
 */
package com.rennotec.models;

import com.rennotec.utils.DateUtils;
import com.rennotec.utils.ErrorLogger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimInfo
{
    private Date claimedOn;
    private Date grantedOn;
    private Date unlocksOn;
    private String uri;
    private int moneySaved;
    
    public ClaimInfo(final JSONObject claimedObject)
    {
        try
        {
            claimedOn = claimedObject.isNull("claimedOn") ? null : DateUtils.parseDate(claimedObject.optString("claimedOn"));
            grantedOn = claimedObject.isNull("grantedOn") ? null : DateUtils.parseDate(claimedObject.optString("grantedOn"));
            unlocksOn = claimedObject.isNull("unlocksOn") ? null : DateUtils.parseDate(claimedObject.optString("unlocksOn"));
            // A present openUri object with no uri key also gives an empty string.
            uri = claimedObject.isNull("openUri") ? "" : claimedObject.getJSONObject("openUri").optString("uri", "");
        	moneySaved = claimedObject.optInt("moneySaved");
        }
        catch (final JSONException e)
        {
            ErrorLogger.log(e);
        }
    }

    public Date getGrantedOn()
    {
        return grantedOn;
    }

    public String getUri()
    {
        return uri;
    }
}
