/*
 * Volley JSON request that adds an Authorization header of the form "token <value>", using the
 * token passed to the constructor.
 */
package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthorizedJsonRequest extends JsonObjectRequest {

    final String authToken;

    AuthorizedJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String token) {
        super(url, jsonRequest, listener, errorListener);
        authToken = token;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is rebuilt on every call and holds only the Authorization header, so no other
        // headers are sent from here.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", "token " + authToken);
        return params;
    }
}
