// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the failure that
// HttpUtils hands to RequestCallBack.onFailure (an I/O error or a non-2xx status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
