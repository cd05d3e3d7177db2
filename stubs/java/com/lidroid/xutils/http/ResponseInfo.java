// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the answer that
// HttpUtils hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
