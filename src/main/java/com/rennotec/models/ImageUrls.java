/*
 * Builds two image addresses for an icon key: a full CDN address, and a height-limited address
 * whose size comes from a dp value converted to pixels for the current screen. Both addresses are
 * computed once in the constructor and are only read afterwards.
 */
package com.rennotec.models;

import com.rennotec.AppConfig;
import com.rennotec.MainApplication;
import com.rennotec.utils.ErrorLogger;
import com.rennotec.utils.ScreenUtils;

public class ImageUrls
{
    private String iconKey;
    private String cdnUrl;
    private String resizedUrl;

    public ImageUrls(final String iconKey, final int sizeDp)
    {
        this.iconKey = iconKey;
        cdnUrl = AppConfig.getImageUrl(MainApplication.getInstance()) + "/s/cdn/x/" + stripRwSuffix(iconKey);
        final int sizePx = ScreenUtils.dpToPx(MainApplication.getInstance().getApplicationContext(), sizeDp);
        // Half the pixel size plus 10, so 100 px requests a height of 60.
        final int requestHeight = sizePx / 2 + 10;
        // The height is never positive only for pixel sizes at or below -20 (or overflow), so
        // normal sizes always take the resized branch.
        if(requestHeight > 0) {
	        resizedUrl = AppConfig.getImageUrl(MainApplication.getInstance()) + "/height/" + (requestHeight) + "/fo1/" + stripRwSuffix(iconKey);
        } else {
            resizedUrl = cdnUrl;
        }
    }

    private String stripRwSuffix(final String iconKey)
    {
        String strippedKey = iconKey;
        try
        {
            // Removes one trailing "-rw", so "a-rw" becomes "a" and any other key passes through
            // unchanged. A null key throws inside the try, the error is logged, and null is
            // returned.
            if (strippedKey.endsWith("-rw"))
            {
                strippedKey = strippedKey.substring(0, strippedKey.length() - 3);
            }
        }
        catch (final Exception e)
        {
            ErrorLogger.log(e);
        }
        return strippedKey;
    }

    public String getCdnUrl()
    {
        return cdnUrl;
    }

    public String getResizedUrl()
    {
        return resizedUrl;
    }

}
