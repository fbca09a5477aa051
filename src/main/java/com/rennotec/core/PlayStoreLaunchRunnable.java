/*
 * Deferred task that opens a captured store URL with the redirect client's context; the client
 * posts it, and the snackbar action can cancel it before it runs.
 */
package com.rennotec.core;

import com.rennotec.utils.DebugLog;
import com.rennotec.utils.LinkOpener;

class PlayStoreLaunchRunnable implements Runnable {

    final RedirectWebViewClient parent;
    final String url;

    PlayStoreLaunchRunnable(RedirectWebViewClient parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        LinkOpener.openStoreUrl(parent.context, url);
        DebugLog.log("Launched Play Store with last URL");
    }
}
