package com.rennotec.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.rennotec.activities.MainActivity;
import com.rennotec.models.Reward;

import org.json.JSONArray;

import java.util.List;

/**
 * This class contains methods that are specific to this app
 */
public class AppHelper {

    /**
     * Compares against one fixed package name, so a build with any other applicationId returns
     * false.
     */
    public static boolean isClubPackage(Context context) {
        return context.getPackageName().equals("com.monomoapp.club");
    }

    /**
     * Returns the launch intent (to open the app) for a package name.
     * Returns null if the app isn't installed/doen't exist.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent launchIntent = null;
        try {
            PackageManager pm = context.getPackageManager();
            launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // Adds the launcher category and NEW_TASK so the intent can be started from a
                // non-activity context.
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        catch (Exception e) {
            // Any failure while querying the package manager is reported the same way as an app
            // that isn't installed.
            launchIntent = null;
        }

        return launchIntent;
    }

    public static boolean hasLaunchIntent(Context context, String packageName) {
        boolean hasLaunchIntent = false;
        try {
            if (getLaunchIntent(context, packageName) != null) {
                hasLaunchIntent = true;
            }
        }
        catch (Exception e) { }

        return hasLaunchIntent;
    }

    /**
     * Returns a list of all userland package names on the current device.
     */
    public static JSONArray getUserAppPackages(Context context) {
        JSONArray packageNames = new JSONArray();

        // GET_META_DATA only widens what each ApplicationInfo carries; the filter below reads just
        // the flags.
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo app : apps) {
            // Keeps packages without FLAG_SYSTEM, so preinstalled system apps are left out;
            // updated system apps still carry the flag and are excluded too.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageNames.put(app.packageName);
            }
        }

        return packageNames;
    }

    /**
     * Returns the id that a resource is associated with.
     */
    public static int getResourceId(Context context, String resourceType, String label) {
        // Returns 0 when no resource of that type and name exists in this package.
        return context.getResources().getIdentifier(label,
                resourceType, context.getPackageName());
    }

    /**
     * Opens the main activity for this app.
     */
    @SuppressLint("NewApi")
    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK exists only from API 11, hence the version check and the NewApi suppression.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the versionName for this app (found in the AndroidManifest file)
     *
     * Returns "1.0" if we can't find the package.
     */
    public static String getVersionName(Context context) {
        // The fallback is kept only when the lookup throws NameNotFoundException; any other
        // exception still propagates.
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is never not found.
        }

        return versionName;
    }

    /**
     * Returns the versionCode for this app (found in the AndroidManifest file)
     *
     * Returns 1 if we can't find the package.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is never not found.
        }

        return versionCode;
    }

    /**
     * Returns the name of the app, as defined in the AndroidManifest.
     */
    public static String getAppName(Context context) {
        // Throws if the manifest label is a literal string rather than a resource, because
        // labelRes is then 0.
        return context.getString(context.getApplicationInfo().labelRes);
    }

    /**
     * Opens a reward's app, using the openUri if available.
     */
    public static void openRewardApp(Context context, Reward reward) {
        try {
            DebugLog.log("opening reward app");
            if (reward.hasOpenUri()) {
                String openUri = reward.getClaim().getUri();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                DebugLog.log("Launching " + reward.getDetails().getName() +
                        " with openUri: " + openUri);
            }
            else {
                // Thrown on purpose so the missing-URI case takes the same fallback path as a
                // failed URI launch.
                throw new Exception("openUri not found");
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);

            // Default: open the reward's app
            Intent t = getLaunchIntent(context, reward.getDetails().getPackageName());
            // getLaunchIntent returns null when the app isn't installed, and startActivity with
            // null throws out of this method.
            context.startActivity(t);
        }
    }
}
