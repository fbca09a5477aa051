/*
 * Handles the result of a Facebook login started by FacebookManager.logIn. On success it calls
 * setShown(false) on the host and sends a Graph "me" request for gender and age range, and
 * ProfileFetchCallback stores the answer. Cancel and error are only logged.
 */
package com.rennotec.core.facebook;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.rennotec.utils.ActivityHost;
import com.rennotec.utils.DebugLog;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    /**
     * ProfileFetchCallback reads this to reach the activity once the profile request returns.
     */
    final ActivityHost host;

    public FacebookLoginCallback(ActivityHost host) {
        this.host = host;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    /**
     * Public, so it can also be called with a result outside onSuccess. The request is
     * asynchronous, so this returns before the profile arrives.
     */
    public void handleLoginResult(LoginResult loginResult) {
        DebugLog.log("Facebook login SUCCESS!");
        host.setShown(false);

        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new ProfileFetchCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "gender,age_range");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        DebugLog.log("Facebook login CANCELED");
    }

    @Override
    public void onError(FacebookException e) {
        DebugLog.log("Facebook login ERROR: " + e.toString());
    }

}
