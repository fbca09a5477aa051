/*
 * Volley string request that sends a JSON object as a UTF-8 body with content type
 * application/json and an Authorization header of "token " followed by the token.
 */
package com.rennotec.core;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.rennotec.utils.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsonBodyStringRequest
		extends StringRequest {
	final JSONObject body;
	final String token;

	JsonBodyStringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, JSONObject body, String token) {
		super(method, url, listener, errorListener);
		this.body = body;
		this.token = token;
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	public byte[] getBody() {
		try {
			return body.toString().getBytes("utf-8");
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		// When encoding fails, the exception is logged and null is returned as the body.
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		// The returned map holds only the Authorization header; nothing from the base class is
		// merged in.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Authorization", "token " + token);
		return params;
	}
}
