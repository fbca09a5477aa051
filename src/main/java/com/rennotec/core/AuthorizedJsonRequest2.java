package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request that sends the "token <value>" Authorization header and no other headers.
 */
final class AuthorizedJsonRequest2
		extends JsonObjectRequest {
	final String token;

	AuthorizedJsonRequest2(String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String token) {
		super(url, jsonRequest, listener, errorListener);
		this.token = token;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Authorization", "token " + token);
		return params;
	}
}
