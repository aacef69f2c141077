/*
 * Serializable snapshot of a response's raw text, status code, body, headers, cookie string,
 * length and content type.
 */
package com.elvovia.network.httpclient;

import com.selrovia.app.utils.EmptyUtils;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * 接口响应相关信息
 *
 */
public class HttpResponse implements Serializable{

	public String raw;

	public int statusCode;
	public String responseBody;


	public  Map<String,String> headers;
	public String cookies;

	public long contentLength;
	public String contentType;

	/**
	 * Returns null for an empty cookie string; otherwise returns the cookies parsed by
	 * HttpCookie.parse.
	 */
	public List<HttpCookie> getCookies(){
		if(EmptyUtils.isEmpty(cookies))
			return null;
		return HttpCookie.parse(cookies);
	}

}
