/*
 * Static entry points for Facebook login, session checks, profile lookups and posting a reward
 * claim story. logIn registers a FacebookLoginCallback on the shared CallbackManager and asks for
 * publish permission. postStory needs that permission; it either asks RewardsApi for the reward's
 * Facebook object or posts the claim through sendClaimRequest, whose response goes to
 * StoryCallback. The token and profile are read from the SDK on every call.
 */
package com.rennotec.core.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.rennotec.club.tln.R;
import com.rennotec.core.RewardsApi;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;

import java.util.Collections;

public class FacebookManager {

    /**
     * Created lazily and shared by every login; this is the same instance passed to LoginManager
     * in logIn.
     */
    private static CallbackManager callbackManager;

    public static synchronized CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    /**
     * A null host or activity returns without starting login. Otherwise a new
     * FacebookLoginCallback is registered on each call before login starts, so the result reaches
     * the given host.
     */
    public static void logIn(ActivityHost host) {
        if (host == null || host.getActivity() == null) {
            DebugLog.log("Cannot make Facebook login: null host or null activity");
            return;
        }

        LoginManager.getInstance().registerCallback(
                FacebookManager.getCallbackManager(),
                new FacebookLoginCallback(host));

        LoginManager.getInstance().logInWithPublishPermissions(
                host.getActivity(),
                Collections.singletonList("publish_actions"));
    }

    public static void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * True when the SDK holds a current access token; any exception from the SDK is swallowed and
     * counts as logged out.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn = false;
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                loggedIn = true;
            }
        }
        catch (Exception e) {}
        return loggedIn;
    }

    /**
     * Checks the current token's granted permissions for publish_actions; returns false when
     * logged out or on any exception.
     */
    public static boolean hasPublishPermission() {
        boolean hasPermission = false;
        try {
            if (FacebookManager.isLoggedIn()) {
                hasPermission = AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
            }
        }
        catch (Exception e) {}
        return hasPermission;
    }

    public static Uri getProfilePictureUri() {
        Profile profile = Profile.getCurrentProfile();
        return profile != null ? profile.getProfilePictureUri(300, 300) : null;
    }

    public static String getProfileName() {
        Profile profile = Profile.getCurrentProfile();
        return profile != null ? profile.getName() : null;
    }

    public static String getProfileId() {
        Profile profile = Profile.getCurrentProfile();
        return profile != null ? profile.getId() : null;
    }

    /**
     * With a null or empty Facebook object ID nothing is posted here, and
     * RewardsApi.fetchFacebookObject is called instead. With an ID present the claim goes out at
     * once. Without publish permission only a log line is written.
     */
    public static void postStory(Context context, Reward reward) {
        if (hasPublishPermission()) {
            String objectInstanceId = reward.getFacebookObjectId();
            if (objectInstanceId == null || objectInstanceId.length() <= 0) {
                RewardsApi.fetchFacebookObject(AppPrefs.getToken(context), reward.getRewardId(), reward.getDetails().getName(), 0);
            }
            else {
                sendClaimRequest(context, reward.getRewardId(), reward.getDetails().getName(), objectInstanceId);
            }
        }
        else {
            DebugLog.log("cannot post story to Facebook, no (auto)publish permission!");
        }
    }

    /**
     * Posts to the Graph path me/<namespace>:claim with the object ID as the reward parameter, so
     * a namespace resource of "club" gives me/club:claim. An empty namespace resource skips the
     * request.
     */
    public static void sendClaimRequest(Context context, String rewardId, String rewardTitle, String objectInstanceId) {
        String namespace = context.getString(R.string.facebook_namespace);
        if (namespace.length() > 0) {
            Bundle parameters = new Bundle();
            parameters.putString("reward", objectInstanceId);
            GraphRequest graphRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/" + namespace + ":claim",
                    parameters,
                    HttpMethod.POST,
                    new StoryCallback(rewardTitle, rewardId));
            graphRequest.executeAsync();
        }
        else {
            DebugLog.log("cannot post story to Facebook, namespace not defined!");
        }
    }

}
