package com.rennotec;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric picks this in place of MainApplication: the same app on a device without Play
 * services, where nothing answers the advertising-id binding.
 */
public class TestMainApplication extends MainApplication {

    /**
     * The rule is declared before super.onCreate, so it applies to anything started from there.
     */
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
