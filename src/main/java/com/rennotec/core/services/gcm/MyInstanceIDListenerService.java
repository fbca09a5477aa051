/*
 * When the instance ID token is refreshed, asks PushRegistration to register again where the
 * device supports it. On completion, a TokenRefreshListener sends an update for the subscriber.
 */
package com.rennotec.core.services.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.rennotec.core.tracking.PushRegistration;
import com.rennotec.utils.DebugLog;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        DebugLog.log("GCM onTokenRefresh");

        // The application context is passed so that registration does not hold on to the service
        // itself.
        PushRegistration.registerIfSupported(getApplicationContext(), new TokenRefreshListener(this));
    }
}
