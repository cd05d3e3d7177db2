package com.norrilia.nightclubpire.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A Volley POST of a url-encoded form body (from Volleyurl.appendParameter) whose answer is a
 * JSONObject.
 */
public class MyJsonObjectRequest extends JsonObjectRequest {

	public MyJsonObjectRequest(String url, String params, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, params, listener, errorListener);
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}
}
