// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the HTTP method
// enum that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
