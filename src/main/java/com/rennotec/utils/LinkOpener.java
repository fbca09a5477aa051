package com.rennotec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkOpener {

    private static final String STORE_PACKAGE = "com.android.vending";

    public static void openUrl(Context context, String url) {
        // No target package is set, so the system picks the handler or offers a chooser.
        open(context, url, null);
    }

    /**
     * Opens the link in the Play Store app when it is installed, otherwise like openUrl.
     */
    public static void openStoreUrl(Context context, String url) {
        // With a null package, any app that handles the link may open it, such as a browser.
        open(context, url, AppHelper.hasLaunchIntent(context, STORE_PACKAGE) ? STORE_PACKAGE : null);
    }

    /**
     * True for a market:// or Play Store web details link of the given package.
     */
    public static boolean isStoreUrl(String url, String packageName) {
        Uri uri = Uri.parse(url);
        boolean details = ("market".equals(uri.getScheme()) && "details".equals(uri.getHost()))
                || ("play.google.com".equals(uri.getHost()) && "/store/apps/details".equals(uri.getPath()));
        return details && packageName.equals(uri.getQueryParameter("id"));
    }

    /**
     * A null packageName leaves the intent free to resolve to any app.
     */
    private static void open(Context context, String url, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packageName);
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A link no app can open is only logged and never reaches the caller.
            ErrorLogger.log(e);
        }
    }
}
