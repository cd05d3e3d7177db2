/*
 * Joins the map's entries, in its iteration order, into a key=value form, with each key and value
 * encoded as UTF-8.
 */
package com.norrilia.nightclubpire.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the url-encoded (UTF-8) form body that MyJsonObjectRequest posts to the url.
 */
public class Volleyurl {

	public static String appendParameter(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The '&' goes only between pairs: {a=1, b=x y} gives a=1&b=x+y, and an empty map
				// gives an empty body.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return body.toString();
	}
}
