/*
 * Serializable record of one HTTP exchange: URL parts, timing, sizes, status, error state, and the
 * request and response details. NetworkDetailActivity receives it as an intent extra.
 */
package com.elvovia.network.httpclient;

import java.io.Serializable;

public class HttpRecord implements Serializable {


	public String url;
	public String host;
	public String path;
	public String status;
	public boolean hasError;
	public String errorMessage="";
	public String method;
	public String contentType;
	public String protocol;

	public long startTime;
	public long endTime;
	public long duration;

	public long requestContentLength;
	public long responseContentLength;
	public long contentLength;
	public int statusCode;

	public boolean timeout;

	public String retryUrlGet;

	public HttpRequest request;
	public HttpResponse response;
	
	
}
