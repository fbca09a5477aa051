/*
 * Feeds conversion maps to AttributionListener and reads back what it stored in CampaignPrefs,
 * counting each call of the completion callback it was given.
 */
package com.rennotec.core.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rennotec.prefs.CampaignPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The install attribution: the ad set's age range and sex, stored once per install.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger completed = new AtomicInteger();
    /**
     * Five conversions give five callback calls in this test, even for those that store nothing.
     */
    private final AttributionListener listener = new AttributionListener(app, completed::incrementAndGet);

    @Test
    public void adSetGivesAgeAndSexAndAttributionIsStoredOnce() {
        // Without a status the install stays unattributed, so each conversion below is read.
        CampaignPrefs.setCampaignAge(app, "21-99");
        // "Spring 18-65+ - M" gives age "18-65+" and sex "M", replacing the earlier "21-99".
        listener.onInstallConversionDataLoaded(data("adset", "Spring 18-65+ - M"));
        assertEquals("18-65+", CampaignPrefs.getCampaignAge(app));
        assertEquals("M", CampaignPrefs.getCampaignGender(app));

        CampaignPrefs.setCampaignAge(app, "30-40");
        listener.onInstallConversionDataLoaded(data("adset", "Promo 25-34 - W"));
        // Here the age set just before stays "30-40" while the sex becomes "W".
        assertEquals("30-40", CampaignPrefs.getCampaignAge(app));
        assertEquals("W", CampaignPrefs.getCampaignGender(app));

        // "Promo 25 - M" has no age range, and the sex stays "W".
        listener.onInstallConversionDataLoaded(data("adset", "Promo 25 - M"));
        assertEquals("W", CampaignPrefs.getCampaignGender(app));

        listener.onInstallConversionDataLoaded(data("af_status", "Non-organic", "campaign", "spring", "media_source", "facebook"));
        assertEquals("Non-organic", CampaignPrefs.getAttributionStatus(app));
        assertEquals("spring", CampaignPrefs.getCampaignName(app));
        assertEquals("facebook", CampaignPrefs.getMediaSource(app));

        // Once a status is stored, a later conversion with a new status, campaign or ad set
        // changes none of them.
        listener.onInstallConversionDataLoaded(data("af_status", "Organic", "campaign", "autumn", "adset", "Promo 25-34 - M"));
        assertEquals("Non-organic", CampaignPrefs.getAttributionStatus(app));
        assertEquals("spring", CampaignPrefs.getCampaignName(app));
        assertEquals("W", CampaignPrefs.getCampaignGender(app));
        assertEquals(5, completed.get());
    }

    /**
     * Takes keys and values in turn; an odd count fails on the last key with an
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            data.put(pairs[i], pairs[i + 1]);
        return data;
    }
}
