/*
 * Completion callback for push registration. When registration finishes, it sends a subscriber
 * update through the owning service's application context, with 0 as the second argument.
 */
package com.rennotec.core.services.gcm;

import com.rennotec.core.RewardsApi;
import com.rennotec.core.tracking.CompletionCallback;

class TokenRefreshListener implements CompletionCallback {

    final MyInstanceIDListenerService service;

    TokenRefreshListener(MyInstanceIDListenerService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
        RewardsApi.updateSubscriber(service.getApplicationContext(), 0);
    }
}
