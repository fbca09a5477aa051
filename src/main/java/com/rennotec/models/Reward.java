/*
 * Builds a reward from a feed JSON object by combining its nested app details, its optional claim
 * record and its monetization with flat fields such as offer text, dates and rank. Building a
 * reward that has a claim record also reports its id to RewardManager, so parsing has a side
 * effect outside this object. Claim state comes from the claim record, the details' claimedOnGrant
 * flag and an unrestricted flag that is fixed at construction from MainApplication. Instances are
 * ordered by compareTo, and sortOrder stays at -1 until a caller sets it.
 */
package com.rennotec.models;

import com.rennotec.MainApplication;
import com.rennotec.core.RewardManager;
import com.rennotec.utils.DateUtils;
import com.rennotec.utils.ErrorLogger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Reward implements Comparable
{
    private RewardDetails details;
    private Monetization monetization;
    private ClaimInfo claim;
    private String rewardId;
    private String iconType;
    private String href;
    private String claimUrl;
    private String moneySavedDescription;
    private String offer;
    private String about;
    private String promocode;
    private int popularityRank;
    private String rewardType;
    private Date expiresOn;
    private float beforePrice;
    private int sortOrder;
    private Date validSince;
    private String overlayUrl;
    private boolean welcomeDeal;
    private boolean newSubscriberDeal;
    private boolean unrestricted;
    private String facebookObjectId;

    /**
     * Fields are assigned in order, and a JSONException stops at the failing field. A missing
     * "moneySaved" gives an empty description.
     */
    public Reward(final JSONObject object, final String rewardId)
    {
        try
        {
            // Parsed first, so a missing "appl" skips every later field: details stays null and
            // the other fields keep their defaults.
            details = new RewardDetails(object.getJSONObject("appl"));
            claim = object.isNull("claimed") ? null : new ClaimInfo(object.getJSONObject("claimed"));

            if (claim != null)
            {
                // Runs each time a claimed reward is parsed, so rebuilding rewards from JSON
                // repeats the call.
                RewardManager.claimReward(rewardId);
            }

            this.rewardId = rewardId;
            this.iconType = object.optString("icon");
            this.href = object.optString("href");
            this.claimUrl = object.optString("claimUrl");
            this.moneySavedDescription = object.isNull("moneySaved") ? "" : object.getJSONObject("moneySaved").optString("description");
            this.offer = object.optString("offer");
            this.about = object.optString("about");

            // An absent or null promocode gives an empty string.
            this.promocode = object.isNull("promocode") ? "" : object.optString("promocode");

            this.popularityRank = object.optInt("popularityRank");
            this.rewardType = object.optString("rewardType");
            this.expiresOn = DateUtils.parseDate(object.optString("expiresOn"));
            try
            {
            	// An absent beforePrice parses the default "0.0"; a non-numeric string falls back
            	// to 0.
            	this.beforePrice = Float.parseFloat(object.optString("beforePrice", "0.0"));
            }
            catch (final Exception e)
            {
            	this.beforePrice = 0.0f;
            }
            // Stays -1 until setSortOrder assigns a position.
            this.sortOrder = -1;
            this.validSince = DateUtils.parseDate(object.optString("validSince"));
            // "UNKNOWN" is used when the overlay is null and also when the overlay has no url.
            this.overlayUrl = object.isNull("overlay") ? "UNKNOWN" : object.getJSONObject("overlay").optString("url", "UNKNOWN");
            this.welcomeDeal = object.optBoolean("welcomeDeal");

            this.newSubscriberDeal = object.optBoolean("newSubscriberDeal");
            if (!object.isNull("monetization")) {
            	monetization = new Monetization(object.getJSONObject("monetization"));
            }

			// The global all-unrestricted switch overrides the package list. Otherwise a reward is
			// unrestricted only when its package name is in that list.
			if(MainApplication.getInstance().isAllUnrestricted()) {
				this.unrestricted = true;
			} else {
				this.unrestricted = MainApplication.getInstance().getUnrestrictedPackages().contains(details.getPackageName());
			}
            // An absent id stays null here, unlike promocode, which becomes an empty string.
            this.facebookObjectId = object.isNull("facebookObjectId") ? null : object.optString("facebookObjectId");
        }
        catch (final JSONException e)
        {
            ErrorLogger.log(e);
        }
    }

    /**
     * Newer validSince sorts first; equal dates fall back to popularityRank ascending, and equal
     * ranks compare as equal.
     */
    @Override
    public int compareTo(final Object another)
    {
        int result = 0;

        if (!(another instanceof Reward))
        {
            throw new ClassCastException("Reward object expected.");
        }

        // A null validSince on either side makes before or after throw. The exception is logged
        // and the pair compares as equal (0).
        try {
            final Date thisDate = validSince;
            final Date anotherDate = ((Reward) another).getValidSince();

            // Example: this reward valid from day 1 and the other from day 5 gives 1, so the newer
            // one comes first. With the same day and ranks 2 and 7, the result is -1.
            if (thisDate.before(anotherDate)) {
                result = 1;
            } else if (thisDate.after(anotherDate)) {
                result = -1;
            } else if (popularityRank < ((Reward) another).popularityRank) {
                result = -1;
            } else if (popularityRank > ((Reward) another).popularityRank) {
                result = 1;
            }
        }
        catch (final Exception e)
        {
            ErrorLogger.log(e);
        }

        return result;
    }

    public RewardDetails getDetails()
    {
        return details;
    }

    public Monetization getMonetization()
    {
        return monetization;
    }

    public ClaimInfo getClaim()
    {
        return claim;
    }

    public boolean hasOpenUri()
    {
        // True only when a claim exists and its URI is non-empty; a claim without openUri gives
        // false.
        return claim != null && claim.getUri().length() > 0;
    }

    public boolean isClaimable()
    {
		// An unrestricted reward is never claimable. For a claimedOnGrant reward, a claim counts
		// only once it has a granted date; otherwise any claim record is enough.
		if (unrestricted)
		{
			return false;
		}
		
    	if (details.isClaimedOnGrant() && claim != null)
    	{
    		return claim.getGrantedOn() != null;
    	}

		return claim != null;
    }

    /**
     * Mirrors isClaimable branch for branch with the opposite result in every case, so the two
     * methods must change together. An unrestricted reward is unclaimable even when it has a claim
     * record.
     */
    public boolean isUnclaimable()
    {
		if (unrestricted)
		{
			return true;
		}

    	if (details.isClaimedOnGrant() && claim != null)
    	{
    		return claim.getGrantedOn() == null;
    	}
    	
    	return claim == null;
    }

    public String getRewardId()
    {
        return rewardId;
    }

    public float getBeforePrice() {
        return beforePrice;
    }

    public String getIconType()
    {
        return iconType;
    }

    public String getMoneySavedDescription()
    {
        return moneySavedDescription;
    }

    public String getOffer()
    {
        return offer;
    }

    public String getAbout()
    {
        return about;
    }

    public String getPromocode()
    {
        return promocode;
    }

    public int getPopularityRank()
    {
        return popularityRank;
    }

    public Date getValidSince()
    {
        return validSince;
    }

    /**
     * A new validSince changes the compareTo order, so any collection already sorted has to be
     * sorted again.
     */
    public void setValidSince(final Date validSince)
    {
        this.validSince = validSince;
    }

    public Date getExpiresOn()
    {
        return expiresOn;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(final int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public String getOverlayUrl()
    {
        return overlayUrl;
    }

    public String getFacebookObjectId()
	{
    	return facebookObjectId;
	}

	@Override
    public String toString()
    {
        return "Reward{" +
                "details=" + details +
                ", rewardId='" + rewardId + '\'' +
                ", validSince=" + validSince +
                ", expiresOn=" + expiresOn +
                ", welcomeDeal=" + welcomeDeal +
                ", popularityRank=" + popularityRank +
                '}';
    }
}
