/*
 * Parses the app-description block of a reward: required text fields, an install tracking URL, a
 * rating, and screenshots turned into ImageUrls at fixed dp sizes. Each parsed category is also
 * added to MainApplication's category collection. Required values use getString, getJSONObject or
 * getJSONArray, so a missing one throws a JSONException. The exception is logged, and that field
 * and all later ones keep their defaults.
 */
package com.rennotec.models;

import com.rennotec.MainApplication;
import com.rennotec.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetails
{
    private String description;
    private String name;
    private ImageUrls icon;
    private String packageName;
    private String category;
    private TrackingUrl installUri;
    private double rating;
    private ImageUrls heroScreenshot;
    private List<ImageUrls> screenshots;
    private boolean autoGranting;
    private boolean pushOnGrant;
    private boolean claimedOnGrant;

    public RewardDetails(final JSONObject detailsObject)
    {
        try
        {
            description = detailsObject.getString("description");
            name = detailsObject.getString("name");
            // The icon requests 70 dp, the hero screenshot 150 dp and the other screenshots 180
            // dp.
            icon = new ImageUrls(detailsObject.getString("icon"), 70);
            packageName = detailsObject.getString("packageName");
            category = detailsObject.getString("category");
            // Runs for every parsed reward, before the install URI is read, so the category is
            // recorded even if later fields fail.
            MainApplication.getInstance().getCategories().add(category);
			installUri = new TrackingUrl(detailsObject.getJSONObject("installUri"));
            rating = detailsObject.optDouble("rating", 0.0d);

            final JSONArray screenshotArray = detailsObject.getJSONArray("screenshots");
            // The first screenshot is the hero. An empty array throws here, which leaves
            // screenshots null and all three flags false.
            heroScreenshot = new ImageUrls(screenshotArray.getString(0), 150);

            screenshots = new ArrayList<ImageUrls>();
            // Starts at 1 because index 0 is the hero, so a one-element array gives an empty list.
            for (int i = 1; i < screenshotArray.length(); ++i)
            {
                screenshots.add(new ImageUrls(screenshotArray.getString(i), 180));
            }
            autoGranting = detailsObject.optBoolean("autoGranting", false);
            pushOnGrant = detailsObject.optBoolean("pushOnGrant", false);
            claimedOnGrant = detailsObject.optBoolean("claimedOnGrant", false);
        }
        catch (final JSONException e)
        {
            ErrorLogger.log(e);
        }
    }

    public String getDescription()
    {
        return description;
    }

    public ImageUrls getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getCategory()
    {
        return category;
    }

    public ImageUrls getHeroScreenshot()
    {
        return heroScreenshot;
    }

	public TrackingUrl getInstallUri()
	{
		return installUri;
	}

	public double getRating()
	{
		return rating;
	}

    public List<ImageUrls> getScreenshots()
    {
        return screenshots;
    }

    public boolean isClaimedOnGrant() {
        return claimedOnGrant;
    }

	@Override
    public String toString()
    {
        return "RewardDetails{" +
        		", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
